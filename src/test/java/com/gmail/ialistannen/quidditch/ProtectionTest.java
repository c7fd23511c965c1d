/*
 * Tests the arena's rules in a started game: the frame holds players and its blocks, damage is
 * filtered by cause, a dead bludger carrier respawns at the team spawn, and quitting down to one
 * player ends the game.
 */
package com.gmail.ialistannen.quidditch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.Before;
import org.junit.Test;

/** Jobs 26 and 27: the arena's protection, and death, respawn and quit in a game */
public class ProtectionTest extends ServerTest {

	private Player[] players;

	@Before
	public void startTheGame() {
		buildArena();
		players = joinSix();
		startGame();
	}

	@Test
	public void playersStayInsideBlocksStayAndOnlyAttacksAndVoidHurt() {
		Player harry = players[0];
		harry.move(at(-21, 64, 0));
		// x -21 lies outside the frame from -20 to 20, so harry lands back at the center set by
		// buildFrame.
		assertEquals(at(0, 64, 0), harry.getLocation());
		// The frame includes x 20; the step to 21 leaves him there.
		harry.move(at(20, 64, 0));
		harry.move(at(21, 64, 0));
		assertEquals(at(20, 64, 0), harry.getLocation());

		block(0, 61, 0).setType(Material.STONE);
		block(30, 61, 0).setType(Material.STONE);
		// The block under the center lies inside the frame and stays; the one at x 30 lies outside
		// it and breaks.
		harry.breakBlock(block(0, 61, 0));
		harry.breakBlock(block(30, 61, 0));
		assertEquals(Material.STONE, block(0, 61, 0).getType());
		assertEquals(Material.AIR, block(30, 61, 0).getType());

		assertTrue(harry.hurt(DamageCause.FALL).isCancelled());
		assertFalse(harry.hurt(DamageCause.VOID).isCancelled());
		assertFalse(harry.hurt(DamageCause.ENTITY_ATTACK).isCancelled());
		// A direct hit from harry on draco is cancelled, though ENTITY_ATTACK damage alone passes.
		assertTrue(harry.attack(players[3]).isCancelled());
	}

	@Test
	public void aDeadCarriersBludgerGoesOnRespawnAtTheTeamSpawnAndTooFewPlayersEndTheGame() {
		Arena arena = ArenaManager.getInstance().getArena("pitch");
		server.tick(100);
		// After 100 ticks the bludger is the slime that rides something; that entity in turn rides
		// its carrier.
		Entity arrow = entities(EntityType.SLIME).stream().filter(slime -> slime.getVehicle() != null).findFirst().get()
				.getVehicle();
		Player carrier = (Player) arrow.getVehicle();

		carrier.die();
		assertFalse(arrow.isValid());
		carrier.respawn();
		server.tick(1);
		assertEquals(arena.getArenaLocationInstance().getSpawnLocation(
				arena.getArenaLocationInstance().getTeamIndex(arena.getTeamManagerInstance().getPlayerTeam(carrier.getUniqueId()))),
				carrier.getLocation());

		// After five quits one player remains; the game stays started until the next two ticks
		// pass.
		for (int i = 0; i < 5; i++) {
			players[i].quit();
			assertFalse(arena.getTeamManagerInstance().contains(players[i].getUniqueId()));
		}
		assertTrue(arena.getStartGameInstance().isStarted());
		server.tick(2);
		assertFalse(arena.getStartGameInstance().isStarted());
	}
}
