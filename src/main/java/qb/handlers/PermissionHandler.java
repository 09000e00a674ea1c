/*
 * Wraps the Vault Permission service. The static instance is created when the class is first used,
 * and it fetches the registered provider once. Every check or change then goes through that
 * provider, and the permission node names are kept as constants.
 */
package qb.handlers;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class PermissionHandler {

	public static PermissionHandler permissionHandler = new PermissionHandler();
	
	public static final String ACCEPT = "qb.accept";
	public static final String COMPLETE = "qb.complete";
	public static final String GENERATE = "qb.gen";
	public static final String SETAREA = "qb.setarea";
    public static final String PLACE = "qb.place";
    public static final String DELETE = "qb.delete";
    public static final String UPDATE = "qb.update";
	
    /**
     * Permission provider from the Vault dependency.
     */
	private Permission permission;
		
	/**
	 * Constructor.
	 */
	public PermissionHandler() {		
        // getRegistration gives null when no Permission provider is registered, so the class must
        // first be used after one exists. onEnable only checks that the Vault plugin is present.
        RegisteredServiceProvider<Permission> rsp = Bukkit.getServer().getServicesManager().getRegistration(Permission.class);
        this.permission = rsp.getProvider();
	}
	
	public boolean checkPermission(CommandSender sender, String permNode) {
		return this.permission.has(sender, permNode);
	}
	
	public void addPermission(CommandSender sender, String permNode) {
		// Adding and removing nodes, and adding a group, apply only to players; any other sender
		// is ignored without notice.
		if(sender instanceof Player) 
			this.permission.playerAdd((Player)sender, permNode);
	}
	
	public void removePermission(CommandSender sender, String permNode) {
		if(sender instanceof Player) 
			this.permission.playerRemove((Player)sender, permNode);
	}
	
	public boolean checkGroup(Player player, String group) {
		return this.permission.playerInGroup(player, group);
	}
	
	public void setGroup(CommandSender sender, String group) {
		if(sender instanceof Player) 
			this.permission.playerAddGroup((Player)sender, group);
	}
}
