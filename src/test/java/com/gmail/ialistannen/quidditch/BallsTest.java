/*
 * Tests the balls in a running six-player game: the quaffle is read as the first falling block,
 * the snitch as a bat and the bludgers as slimes. The assertions use players 0 to 2 as Gryffindor
 * and 3 to 5 as Slytherin, each team in the order seeker, beater, chaser. The tests check who may
 * take or hit each ball, scoring and the quaffle's return, the snitch catch ending the game, and
 * the seeker's compass.
 */
package com.gmail.ialistannen.quidditch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gmail.ialistannen.quidditch.Arena.ArenaManager;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.Before;
import org.junit.Test;

/** Jobs 21 to 25: the quaffle, goals, the snitch, the bludgers and the snitch compass */
public class BallsTest extends ServerTest {

	private Player[] players;

	@Before
	public void startTheGame() {
		buildArena();
		players = joinSix();
		// Players 0 and 1 get a compass in slot 0 before the start; later only the seeker's
		// compass is expected to point at the snitch.
		players[0].getInventory().setItem(0, new ItemStack(Material.COMPASS));
		players[1].getInventory().setItem(0, new ItemStack(Material.COMPASS));
		startGame();
	}

	private Entity quaffle() {
		return entities(EntityType.FALLING_BLOCK).get(0);
	}

	private int score(String team) {
		// Reads a team's sidebar score from players[0]'s scoreboard; both teams start at 0.
		return players[0].getScoreboard().getObjective(DisplaySlot.SIDEBAR).getScore(team).getScore();
	}

	private boolean hasEffect(Player player, PotionEffectType type) {
		return player.getActivePotionEffects().stream().map(PotionEffect::getType).anyMatch(type::equals);
	}

	@Test
	public void aChaserTakesTheQuaffleFromTheGroundOrFromItsCarrier() {
		// Clicking some other wool block neither removes it nor spawns a falling block, so only
		// the quaffle's wool at 0 64 5 can be picked up.
		Block otherWool = block(3, 64, 3);
		otherWool.setType(Material.WOOL);
		players[2].click(otherWool, Action.RIGHT_CLICK_BLOCK);
		assertEquals(Material.WOOL, otherWool.getType());
		assertTrue(entities(EntityType.FALLING_BLOCK).isEmpty());

		Block wool = block(0, 64, 5);
		// players[1] plays beater, so the quaffle's wool stays in place.
		players[1].click(wool, Action.RIGHT_CLICK_BLOCK);
		assertEquals(Material.WOOL, wool.getType());

		players[2].click(wool, Action.RIGHT_CLICK_BLOCK);
		assertEquals(Material.AIR, wool.getType());
		assertTrue(quaffle().hasMetadata("Quaffle"));
		// The quaffle rides an entity that rides the carrier, so the carrier is its vehicle's
		// vehicle.
		assertEquals(players[2], quaffle().getVehicle().getVehicle());

		// A chaser of the other team takes the quaffle from its carrier, while players[4], a
		// beater, cannot.
		players[5].use(quaffle());
		assertEquals(players[5], quaffle().getVehicle().getVehicle());
		players[4].use(quaffle());
		assertEquals(players[5], quaffle().getVehicle().getVehicle());
	}

	@Test
	public void aGoalInTheOpponentsGoalScoresNotOneInTheOwnAndTheQuaffleComesBack() {
		// players[5] carries the quaffle into goal 2 of Slytherin, its own team's goal; nothing is
		// scored and it keeps the quaffle.
		players[5].click(block(0, 64, 5), Action.RIGHT_CLICK_BLOCK);
		players[5].click(block(15, 70, 0), Action.RIGHT_CLICK_BLOCK);
		assertEquals(0, score("Slytherin"));
		assertEquals(players[5], quaffle().getVehicle().getVehicle());

		players[2].use(quaffle());
		// Keeps the message count before the shot so that only this goal's messages are compared.
		int from = players[3].getMessages().size();
		players[2].click(block(15, 70, 0), Action.RIGHT_CLICK_BLOCK);

		// One goal in the opponents' goal is worth 10 points.
		assertEquals(10, score("Gryffindor"));
		assertEquals(Arrays.asList("ginny (Gryffindor) scored in goal 2 of Slytherin!", "The quaffle is back in 5 seconds."),
				messages(players[3], from));
		// The quaffle is gone after the goal; 100 ticks (5 seconds at 20 ticks a second) later its
		// wool is back at 0 64 5.
		assertTrue(entities(EntityType.FALLING_BLOCK).isEmpty());
		server.tick(100);
		assertEquals("The quaffle is back!", last(players[3]));
		assertEquals(Material.WOOL, block(0, 64, 5).getType());
	}

