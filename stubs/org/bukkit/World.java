// Stand-in for Bukkit's org.bukkit.World (stubs/): blocks by coordinate (AIR when unset) and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Slime;
import org.bukkit.util.Vector;

public class World {

	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return new Location(this, 0.5, 64, 0.5);
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(this, x, y, z));
	}

	/** @return the entities in this world, players included */
	public List<Entity> getEntities() {
		return entities;
	}

	public Entity spawnEntity(Location loc, EntityType type) {
		switch (type) {
		case SLIME:
			return new Slime(loc);
		case BAT:
			return new Bat(loc);
		default:
			// Other types throw in this stub, where Bukkit would spawn them.
			throw new IllegalArgumentException("Cannot spawn " + type);
		}
	}

	/**
	 * The spread is ignored in this stub, unlike Bukkit, which scatters the arrow's direction by
	 * it.
	 */
	public Arrow spawnArrow(Location loc, Vector direction, float speed, float spread) {
		Arrow arrow = new Arrow(loc);
		arrow.setVelocity(direction.clone().multiply(speed));
		return arrow;
	}

	public FallingBlock spawnFallingBlock(Location loc, Material material, byte data) {
		return new FallingBlock(loc, material, data);
	}

	public void playEffect(Location loc, Effect effect, int data, int radius) {
		// nothing to see on the stand-in server
	}
}
