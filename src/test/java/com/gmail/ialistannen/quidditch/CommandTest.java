/*
 * Checks the help text, arena creation, the arena list and the info command. alice may create
 * arenas while bob is refused permission, and the console is rejected because these commands need
 * a player.
 */
package com.gmail.ialistannen.quidditch;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.Test;

/** Jobs 2, 3, 4 and 8: help, createarena, list, info */
public class CommandTest extends ServerTest {

	@Test
	public void helpForNoOrUnknownSubCommandAndNoConsole() {
		Player bob = server.join("bob");
		cmd(alice, "quidditch createarena pitch");
		// A bare command, an unknown sub-command and an unknown arena command all print the same
		// 14-line help; each one is counted from the message index taken before it.
		for (String command : new String[] { "quidditch", "quidditch foo", "quidditch pitch foo" }) {
			int from = bob.getMessages().size();
			cmd(bob, command);
			assertEquals("==== Quidditch: Main command help ====", messages(bob, from).get(0));
			assertEquals(14, messages(bob, from).size());
		}
		// An unknown arena with a known sub-command reports the missing arena instead of the help.
		cmd(bob, "quidditch nowhere info");
		assertEquals("Arena nowhere not found.", last(bob));

		server.dispatchCommand(server.getConsoleSender(), "quidditch list");
		assertEquals("You have to be a player!", ChatColor.stripColor(server.getConsoleSender().getMessages().get(0)));
	}

	@Test
	public void createArenaAndList() {
		Player bob = server.join("bob");
		cmd(bob, "quidditch list");
		assertEquals("Arenas: None", last(bob));
		cmd(bob, "quidditch createarena pitch");
		assertEquals("You don't have permission to use that command!", last(bob));

		cmd(alice, "quidditch createarena");
		assertEquals("Usage: /quidditch createarena <name>", last(alice));
		// The name is lower-cased, so Pitch creates pitch and a later pitch is reported as
		// existing.
		cmd(alice, "quidditch createarena Pitch");
		assertEquals("Arena pitch created.", last(alice));
		cmd(alice, "quidditch createarena pitch");
		assertEquals("That arena already exists.", last(alice));
		cmd(alice, "quidditch createarena field");

		cmd(bob, "quidditch list");
		// Strips the 8-character "Arenas: " prefix and compares the names as sets, so the order of
		// the list doesn't matter.
		assertEquals(new HashSet<>(Arrays.asList("field", "pitch")), new HashSet<>(Arrays.asList(last(bob).substring(8).split(", "))));
	}

	@Test
	public void infoTellsWhatIsSet() {
		cmd(alice, "quidditch createarena pitch");
		cmd(alice, at(-20, 60, -20), "quidditch pitch setposition 1");
		int from = alice.getMessages().size();
		cmd(alice, "quidditch pitch info");

		// With only corner 1 set, info lists every location, showing not set where it is missing,
		// then the unset teams and the unset goal numbers of both teams.
		assertEquals(Arrays.asList("================ Arena pitch ================", "ArenaLocation 1: -20 60 -20",
				"ArenaLocation2: not set", "ArenaLocationcenter: not set", "BludgerSpawnPoint1: not set",
				"BludgerSpawnPoint2: not set", "TeamSpawnPoint1: not set", "TeamSpawnPoint2: not set",
				"QuaffleSpawnPoint: not set", "SnitchSpawnPoint: not set", "Teams not set: 1, 2",
				"Goals not set (team one; team two): 1, 2, 3;1, 2, 3"), messages(alice, from));

		// Once the whole arena is built, the last info line reports that all goals are set.
		buildArena();
		cmd(alice, "quidditch pitch info");
		assertEquals("All goals are set.", last(alice));
	}
}
