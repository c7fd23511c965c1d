/*
 * Checks that arenas survive saving, a restart and loading. Each round-trip test builds arena
 * state through commands, captures a text snapshot with describe, saves, restarts, loads, and
 * compares the new snapshot with the old one. The delete test checks that removing an arena during
 * a running game ends that game and clears its save file, its join sign, its snitch bat and the
 * players' game scoreboards.
 */
package com.gmail.ialistannen.quidditch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.junit.Test;

/** Jobs 5, 6 and 7: delete, save and load */
public class ArenaFilesTest extends ServerTest {

	/**
	 * Places a sign post and registers it as a join sign of pitch, so that the save and load round
	 * trip also covers sign locations.
	 */
	private void addSign() {
		block(0, 64, -25).setType(Material.SIGN_POST);
		lookAndCmd(block(0, 64, -25), "quidditch pitch addsign");
	}

	/**
	 * Builds a snapshot that two separately loaded arenas can be compared by. The goal map is
	 * copied into a TreeMap keyed by the location's text, so the goals come out in sorted order
	 * whatever order the arena's own map iterates in.
	 */
	private static String describe(Arena arena) {
		Map<String, String> goals = new TreeMap<>();
		arena.getGoalPositionsInstance().getMap().forEach((loc, desc) -> goals.put(loc.toString(), desc.toString()));
		return arena.getArenaLocationInstance().getAllLocation() + " " + goals + " "
				+ arena.getSignLocationsInstance().getList();
	}

	@Test
	public void saveWritesFullySetArenasAndLoadReadsThemBack() throws Exception {
		// Loading before anything has been saved must report that there are no saves, rather than
		// failing.
		cmd(alice, "quidditch load");
		assertEquals("No saved arenas found.", last(alice));
		buildArena();
		addSign();
		// A second arena with nothing set; the assertions below expect no save file for it while
		// pitch is written.
		cmd(alice, "quidditch createarena empty");
		String saved = describe(ArenaManager.getInstance().getArena("pitch"));

		cmd(alice, "quidditch save");

		assertTrue(last(alice).startsWith("Saved arenas: "));
		assertTrue(dataFile("arenas/pitch.yml").exists());
		assertFalse(dataFile("arenas/empty.yml").exists());

		restart();
		// The world is rebuilt after the restart, so the sign post is placed again at the saved
		// spot before the saves are loaded.
		block(0, 64, -25).setType(Material.SIGN_POST);
		cmd(alice, "quidditch loadsaves");
		// The load result and the sign text are only checked after one server tick has run.
		server.tick(1);

		assertEquals("Loaded arenas: pitch", last(alice));
		assertEquals(saved, describe(ArenaManager.getInstance().getArena("pitch")));
		assertEquals("Click to join", ((Sign) block(0, 64, -25).getState()).getLine(3));
		Player bob = server.join("bob");
		bob.click(block(0, 64, -25), org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK);
		assertEquals("Choose a team", bob.getOpenInventory().getTitle());
	}

	@Test
	public void aSaveThatCantBeWrittenIsLogged() throws Exception {
		buildFrame();
		// A plain file named arenas takes the place of the arenas folder, so writing pitch.yml
		// cannot succeed and the failure has to show up in the log.
		dataFile("arenas").createNewFile();

		cmd(alice, "quidditch save");

		assertEquals("Arena pitch couldn't be saved", logged.get(0).getMessage());
	}

	@Test
	public void anArenaSavedWithSomeGoalsLoadsWithThoseGoals() throws Exception {
		buildFrame();
		block(-15, 70, 0).setType(Material.GOLD_BLOCK);
		// Only goal 1 of team 1 is set, so this checks that a partly filled goal list loads back
		// exactly as it was saved.
		lookAndCmd(block(-15, 70, 0), "quidditch pitch setgoal 1 2 2");
		String saved = describe(ArenaManager.getInstance().getArena("pitch"));
		cmd(alice, "quidditch save");

		restart();
		cmd(alice, "quidditch load");

		assertEquals("Loaded arenas: pitch", last(alice));
		assertEquals(saved, describe(ArenaManager.getInstance().getArena("pitch")));
	}

	@Test
	public void deleteStopsTheGameClearsSignsAndDeletesTheSave() {
		buildArena();
		addSign();
		cmd(alice, "quidditch save");
		Player harry = joinSix()[0];
		startGame();

		// The delete happens while a six-player game is running and after pitch has been saved.
		cmd(alice, "quidditch pitch delete");

		assertEquals("Arena pitch deleted.", last(alice));
		assertNull(ArenaManager.getInstance().getArena("pitch"));
		assertFalse(dataFile("arenas/pitch.yml").exists());
		assertEquals("", ((Sign) block(0, 64, -25).getState()).getLine(1));
		assertTrue(entities(org.bukkit.entity.EntityType.BAT).isEmpty());
		assertEquals(world.getSpawnLocation(), harry.getLocation());
		assertEquals(org.bukkit.Bukkit.getScoreboardManager().getMainScoreboard(), harry.getScoreboard());
		// A second delete of the same name reports that the arena is not found.
		cmd(alice, "quidditch pitch delete");
		assertEquals("Arena pitch not found.", last(alice));
	}
}
