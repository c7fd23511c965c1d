/*
 * Builds and opens the two menus a joining player goes through: a team menu of four coloured wool
 * items, then a position menu whose wool is red for a full position and green otherwise. A team
 * click stores the team matched by display name and opens the position menu. A position click
 * stores the position, runs the join command with both choices, removes this player from the
 * arena's menu manager and the sign-click tracker, and closes the menu. The team click must come
 * first, because the position menu and the join command both read the stored team.
 */
package com.gmail.ialistannen.quidditch.Util;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Events.ClickJoinSign;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.TeamManagement.PlayersAndPositions;
import com.gmail.ialistannen.quidditch.TeamManagement.TeamManager;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Wool;

public class CreateChooseInventories {

	/**
	 * Built on first open and reused afterwards, since its items do not depend on game state.
	 */
	private Inventory chooseTeamInv;
	/**
	 * Rebuilt on every open so the red and green colours match the team's current slots.
	 */
	private Inventory choosePosInv;
	private Player player;
	private TeamManager.Teams team;
	private PlayersAndPositions.Positions position;
	private final String arenaName;

	public CreateChooseInventories(Player player, String arenaName) {
		this.player = player;
		this.arenaName = arenaName;
	}

	public void openTeamPickInventory() {
		if (chooseTeamInv == null) {
			chooseTeamInv = createTeamPickInventory();
		}
		player.openInventory(chooseTeamInv);
	}

	public void openPositionPickInventory() {
		choosePosInv = createPositionPickInventory();
		player.openInventory(choosePosInv);
	}

	/**
	 * Items are matched case-insensitively by display name against the same language strings used
	 * to label them; a name matching none leaves the earlier team value in place.
	 */
	public void handleChooseTeamInventoryClick(ItemStack clickedItem) {
		String displayName = clickedItem.getItemMeta().getDisplayName();
		if (displayName.equalsIgnoreCase(Language.getInstance()
				.UTIL_CHOOSE_TEAM_INVENTORY_GRYFFINDOR_NAME)) {
			team = TeamManager.Teams.GRYFFINDOR;
		} else if (displayName.equalsIgnoreCase(Language.getInstance()
				.UTIL_CHOOSE_TEAM_INVENTORY_SLYTHERIN_NAME)) {
			team = TeamManager.Teams.SLYTHERIN;
		} else if (displayName.equalsIgnoreCase(Language.getInstance()
				.UTIL_CHOOSE_TEAM_INVENTORY_HUFFLEPUFF_NAME)) {
			team = TeamManager.Teams.HUFFLEPUFF;
		} else if (displayName.equalsIgnoreCase(Language.getInstance()
				.UTIL_CHOOSE_TEAM_INVENTORY_RAVENCLAW_NAME)) {
			team = TeamManager.Teams.RAVENCLAW;
		}
		openPositionPickInventory();
	}

	/**
	 * The command has the form "quidditch <arena> join <TEAM> <POSITION>" with enum constant
	 * names, for example "quidditch pitch join SLYTHERIN CHASER" for arena "pitch".
	 */
	public void handleChoosePositionInventoryClick(ItemStack clickedItem) {
		String displayName = clickedItem.getItemMeta().getDisplayName();
		if (displayName.equalsIgnoreCase(Language.getInstance()
				.UTIL_CHOOSE_POSITION_INVENTORY_SEEKER_NAME)) {
			position = PlayersAndPositions.Positions.SEEKER;
		} else if (displayName.equalsIgnoreCase(Language.getInstance()
				.UTIL_CHOOSE_POSITION_INVENTORY_BEATER_NAME)) {
			position = PlayersAndPositions.Positions.BEATER;
		} else if (displayName.equalsIgnoreCase(Language.getInstance()
				.UTIL_CHOOSE_POSITION_INVENTORY_CHASER_NAME)) {
			position = PlayersAndPositions.Positions.CHASER;
		}
		player.performCommand("quidditch " + arenaName + " join " + team.name() + " "
				+ position.name());
		// Removing this object from the manager ends its use; a later addPlayer for the same
		// player builds fresh menus.
		getArena().getChooseInventoriesManager().removePlayer(player.getUniqueId());
		ClickJoinSign.getInstance().removePlayerClickedOnSign(player.getUniqueId());
		player.closeInventory();
	}

