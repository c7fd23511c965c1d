// Stand-in for Bukkit's org.bukkit.block.Block (stubs/): one block of the world with its type and state.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	MaterialData data;
	final String[] lines = { "", "", "", "" };

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	/** Sets the type; the old state goes */
	public void setType(Material type) {
		this.type = type;
		data = null;
		for (int i = 0; i < lines.length; i++) {
			lines[i] = "";
		}
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/** @return the state of this block: a {@link Sign} for a sign */
	public BlockState getState() {
		return type == Material.SIGN_POST || type == Material.WALL_SIGN ? new Sign(this) : new BlockState(this);
	}
}
