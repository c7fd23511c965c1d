// Stand-in for Bukkit's org.bukkit.inventory.Inventory (stubs/): numbered slots of items, with a title.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {

	private final ItemStack[] contents;
	private final String title;

	public Inventory(int size, String title) {
		contents = new ItemStack[size];
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public ItemStack getItem(int index) {
		return contents[index];
	}

	public void setItem(int index, ItemStack item) {
		contents[index] = item;
	}

	public boolean contains(Material material) {
		for (ItemStack item : contents) {
			if (item != null && item.getType() == material) {
				return true;
			}
		}
		return false;
	}

	/** @return the first empty slot, or -1 */
	public int firstEmpty() {
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/** @return each item as the console prints it: its slot, then its display name or type */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] != null) {
				String itemName = contents[i].getItemMeta().getDisplayName();
				builder.append(" ").append(i).append(" ").append(itemName != null ? itemName : contents[i].getType());
			}
		}
		return builder.toString();
	}
}
