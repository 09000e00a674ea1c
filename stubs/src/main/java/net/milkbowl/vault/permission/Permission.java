// Stand-in for Vault's permission service: keeps each player's nodes and groups; the console has every node.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Permission {

	private final Map<String, Set<String>> nodes = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();

	private static Set<String> of(Map<String, Set<String>> map, Player player) {
		Set<String> set = map.get(player.getName());
		if(set == null)
			map.put(player.getName(), set = new HashSet<String>());
		return set;
	}

	public boolean has(CommandSender sender, String node) {
		// Any sender that is not a Player passes every node here; Vault's has asks the sender's
		// own permissions.
		return !(sender instanceof Player) || of(nodes, (Player) sender).contains(node);
	}

	public boolean playerAdd(Player player, String node) {
		return of(nodes, player).add(node);
	}

	public boolean playerRemove(Player player, String node) {
		return of(nodes, player).remove(node);
	}

	public boolean playerInGroup(Player player, String group) {
		return of(groups, player).contains(group);
	}

	public boolean playerAddGroup(Player player, String group) {
		return of(groups, player).add(group);
	}
}
