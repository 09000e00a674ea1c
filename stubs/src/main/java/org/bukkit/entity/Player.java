// Stand-in for a Bukkit player: messages go to the console output; players are equal by name.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Messages go to the server output with the name in front, and players are equal when their names
 * match.
 */
public class Player extends LivingEntity implements CommandSender {

	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name) {
		super(EntityType.PLAYER, null);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Does nothing here, while Bukkit's updateInventory sends the whole inventory to the client
	 * again.
	 */
	public void updateInventory() {
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Player && ((Player) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
