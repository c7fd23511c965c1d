/*
 * Tests the join sign at 0 64 -25: adding, listing, looking up and removing it, its text before,
 * during and after a game, joining by clicking it through a team menu and then a position menu,
 * and leaving the team by quitting first.
 */
package com.gmail.ialistannen.quidditch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gmail.ialistannen.quidditch.Arena.ArenaManager;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Wool;
import org.junit.Before;
import org.junit.Test;

/** Jobs 13, 14, 16 and 28: join signs, their text, joining by sign and quitting before the game */
public class SignTest extends ServerTest {

	private Block sign;

	@Before
	public void findSign() {
		sign = block(0, 64, -25);
	}

	/**
	 * Each call reads a fresh state and strips colours, so expected lines are plain text; the
	 * block must be a sign, or the cast fails.
	 */
	private void assertSign(String... lines) {
		Sign state = (Sign) sign.getState();
		String[] shown = new String[4];
		for (int i = 0; i < 4; i++) {
			shown[i] = ChatColor.stripColor(state.getLine(i));
		}
		assertEquals(Arrays.asList(lines), Arrays.asList(shown));
	}

	/** The arena with its join sign, saved and loaded: loading registers the join sign listeners */
	private void buildWithSign() {
		buildArena();
		sign.setType(Material.SIGN_POST);
		lookAndCmd(sign, "quidditch pitch addsign");
		cmd(alice, "quidditch save");
		cmd(alice, "quidditch load");
	}

	@Test
	public void addListLookUpAndRemoveSigns() {
		cmd(alice, "quidditch createarena pitch");
		// Before the block is a sign, addsign answers with the same message as for a sign that
		// already joins pitch.
		lookAndCmd(sign, "quidditch pitch addsign");
		assertEquals("Look at a sign that is not a join sign of pitch yet.", last(alice));
		sign.setType(Material.SIGN_POST);
		lookAndCmd(sign, "quidditch pitch addsign");
		assertEquals("Join sign for pitch added.", last(alice));
		lookAndCmd(sign, "quidditch pitch addsign");
		assertEquals("Look at a sign that is not a join sign of pitch yet.", last(alice));
		cmd(alice, "quidditch pitch listsigns");
		assertEquals("1 signs: 0.0 64.0 -25.0", last(alice));
		lookAndCmd(sign, "quidditch lookupsign");
		assertEquals("This sign belongs to: pitch", last(alice));

		lookAndCmd(sign, "quidditch pitch removesign");

		assertEquals("Join sign of pitch removed.", last(alice));
		// Removing the sign blanks all four lines.
		assertSign("", "", "", "");
		lookAndCmd(sign, "quidditch pitch removesign");
		assertEquals("Look at a join sign of pitch.", last(alice));
		lookAndCmd(sign, "quidditch lookupsign");
		assertEquals("This sign belongs to: None", last(alice));
	}

	@Test
	public void signsShowPlayersCountdownTimeLeftWithScoresAndDefault() {
		buildWithSign();
		assertSign("[Quidditch]", "pitch", "0 players", "Click to join");
		Player[] players = joinSix();
		assertSign("[Quidditch]", "pitch", "6 players", "Click to join");

		cmd(alice, "quidditch pitch startgame gryffindor slytherin 3");
		server.tick(1);
		// One tick after startgame with 3 seconds, the fourth line counts down.
		assertSign("[Quidditch]", "pitch", "6 players", "Starts in 3s");
		// 70 ticks take the game past its 3 second countdown; the sign then shows the time left
		// and the score between the team names.
		server.tick(70);
		assertSign("300s left", "Gryffindor", "0 : 0", "Slytherin");
		// ginny right-clicks the quaffle spawn, then Slytherin's middle goal at 15 70 0, and
		// Gryffindor scores 10.
		players[2].click(block(0, 64, 5), Action.RIGHT_CLICK_BLOCK);
		players[2].click(block(15, 70, 0), Action.RIGHT_CLICK_BLOCK);
		assertSign("300s left", "Gryffindor", "10 : 0", "Slytherin");

		cmd(alice, "quidditch pitch stopgame");
		server.tick(200);
		// After stopgame and 200 ticks the idle text comes back, with a blank player line instead
		// of a count.
		assertSign("[Quidditch]", "pitch", "", "Click to join");
	}

	@Test
	public void clickingASignOpensTeamThenPositionInventoryThenJoins() {
		buildWithSign();
		cmd(server.join("draco"), "quidditch pitch join slytherin seeker");
		Player bob = server.join("bob");

		bob.click(sign, Action.RIGHT_CLICK_BLOCK);
		// A chest the sign did not open must keep its clicks, and nothing may be logged at warning
		// level or above.
		Inventory chest = Bukkit.createInventory(null, 9, "Chest");
		chest.setItem(0, new ItemStack(Material.STONE));
		bob.openInventory(chest);
		assertFalse(bob.clickSlot(0).isCancelled());
		assertTrue(logged.isEmpty());
		bob.click(sign, Action.RIGHT_CLICK_BLOCK);
		assertEquals("Choose a team", bob.getOpenInventory().getTitle());
		// Slot 3 picks Slytherin.
		bob.clickSlot(3);
		assertEquals("Choose a position", bob.getOpenInventory().getTitle());
		// With draco already Slytherin's seeker, slot 1 shows red wool, and slot 7, which gives
		// Chaser, green.
		assertEquals(DyeColor.RED, ((Wool) bob.getOpenInventory().getItem(1).getData()).getColor());
		assertEquals(DyeColor.GREEN, ((Wool) bob.getOpenInventory().getItem(7).getData()).getColor());
		bob.clickSlot(7);

		assertEquals("You play Chaser for Slytherin in pitch.", last(bob));
		assertNull(bob.getOpenInventory());
	}

	@Test
	public void quittingBeforeTheGameLeavesTheTeam() {
		buildWithSign();
		Player bob = server.join("bob");
		cmd(bob, "quidditch pitch join gryffindor");
		assertSign("[Quidditch]", "pitch", "1 players", "Click to join");

		bob.quit();

		assertFalse(ArenaManager.getInstance().getArena("pitch").getTeamManagerInstance().contains(bob.getUniqueId()));
		// After the quit the player line is blank, as after a game.
		assertSign("[Quidditch]", "pitch", "", "Click to join");
	}
}
