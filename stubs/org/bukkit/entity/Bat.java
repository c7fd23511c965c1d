// Stand-in for Bukkit's org.bukkit.entity.Bat (stubs/).
package org.bukkit.entity;

import org.bukkit.Location;

public class Bat extends LivingEntity {

	public Bat(Location location) {
		super(EntityType.BAT, location);
	}
}
