// Stand-in for Bukkit's org.bukkit.Location (stubs/): a world and a position with a facing; equal by world and coordinates.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.util.Vector;

public class Location implements ConfigurationSerializable, Cloneable {

	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Block getBlock() {
		return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	public Location add(Vector vector) {
		x += vector.getX();
		y += vector.getY();
		z += vector.getZ();
		return this;
	}

	/** @return the unit vector the facing points along */
	public Vector getDirection() {
		double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
		return new Vector(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad),
				Math.cos(yawRad) * Math.cos(pitchRad));
	}

	/** Turns the facing along the vector */
	public Location setDirection(Vector vector) {
		// Yaw lands in -180 to 180 degrees here, unlike Bukkit, which gives 0 to 360 and keeps the
		// yaw for a straight up or down vector.
		yaw = (float) Math.toDegrees(Math.atan2(-vector.getX(), vector.getZ()));
		pitch = (float) Math.toDegrees(-Math.atan2(vector.getY(), Math.hypot(vector.getX(), vector.getZ())));
		return this;
	}

	public double distanceSquared(Location other) {
		if (other.world != world) {
			throw new IllegalArgumentException("Cannot measure distance between worlds");
		}
		return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
	}

	public double distance(Location other) {
		return Math.sqrt(distanceSquared(other));
	}

	public Vector toVector() {
		return new Vector(x, y, z);
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Location)) {
			return false;
		}
		Location other = (Location) obj;
		// Yaw and pitch do not count in this stub, unlike Bukkit, whose equals also compares them.
		return world == other.world && x == other.x && y == other.y && z == other.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world == null ? null : world.getName(), x, y, z);
	}

	@Override
	public String toString() {
		return world.getName() + " " + x + " " + y + " " + z;
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("world", world.getName());
		map.put("x", x);
		map.put("y", y);
		map.put("z", z);
		map.put("yaw", (double) yaw);
		map.put("pitch", (double) pitch);
		return map;
	}

	public static Location deserialize(Map<String, Object> map) {
		return new Location(Bukkit.getWorld((String) map.get("world")), number(map, "x"), number(map, "y"),
				number(map, "z"), (float) number(map, "yaw"), (float) number(map, "pitch"));
	}

	private static double number(Map<String, Object> map, String key) {
		return ((Number) map.get(key)).doubleValue();
	}
}
