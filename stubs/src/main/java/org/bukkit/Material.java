// Stand-in for Bukkit's materials: a short list of common ones that players name on signs.
package org.bukkit;

public enum Material {
	AIR, STONE, GRASS, DIRT, COBBLESTONE, WOOD, LOG, SAND, GLASS, SIGN_POST, WALL_SIGN, TORCH,
	DIAMOND, IRON_INGOT, GOLD_INGOT, COAL, BREAD, APPLE, WHEAT, STICK, BONE, FEATHER, LEATHER, STRING
}
