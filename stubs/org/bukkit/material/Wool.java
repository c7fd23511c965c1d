// Stand-in for Bukkit's org.bukkit.material.Wool (stubs/): wool of a colour.
package org.bukkit.material;

import org.bukkit.DyeColor;
import org.bukkit.Material;

public class Wool extends MaterialData {

	private DyeColor color;

	public Wool(Material type) {
		super(type);
	}

	/**
	 * Null until setColor here; Bukkit reads the colour from the data value.
	 */
	public DyeColor getColor() {
		return color;
	}

	public void setColor(DyeColor color) {
		this.color = color;
	}
}
