// Stand-in for Bukkit's org.bukkit.inventory.ItemStack (stubs/): a type, an amount, data and a meta with its name.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack {

	private final Material type;
	private int amount;
	private MaterialData data;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public MaterialData getData() {
		return data;
	}

	public void setData(MaterialData data) {
		this.data = data;
	}

	/** @return a copy of the meta */
	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	/**
	 * Null throws here; Bukkit accepts null, clearing the meta.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta.clone();
		return true;
	}
}
