// Stand-in for Bukkit's org.bukkit.DyeColor (stubs/): the colours the plug-in names, with their wool data values.
package org.bukkit;

public enum DyeColor {
	ORANGE(1), CYAN(9), GREEN(13), RED(14), BLACK(15);

	private final byte data;

	DyeColor(int data) {
		this.data = (byte) data;
	}

	public byte getData() {
		return data;
	}
}
