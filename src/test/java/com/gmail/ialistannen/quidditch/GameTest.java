/*
 * Checks a game's life on arena pitch: the refusals of startgame until everything is set, the
 * countdown and what the start brings, stopping with a draw and the delayed scoreboard removal,
 * removing the scoreboard early, and the time limit ending a game. Tick counts stand for seconds
 * at 20 ticks a second. The started state is read from the arena's StartGame.
 */
package com.gmail.ialistannen.quidditch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gmail.ialistannen.quidditch.Arena.ArenaManager;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.material.Wool;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.Test;

/** Jobs 18, 19, 20 and 29: starting and stopping a game, the scoreboard, the time limit */
public class GameTest extends ServerTest {

	private boolean started() {
		return ArenaManager.getInstance().getArena("pitch").getStartGameInstance().isStarted();
	}

	@Test
	public void startGameRefusesUntilEverythingIsSet() {
		cmd(alice, "quidditch createarena pitch");
		// One team alone, or the same team twice, only gets the usage line.
		cmd(alice, "quidditch pitch startgame gryffindor");
		assertEquals("Usage: /quidditch <arena> startgame <team1> <team2> <countdown seconds>", last(alice));
		cmd(alice, "quidditch pitch startgame gryffindor gryffindor 1");
		assertEquals("Usage: /quidditch <arena> startgame <team1> <team2> <countdown seconds>", last(alice));
		cmd(alice, "quidditch pitch startgame gryffindor muggles 1");
		assertEquals("Unknown team! Teams: Gryffindor, Hufflepuff, Ravenclaw, Slytherin", last(alice));
		// The refusals arrive in a fixed order as the arena is built step by step: team spawn
		// points, then the frame locations, then team 1's goals, then the filled positions.
		cmd(alice, "quidditch pitch startgame gryffindor slytherin 1");
		assertEquals("Set the spawn point of Gryffindor, Slytherin first.", last(alice));
		cmd(alice, "quidditch pitch setspawnpoint 1");
		cmd(alice, "quidditch pitch setspawnpoint 2");
		cmd(alice, "quidditch pitch startgame gryffindor slytherin 1");
		assertEquals("Set all locations of the arena first.", last(alice));
		buildFrame();
		cmd(alice, "quidditch pitch startgame gryffindor slytherin 1");
		assertEquals("Set goals 1, 2, 3 of Gryffindor first.", last(alice));
		buildArena();
		cmd(alice, "quidditch pitch startgame gryffindor slytherin 1");
		assertEquals("Gryffindor has nobody playing Seeker, Beater, Chaser.", last(alice));
		joinSix();
		// A countdown that is not a number is refused, and even after 100 ticks no game has
		// started.
		cmd(alice, "quidditch pitch startgame gryffindor slytherin soon");
		assertEquals("The countdown must be a number.", last(alice));
		server.tick(100);
		assertFalse(started());
	}

	@Test
	public void startGameCountsDownThenBringsPlayersBallsAndScoreboard() {
		buildArena();
		Player[] players = joinSix();
		cmd(alice, "quidditch pitch startgame gryffindor slytherin 2");
		// 45 ticks cover the 2-second countdown plus the start.
		server.tick(45);

		assertEquals(Arrays.asList("The game starts in 2 seconds.", "The game starts in 1 seconds.",
				"The game Gryffindor against Slytherin has started!", "The game ends in 300 seconds."),
				messages(players[0], 1));
		// Team 1's players are teleported to its spawn point at -10 64 0 and team 2's players to
		// 10 64 0.
		assertEquals(at(-10, 64, 0), players[0].getLocation());
		assertEquals(at(10, 64, 0), players[3].getLocation());
		Scoreboard scoreboard = players[0].getScoreboard();
		// The team prefix carries the red color code and a reset; the sidebar title carries the
		// gold color code.
		assertEquals("\u00A7c[G] \u00A7r", scoreboard.getTeam("Gryffindor").getPrefix());
		assertTrue(scoreboard.getTeam("Gryffindor").hasPlayer(players[0]));
		assertEquals("\u00A76Scores", scoreboard.getObjective(DisplaySlot.SIDEBAR).getDisplayName());
		// The snitch spawns at its set point, there are 2 bludgers, and the quaffle's wool is red.
		assertEquals(at(0, 70, 0), entities(EntityType.BAT).get(0).getLocation());
		assertEquals(2, entities(EntityType.SLIME).size());
		assertEquals(DyeColor.RED, ((Wool) block(0, 64, 5).getState().getData()).getColor());
	}

	@Test
	public void stopGameAnnouncesADrawRemovesTheBallsAndLaterTheScoreboard() {
		buildArena();
		cmd(alice, "quidditch pitch stopgame");
		assertEquals("No game is running in this arena.", last(alice));
		Player[] players = joinSix();
		startGame();

		cmd(alice, "quidditch pitch stopgame");
		// The draw message is read one tick after stopgame; the balls and the quaffle wool are
		// gone by then.
		server.tick(1);

		assertEquals("Draw! Gryffindor: 0 points, Slytherin: 0 points.", last(players[4]));
		assertFalse(started());
		assertTrue(entities(EntityType.BAT).isEmpty());
		assertTrue(entities(EntityType.SLIME).isEmpty());
		assertEquals(Material.AIR, block(0, 64, 5).getType());
		// Until the old scoreboard is removed a new game cannot start, and the players stay at
		// their team spawn.
		cmd(alice, "quidditch pitch startgame gryffindor slytherin 1");
		assertEquals("Wait until the scoreboard of the last game is removed.", last(alice));
		assertEquals(at(-10, 64, 0), players[0].getLocation());
		// After 200 ticks (10 seconds) the players are back at the world spawn and on the main
		// scoreboard.
		server.tick(200);
		assertEquals(world.getSpawnLocation(), players[0].getLocation());
		assertEquals(Bukkit.getScoreboardManager().getMainScoreboard(), players[0].getScoreboard());
	}

	@Test
	public void removeScoreboardLetsTheNextGameStart() {
		buildArena();
		Player[] players = joinSix();
		startGame();
		cmd(alice, "quidditch pitch stopgame");

		// removescoreboard clears the scoreboard at once, so the next startgame counts down
		// without waiting.
		cmd(alice, "quidditch pitch removescoreboard");

		assertEquals(Bukkit.getScoreboardManager().getMainScoreboard(), players[0].getScoreboard());
		cmd(alice, "quidditch pitch startgame gryffindor slytherin 1");
		server.tick(1);
		assertEquals("The game starts in 1 seconds.", last(players[0]));
	}

	@Test
	public void theGameEndsByItselfAfterTheTimeLimit() {
		// The time limit is set to 40 seconds before the game starts.
		Quidditch.getInstance().getConfig().set("Force end game after time", 40);
		buildArena();
		Player[] players = joinSix();
		startGame();
		// 900 ticks are 45 seconds, more than the 40-second limit.
		server.tick(900);

		List<String> got = messages(players[0], 0);
		// The remaining time is announced at 40, 30, 20, 9 and 1 seconds, and the test expects no
		// announcement at 10 seconds.
		for (int seconds : new int[] { 40, 30, 20, 9, 1 }) {
			assertTrue(got.contains("The game ends in " + seconds + " seconds."));
		}
		assertFalse(got.contains("The game ends in 10 seconds."));
		// With no goals scored, the forced end is a 0 to 0 draw and the game is no longer started.
		assertEquals("Draw! Gryffindor: 0 points, Slytherin: 0 points.", last(players[0]));
		assertFalse(started());
	}
}
