// Stand-in for Bukkit's org.bukkit.Material (stubs/): a few materials with their 1.8 ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), WEB(30), WOOL(35), GOLD_BLOCK(41), SIGN_POST(63), WALL_SIGN(68), STICK(280),
	COMPASS(345);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
