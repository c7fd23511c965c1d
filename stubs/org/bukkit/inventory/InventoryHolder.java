// Stand-in for Bukkit's org.bukkit.inventory.InventoryHolder (stubs/): what an inventory belongs to.
package org.bukkit.inventory;

public interface InventoryHolder {
}
