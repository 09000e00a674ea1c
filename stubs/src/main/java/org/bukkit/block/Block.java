// Stand-in for a Bukkit block: its type and, for signs, its four lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {

	private final Location location;
	private Material type;
	final String[] lines = {"", "", "", ""};

	public Block(Location location, Material type) {
		this.location = location;
		this.type = type;
	}

	public Location getLocation() {
		return location;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	/**
	 * A snapshot of the block: later changes to either side stay apart until update().
	 */
	public BlockState getState() {
		return isSign() ? new Sign(this) : new BlockState(this);
	}

	boolean isSign() {
		return type == Material.SIGN_POST || type == Material.WALL_SIGN;
	}

	public boolean breakNaturally() {
		// Drops nothing, unlike Bukkit, which drops the block's items.
		setType(Material.AIR);
		return true;
	}
}
