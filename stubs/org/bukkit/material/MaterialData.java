// Stand-in for Bukkit's org.bukkit.material.MaterialData (stubs/): a material with its data value.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MaterialData implements Cloneable {

	private final Material type;

	public MaterialData(Material type) {
		this.type = type;
	}

	public ItemStack toItemStack() {
		ItemStack item = new ItemStack(type, 0);
		item.setData(clone());
		return item;
	}

	@Override
	public MaterialData clone() {
		try {
			return (MaterialData) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
