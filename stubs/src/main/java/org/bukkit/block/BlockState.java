// Stand-in for a Bukkit block state: a snapshot of a block; two states are equal when their blocks are.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class BlockState {

	private final Block block;
	private final Material type;

	BlockState(Block block) {
		this.block = block;
		this.type = block.getType();
	}

	public Block getBlock() {
		return block;
	}

	public Material getType() {
		return type;
	}

	public Location getLocation() {
		return block.getLocation();
	}

	@Override
	public boolean equals(Object o) {
		// The world holds one block per coordinate, so the same block means the same world and coordinates.
		return o instanceof BlockState && ((BlockState) o).block == block;
	}

	@Override
	public int hashCode() {
		return block.hashCode();
	}
}
