// Stand-in for Bukkit's vector: the operations QuestBoard uses; equals compares within 1e-6.
package org.bukkit.util;

public class Vector {

	private double x, y, z;

	public Vector() {
	}

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector subtract(Vector other) {
		x -= other.x;
		y -= other.y;
		z -= other.z;
		return this;
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	public double dot(Vector other) {
		return x * other.x + y * other.y + z * other.z;
	}

	public double lengthSquared() {
		return dot(this);
	}

	public Vector crossProduct(Vector o) {
		double newX = y * o.z - o.y * z, newY = z * o.x - o.z * x, newZ = x * o.y - o.x * y;
		x = newX;
		y = newY;
		z = newZ;
		return this;
	}

	public Vector zero() {
		x = y = z = 0;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof Vector))
			return false;
		Vector v = (Vector) o;
		return Math.abs(x - v.x) < 1e-6 && Math.abs(y - v.y) < 1e-6 && Math.abs(z - v.z) < 1e-6;
	}

	@Override
	public int hashCode() {
		// Every vector hashes to 0, while Bukkit hashes the coordinates, so vectors within 1e-6 of
		// each other still share a hash.
		return 0;
	}
}