	/**
	 * False until the team menu has been built; after that true for either menu, with the position
	 * menu compared through inventory.equals.
	 */
	public boolean contains(Inventory inventory) {
		if (inventory == null || chooseTeamInv == null) {
			return false;
		}

		if (chooseTeamInv.equals(inventory) || inventory.equals(choosePosInv)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Call only after openTeamPickInventory has built the team menu.
	 */
	public boolean isTeamPickInventory(Inventory inv) {
		return chooseTeamInv.equals(inv);
	}

	public boolean isPositionPickInventory(Inventory inv) {
		return choosePosInv.equals(inv);
	}

	/**
	 * Nine-slot menu with items in slots 1, 3, 5 and 7; a single Wool object is recoloured between
	 * items and toItemStack is called again for each one.
	 */
	private Inventory createTeamPickInventory() {
		Inventory tmpInv;
		tmpInv = Bukkit.createInventory(null, 9, Language.getInstance()
				.UTIL_CHOOSE_TEAM_INVENTORY_NAME);
		Wool wool = new Wool(Material.WOOL);
		wool.setColor(DyeColor.CYAN);
		ItemStack item = wool.toItemStack();
		item.setAmount(1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(Language.getInstance()
				.UTIL_CHOOSE_TEAM_INVENTORY_GRYFFINDOR_NAME);
		item.setItemMeta(itemMeta);
		tmpInv.setItem(1, item);
		wool.setColor(DyeColor.GREEN);
		item = wool.toItemStack();
		item.setAmount(1);
		itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(Language.getInstance()
				.UTIL_CHOOSE_TEAM_INVENTORY_SLYTHERIN_NAME);
		item.setItemMeta(itemMeta);
		tmpInv.setItem(3, item);
		wool.setColor(DyeColor.BLACK);
		item = wool.toItemStack();
		item.setAmount(1);
		itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(Language.getInstance()
				.UTIL_CHOOSE_TEAM_INVENTORY_RAVENCLAW_NAME);
		item.setItemMeta(itemMeta);
		tmpInv.setItem(5, item);
		wool.setColor(DyeColor.ORANGE);
		item = wool.toItemStack();
		item.setAmount(1);
		itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(Language.getInstance()
				.UTIL_CHOOSE_TEAM_INVENTORY_HUFFLEPUFF_NAME);
		item.setItemMeta(itemMeta);
		tmpInv.setItem(7, item);
		return tmpInv;
	}

	/**
	 * Seeker, beater and chaser sit in slots 1, 4 and 7; each colour is read from the stored
	 * team's record, so team must already be set.
	 */
	private Inventory createPositionPickInventory() {
		Inventory tmpInv;
		tmpInv = Bukkit.createInventory(null, 9, Language.getInstance()
				.UTIL_CHOOSE_POSITION_INVENTORY_NAME);
		Wool wool = new Wool(Material.WOOL);
		if (getArena().getTeamManagerInstance().getPlayersAndPositions(team)
				.isAlreadyFull(PlayersAndPositions.Positions.SEEKER)) {
			wool.setColor(DyeColor.RED);
		} else {
			wool.setColor(DyeColor.GREEN);
		}
		ItemStack item = wool.toItemStack();
		item.setAmount(1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(Language.getInstance()
				.UTIL_CHOOSE_POSITION_INVENTORY_SEEKER_NAME);
		item.setItemMeta(itemMeta);
		tmpInv.setItem(1, item);
		if (getArena().getTeamManagerInstance().getPlayersAndPositions(team)
				.isAlreadyFull(PlayersAndPositions.Positions.BEATER)) {
			wool.setColor(DyeColor.RED);
		} else {
			wool.setColor(DyeColor.GREEN);
		}
		item = wool.toItemStack();
		item.setAmount(1);
		itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(Language.getInstance()
				.UTIL_CHOOSE_POSITION_INVENTORY_BEATER_NAME);
		item.setItemMeta(itemMeta);
		tmpInv.setItem(4, item);
		if (getArena().getTeamManagerInstance().getPlayersAndPositions(team)
				.isAlreadyFull(PlayersAndPositions.Positions.CHASER)) {
			wool.setColor(DyeColor.RED);
		} else {
			wool.setColor(DyeColor.GREEN);
		}
		item = wool.toItemStack();
		itemMeta = item.getItemMeta();
		item.setAmount(1);
		itemMeta.setDisplayName(Language.getInstance()
				.UTIL_CHOOSE_POSITION_INVENTORY_CHASER_NAME);
		item.setItemMeta(itemMeta);
		tmpInv.setItem(7, item);
		return tmpInv;
	}

	/**
	 * Looked up by name through ArenaManager on each call instead of being stored.
	 */
	private Arena getArena() {
		return ArenaManager.getInstance().getArena(arenaName);
	}
}
