// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryClickEvent (stubs/): a click on a container slot.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

	private final Player whoClicked;
	private final Inventory inventory;
	private final int slot;
	private final ItemStack currentItem;

	public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot, ItemStack currentItem) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.slot = slot;
		this.currentItem = currentItem;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public int getSlot() {
		return slot;
	}

	public InventoryType.SlotType getSlotType() {
		// Always CONTAINER here; Bukkit gives the clicked slot's own type, such as QUICKBAR or
		// ARMOR.
		return InventoryType.SlotType.CONTAINER;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}
}
