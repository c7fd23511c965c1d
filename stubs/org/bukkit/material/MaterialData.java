// Stand-in for Bukkit's org.bukkit.material.MaterialData (stubs/): a material with its data value.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MaterialData {

	private final Material type;
	byte data;

	public MaterialData(Material type) {
		this.type = type;
	}

	public Material getItemType() {
		return type;
	}

	public byte getData() {
		return data;
	}

	public ItemStack toItemStack() {
		ItemStack item = new ItemStack(type, 0);
		item.setData(this);
		return item;
	}
}
