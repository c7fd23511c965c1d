// Stand-in for Bukkit's org.bukkit.entity.Arrow (stubs/).
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Entity {

	public Arrow(Location location) {
		super(EntityType.ARROW, location);
	}
}
