/*
 * Keeps one CreateChooseInventories per player UUID for one arena and routes inventory clicks to
 * that player's instance. addPlayer creates an instance only once, so a repeated call keeps the
 * player's existing menus; the instance removes itself through removePlayer once a position is
 * picked.
 */
package com.gmail.ialistannen.quidditch.Util;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ChooseInventoriesManager {

	private HashMap<UUID, CreateChooseInventories> playerMap;

	private final String arenaName;

	public ChooseInventoriesManager(String arenaName) {
		this.arenaName = arenaName;
		playerMap = new HashMap<>();

	}

	public void addPlayer(Player p) {
		if (!playerMap.containsKey(p.getUniqueId())) {
			CreateChooseInventories choose = new CreateChooseInventories(p, arenaName);
			playerMap.put(p.getUniqueId(), choose);
		}
	}

	public CreateChooseInventories getPlayersChooseInventories(UUID playerId) {
		return playerMap.get(playerId);
	}

	public boolean contains(UUID playerId) {
		return playerMap.containsKey(playerId);
	}

	public synchronized void removePlayer(UUID playerId) {
		playerMap.remove(playerId);
	}

	/**
	 * The player must have been added first; a click in an inventory that is neither of the
	 * player's menus does nothing.
	 */
	public void handleClick(Inventory inventory, ItemStack item, UUID player) {
		if (getPlayersChooseInventories(player).isTeamPickInventory(inventory)) {
			getPlayersChooseInventories(player).handleChooseTeamInventoryClick(item);
		} else if (getPlayersChooseInventories(player).isPositionPickInventory(inventory)) {
			getPlayersChooseInventories(player).handleChoosePositionInventoryClick(item);
		}
	}
}
