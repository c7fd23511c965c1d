/*
 * Checks the setup commands that place an arena's frame corners, team spawn points, ball spawn
 * points and goals. Before each test a fresh arena named pitch is created. Each test sends a
 * command from a given position, or while looking at a block, then checks the reply text and the
 * stored values in ArenaLocation or GoalPositions.
 */
package com.gmail.ialistannen.quidditch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gmail.ialistannen.quidditch.Arena.ArenaLocation;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Goals.GoalPositions;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.junit.Before;
import org.junit.Test;

/** Jobs 9 to 12: the arena's frame, team spawn points, ball spawn points and goals */
public class ArenaSetupTest extends ServerTest {

	/**
	 * The location holder of pitch, fetched again for each test after the arena exists; the
	 * assertions read it directly instead of going through commands.
	 */
	private ArenaLocation locations;

	@Before
	public void createArena() {
		cmd(alice, "quidditch createarena pitch");
		locations = ArenaManager.getInstance().getArena("pitch").getArenaLocationInstance();
	}

	@Test
	public void setPositionSelectsTheAreaWhenAllThreeAreSet() {
		// A missing argument gets the usage line, and an unknown position such as 3 gets the list
		// of valid positions.
		cmd(alice, "quidditch pitch setposition");
		assertEquals("Usage: /quidditch <arena> setposition <1|2|center>", last(alice));
		cmd(alice, "quidditch pitch setposition 3");
		assertEquals("Valid positions: 1, 2 or center.", last(alice));

		cmd(alice, at(-20, 60, -20), "quidditch pitch setposition 1");
		assertEquals("Position 1 set.", last(alice));
		cmd(alice, at(20, 80, 20), "quidditch pitch setposition 2");
		// With only corners 1 and 2 set, the area is not selected yet, so even the middle point
		// counts as outside until center is also set.
		assertFalse(locations.isInside(at(0, 64, 0)));
		cmd(alice, at(0, 64, 0), "quidditch pitch setposition center");

		assertEquals("All positions are set: the arena area is selected.", last(alice));
		assertTrue(locations.isInside(at(0, 64, 0)));
		// x 20.9 is inside but x 21 is not, so the corner at x 20 includes the whole block up to,
		// but not including, x 21.
		assertTrue(locations.isInside(at(20.9, 80, -20)));
		assertFalse(locations.isInside(at(21, 64, 0)));
	}

	@Test
	public void setSpawnPointTakesTeamOneOrTwo() {
		cmd(alice, at(-10, 64, 0), "quidditch pitch setspawnpoint 1");
		assertEquals("Spawn point of team 1 set.", last(alice));
		assertEquals(at(-10, 64, 0), locations.getSpawnLocation(0));
		// Both the number form 1 and the word form team2 are accepted; team 1 is stored at index 0
		// and team 2 at index 1.
		cmd(alice, at(10, 64, 0), "quidditch pitch setspawnpoint team2");
		assertEquals(at(10, 64, 0), locations.getSpawnLocation(1));

		cmd(alice, "quidditch pitch setspawnpoint 3");
		assertEquals("The team number must be 1 or 2.", last(alice));
		// A value that is not a number is looked up as a team name and gets the team list, while
		// the number 3 is rejected as a team number.
		cmd(alice, "quidditch pitch setspawnpoint x");
		assertEquals("Unknown team! Teams: Gryffindor, Hufflepuff, Ravenclaw, Slytherin", last(alice));
	}

	@Test
	public void setBallSpawnPoints() {
		cmd(alice, at(0, 70, 0), "quidditch pitch setsnitch");
		assertEquals("Spawn point of the Snitch set.", last(alice));
		// The quaffle point is given as 0.5 64.5 5.5 but is read back as 0 64 5, so it is stored
		// at block coordinates. The snitch and bludger points are given as whole numbers and come
		// back unchanged.
		cmd(alice, at(0.5, 64.5, 5.5), "quidditch pitch setquaffle");
		assertEquals("Spawn point of the Quaffle set.", last(alice));
		cmd(alice, at(0, 65, -5), "quidditch pitch setbludger 2");
		assertEquals("Spawn point of the Bludger 2 set.", last(alice));
		cmd(alice, "quidditch pitch setbludger 3");
		assertEquals("The bludger number must be 1 or 2.", last(alice));
		cmd(alice, "quidditch pitch setbludger");
		assertEquals("Usage: /quidditch <arena> setbludger <1|2>", last(alice));

		assertEquals(at(0, 70, 0), locations.getSnitchSpawnPoint());
		assertEquals(at(0, 64, 5), locations.getQuaffleSpawnPoint());
		assertEquals(at(0, 65, -5), locations.getBludgerSpawnPoint(2));
		// Only bludger 2 was set, so bludger 1 still has no spawn point.
		assertNull(locations.getBludgerSpawnPoint(1));
	}

	@Test
	public void setGoalOnTheGoalBlockLookedAt() {
		// The looked-at block is not gold yet, so the first setgoal is refused until it is turned
		// into GOLD_BLOCK.
		Block goal = block(15, 70, 0);
		lookAndCmd(goal, "quidditch pitch setgoal 2 1 2");
		assertEquals("Look at a GOLD_BLOCK block.", last(alice));
		goal.setType(Material.GOLD_BLOCK);
		lookAndCmd(goal, "quidditch pitch setgoal 2 4 2");
		// Goal numbers must be 1 to 3; the goal number 4 is rejected after the block check has
		// passed.
		assertEquals("Goal number 4 is not valid: from 1 to 3.", last(alice));
		lookAndCmd(goal, "quidditch pitch setgoal 2 one 2");
		assertEquals("Team, number and radius must be numbers.", last(alice));
		lookAndCmd(goal, "quidditch pitch setgoal 2 1");
		assertEquals("Usage: /quidditch <arena> setgoal <team> <number> <radius>", last(alice));

		lookAndCmd(goal, "quidditch pitch setgoal 2 1 2");

		// Team 2 in the command is stored under team index 1, and team index 0 stays empty.
		assertEquals("Goal 1 of team 2 set at 15 70 0, radius 2.", last(alice));
		GoalPositions goals = ArenaManager.getInstance().getArena("pitch").getGoalPositionsInstance();
		assertEquals(1, goals.getGoalsOfTeams(1).get(goal.getLocation()).getNumber());
		assertTrue(goals.getGoalsOfTeams(0).isEmpty());
		// 16 71 0 is one block away in x and in y from the goal at 15 70 0, which is within the
		// radius of 2.
		assertTrue(goals.isNear(at(16, 71, 0)));
	}
}
