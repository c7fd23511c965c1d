// Stand-in for Bukkit's org.bukkit.entity.FallingBlock (stubs/): a block that moves as an entity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;

public class FallingBlock extends Entity {

	private final Material material;
	private boolean dropItem = true;

	/**
	 * blockData is dropped here, unlike Bukkit.
	 */
	public FallingBlock(Location location, Material material, byte blockData) {
		super(EntityType.FALLING_BLOCK, location);
		this.material = material;
	}

	public void setDropItem(boolean drop) {
		dropItem = drop;
	}

	@Override
	public String toString() {
		return super.toString() + " " + material;
	}
}
