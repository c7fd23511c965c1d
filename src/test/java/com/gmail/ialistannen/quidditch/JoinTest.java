/*
 * Checks joining and leaving through the join and leave commands: argument checks, taking a chosen
 * or a free position, changing team or position, team capacity, the broom rule, and joining or
 * leaving during a running game. The results are read back from the arena's TeamManager and its
 * game scoreboard.
 */
package com.gmail.ialistannen.quidditch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.TeamManagement.PlayersAndPositions.Positions;
import com.gmail.ialistannen.quidditch.TeamManagement.TeamManager.Teams;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Jobs 15 and 17: joining a team and a position, and leaving */
public class JoinTest extends ServerTest {

	/**
	 * Looks the arena up again on each call rather than keeping it in a field.
	 */
	private Arena arena() {
		return ArenaManager.getInstance().getArena("pitch");
	}

	@Test
	public void joinTakesTheChosenOrAFreePositionAndChangesTeam() {
		cmd(alice, "quidditch createarena pitch");
		Player bob = server.join("bob");
		cmd(bob, "quidditch pitch join");
		assertEquals("Usage: /quidditch <arena> join <team> [seeker|beater|chaser]", last(bob));
		cmd(bob, "quidditch pitch join muggles");
		assertEquals("Unknown team! Teams: Gryffindor, Hufflepuff, Ravenclaw, Slytherin", last(bob));
		cmd(bob, "quidditch pitch join gryffindor keeper");
		assertEquals("Unknown position! Positions: Seeker, Beater, Chaser", last(bob));

		int from = bob.getMessages().size();
		// Without a position, join looks for a free one; on an empty team the first one taken is
		// Seeker.
		cmd(bob, "quidditch pitch join gryffindor");
		assertEquals(Arrays.asList("Looking for a free position...", "You play Seeker for Gryffindor in pitch."),
				messages(bob, from));
		// Asking again for the position already held is reported rather than handled as a change.
		cmd(bob, "quidditch pitch join gryffindor seeker");
		assertEquals("You already play Seeker for Gryffindor in pitch.", last(bob));
		Player tom = server.join("tom");
		// The Seeker slot holds one player, so tom is refused and is not added to the team manager
		// at all.
		cmd(tom, "quidditch pitch join gryffindor seeker");
		assertEquals("The position Seeker of Gryffindor is full.", last(tom));
		assertFalse(arena().getTeamManagerInstance().contains(tom.getUniqueId()));

		from = bob.getMessages().size();
		// Moving to another team first reports leaving the old team, then the new position.
		cmd(bob, "quidditch pitch join slytherin chaser");
		assertEquals(Arrays.asList("You left your old team to play Chaser for Slytherin.",
				"You play Chaser for Slytherin in pitch."), messages(bob, from));
		cmd(bob, "quidditch pitch join slytherin beater");
		// The message after the two earlier ones reports giving up Chaser when bob switches to
		// Beater in the same team.
		assertEquals("You no longer play Chaser.", messages(bob, from + 2).get(0));
		assertEquals(Teams.SLYTHERIN, arena().getTeamManagerInstance().getPlayerTeam(bob.getUniqueId()));
		assertEquals(Positions.BEATER, arena().getTeamManagerInstance().getPlayerPosition(bob.getUniqueId()));
		// Bob has left Gryffindor, so its Seeker slot is free again for tom.
		cmd(tom, "quidditch pitch join gryffindor seeker");
		assertEquals("You play Seeker for Gryffindor in pitch.", last(tom));
	}

	@Test
	public void aFullTeamAndTheBroomRule() {
		cmd(alice, "quidditch createarena pitch");
		// Six joins fill Hufflepuff, and the seventh player is told the team is full.
		for (int i = 0; i < 6; i++) {
			cmd(server.join("player" + i), "quidditch pitch join hufflepuff");
		}
		Player bob = server.join("bob");
		cmd(bob, "quidditch pitch join hufflepuff");
		assertEquals("Team Hufflepuff is full.", last(bob));

		// With the broom rule on, join needs a stick in hand; once bob holds one he gets Seeker,
		// the first free position of an empty Ravenclaw.
		Quidditch.getInstance().getConfig().set("Broom active", true);
		cmd(bob, "quidditch pitch join ravenclaw");
		assertEquals("You need a broom in your hand: stick", last(bob));
		bob.setItemInHand(new ItemStack(Material.STICK));
		cmd(bob, "quidditch pitch join ravenclaw");
		assertEquals("You play Seeker for Ravenclaw in pitch.", last(bob));
	}

	@Test
	public void leaveTheTeamAndFromARunningGameGoBack() {
		buildArena();
		Player bob = server.join("bob");
		cmd(bob, "quidditch pitch leave");
		assertEquals("You are in no team.", last(bob));
		Player[] players = joinSix();
		startGame();

		// Leaving during a game removes the player from the team manager; 10 ticks later the
		// player is at the world spawn on the main scoreboard, and the game keeps running.
		cmd(players[2], "quidditch pitch leave");
		assertEquals("You left your team.", last(players[2]));
		assertFalse(arena().getTeamManagerInstance().contains(players[2].getUniqueId()));
		server.tick(10);

		assertEquals(world.getSpawnLocation(), players[2].getLocation());
		assertEquals(Bukkit.getScoreboardManager().getMainScoreboard(), players[2].getScoreboard());
		assertTrue(arena().getStartGameInstance().isStarted());
	}

	@Test
	public void joinARunningGameOnlyWithPermission() {
		buildArena();
		joinSix();
		startGame();
		Player bob = server.join("bob");
		cmd(bob, "quidditch pitch join slytherin chaser");
		// A player without op cannot join once the game has started.
		assertEquals("The game has already started.", last(bob));

		bob.setOp(true);
		// As op, bob joins the running game: he is at 10 64 0, the spawn point that the game tests
		// use for team 2, he is in the Slytherin team of the game's scoreboard, and that
		// scoreboard is shown to him.
		cmd(bob, "quidditch pitch join slytherin chaser");

		assertEquals("You play Chaser for Slytherin in pitch.", last(bob));
		assertEquals(at(10, 64, 0), bob.getLocation());
		assertTrue(arena().getShowScoreBoardsInstance().getScoreboard().getTeam("Slytherin").hasPlayer(bob));
		assertEquals(arena().getShowScoreBoardsInstance().getScoreboard(), bob.getScoreboard());
	}
}
