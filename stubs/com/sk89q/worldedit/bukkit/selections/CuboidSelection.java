// Stand-in for WorldEdit 6's CuboidSelection (stubs/): the box two corners span, by block coordinates, ends included.
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;
import org.bukkit.World;

public class CuboidSelection {

	private final World world;
	private final Location min, max;

	public CuboidSelection(World world, Location pt1, Location pt2) {
		this.world = world;
		min = new Location(world, Math.min(pt1.getBlockX(), pt2.getBlockX()), Math.min(pt1.getBlockY(), pt2.getBlockY()),
				Math.min(pt1.getBlockZ(), pt2.getBlockZ()));
		max = new Location(world, Math.max(pt1.getBlockX(), pt2.getBlockX()), Math.max(pt1.getBlockY(), pt2.getBlockY()),
				Math.max(pt1.getBlockZ(), pt2.getBlockZ()));
	}

	public boolean contains(Location pt) {
		return pt.getWorld() == world && pt.getBlockX() >= min.getX() && pt.getBlockX() <= max.getX()
				&& pt.getBlockY() >= min.getY() && pt.getBlockY() <= max.getY() && pt.getBlockZ() >= min.getZ()
				&& pt.getBlockZ() <= max.getZ();
	}
}