	@Test
	public void theSnitchCantBeHurtFliesBackInsideAndTheSeekerCatchingItWins() {
		LivingEntity snitch = (LivingEntity) entities(EntityType.BAT).get(0);
		assertEquals("Golden Snitch", ChatColor.stripColor(snitch.getCustomName()));
		// A non-seeker's hit on the snitch is cancelled and the game keeps running.
		assertTrue(players[2].attack(snitch).isCancelled());
		assertTrue(ArenaManager.getInstance().getArena("pitch").getStartGameInstance().isStarted());
		// The snitch is moved to x 40, outside the frame that ends at x 20; within 5 ticks it has
		// moved back toward the arena.
		snitch.teleport(at(40, 70, 0));
		server.tick(5);
		assertTrue(snitch.getLocation().getX() < 40);

		int from = players[4].getMessages().size();
		// The seeker's catch adds 150 points, ends the game and removes the snitch.
		players[0].attack(snitch);

		assertEquals(Arrays.asList("harry (Gryffindor) caught the snitch!",
				"Gryffindor has won with 150 points against Slytherin with 0 points!"), messages(players[4], from));
		assertFalse(snitch.isValid());
		assertFalse(ArenaManager.getInstance().getArena("pitch").getStartGameInstance().isStarted());
	}

	@Test
	public void bludgersRideOnPlayersAndSlowThemAndOnlyABeatersHitSendsThemOn() {
		// After 100 ticks a bludger rides an arrow that rides a player, so it is found as the
		// slime that has a vehicle.
		server.tick(100);
		LivingEntity bludger = (LivingEntity) entities(EntityType.SLIME).stream().filter(slime -> slime.getVehicle() != null)
				.findFirst().get();
		Entity arrow = bludger.getVehicle();
		Player carrier = (Player) arrow.getVehicle();
		assertTrue(hasEffect(carrier, PotionEffectType.SLOW));
		// A chaser's hit is cancelled and leaves the bludger on its arrow.
		assertTrue(players[5].attack(bludger).isCancelled());
		assertEquals(arrow, bludger.getVehicle());

		// A beater's hit is also cancelled as damage, but it removes the arrow and sends the
		// bludger off; 100 ticks later the bludger still exists and is not riding that beater.
		assertTrue(players[1].attack(bludger).isCancelled());

		assertFalse(arrow.isValid());
		server.tick(100);
		assertTrue(bludger.isValid());
		assertNotEquals(players[1], bludger.getVehicle() == null ? null : bludger.getVehicle().getVehicle());
	}

	@Test
	public void theSeekersCompassPointsAtTheSnitchWithItsDistance() {
		server.tick(20);
		Entity snitch = entities(EntityType.BAT).get(0);

		// After 20 ticks the seeker's compass points at the snitch and its name shows the
		// distance, while the beater's compass has no target.
		assertEquals(snitch.getLocation(), players[0].getCompassTarget());
		assertEquals("Snitch: 11 blocks", ChatColor.stripColor(players[0].getInventory().getItem(0).getItemMeta().getDisplayName()));
		assertNull(players[1].getCompassTarget());

		players[3].getInventory().setItem(0, new ItemStack(Material.COMPASS));
		// When the Gryffindor seeker quits, the Slytherin seeker's new compass still gets the
		// snitch as target within 20 ticks, and nothing is logged.
		players[0].quit();
		server.tick(20);
		assertEquals(snitch.getLocation(), players[3].getCompassTarget());
		assertTrue(logged.isEmpty());
	}

	@Test
	public void withoutCompassNamesTheSeekersCompassStillPointsAtTheSnitch() {
		// The compass-name setting is changed between games, so the test stops the game and
		// removes the scoreboard before starting again. The compass target is cleared first, so
		// the assertion shows that the new game sets it even without compass names.
		Quidditch.getInstance().getConfig().set("Snitch use compass name", false);
		cmd(alice, "quidditch pitch stopgame");
		cmd(alice, "quidditch pitch removescoreboard");
		players[0].setCompassTarget(null);
		players[0].getInventory().setItem(0, new ItemStack(Material.COMPASS));
		startGame();

		assertEquals(entities(EntityType.BAT).get(0).getLocation(), players[0].getCompassTarget());
		// With compass names off, the compass gets no display name.
		assertNull(players[0].getInventory().getItem(0).getItemMeta().getDisplayName());
	}
}
