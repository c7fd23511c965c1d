// Stand-in for Bukkit's org.bukkit.entity.Slime (stubs/).
package org.bukkit.entity;

import org.bukkit.Location;

public class Slime extends LivingEntity {

	private int size = 1;

	public Slime(Location location) {
		super(EntityType.SLIME, location);
	}

	public void setSize(int size) {
		// Only stored here; Bukkit's slime changes its size.
		this.size = size;
	}
}
