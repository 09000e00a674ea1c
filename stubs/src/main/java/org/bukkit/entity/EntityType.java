// Stand-in for Bukkit's entity types: a short list of common mobs.
package org.bukkit.entity;

public enum EntityType {
	ZOMBIE, SKELETON, SPIDER, CREEPER, ENDERMAN, SLIME, COW, PIG, SHEEP, CHICKEN, WOLF, PLAYER
}
