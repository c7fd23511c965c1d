// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryType (stubs/): the slot types a click is on.
package org.bukkit.event.inventory;

public enum InventoryType {
	;

	public enum SlotType {
		CONTAINER
	}
}
