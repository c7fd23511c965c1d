// Stand-in for Bukkit's org.bukkit.util.Vector (stubs/): the arithmetic the plug-in calls.
package org.bukkit.util;

public class Vector implements Cloneable {

	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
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

	public Vector subtract(Vector other) {
		x -= other.x;
		y -= other.y;
		z -= other.z;
		return this;
	}

	public Vector multiply(double factor) {
		x *= factor;
		y *= factor;
		z *= factor;
		return this;
	}

	@Override
	public Vector clone() {
		return new Vector(x, y, z);
	}
}
