// Stand-in for a Bukkit world: a flat world of stone below height 64 and air above, kept in memory.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Arrays;

import org.bukkit.block.Block;

public class World {

	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		Block block = blocks.get(Arrays.asList(x, y, z));
		if(block == null) {
			block = new Block(new Location(this, x, y, z), y < 64 ? Material.STONE : Material.AIR);
			blocks.put(Arrays.asList(x, y, z), block);
		}
		return block;
	}
}
