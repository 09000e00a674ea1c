// Stand-in for a Bukkit living entity: its type and the player who killed it.
package org.bukkit.entity;

public class LivingEntity {

	private final EntityType type;
	private final Player killer;

	public LivingEntity(EntityType type, Player killer) {
		this.type = type;
		this.killer = killer;
	}

	public EntityType getType() {
		return type;
	}

	public Player getKiller() {
		return killer;
	}
}
