// Stand-in for a Bukkit server: one world, the players named so far, the plugins in <folder>/plugins,
// Vault's permission service unless started without it, and the console output.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {

	private final File pluginsFolder;
	private final boolean vault;
	private final File[] extraPlugins;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Permission permission = new Permission();
	private final World world = new World("world");
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final StringBuilder output = new StringBuilder();

	/**
	 * Starts the server and its plugins; extraPlugins are jars or classes folders loaded beside those in the plugins folder.
	 */
	public Server(File folder, boolean vault, File... extraPlugins) {
		this.pluginsFolder = new File(folder, "plugins");
		this.vault = vault;
		this.extraPlugins = extraPlugins;
		Bukkit.setServer(this);
		loadPlugins();
	}

	private void loadPlugins() {
		if(vault) {
			pluginManager.addPlugin(new Plugin(), Collections.singletonMap("name", "Vault"), null, pluginsFolder);
			servicesManager.register(Permission.class, permission);
		}
		List<File> sources = new ArrayList<File>();
		File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		if(jars != null) {
			Arrays.sort(jars);
			sources.addAll(Arrays.asList(jars));
		}
		sources.addAll(Arrays.asList(extraPlugins));
		for(File source : sources)
			try {
				pluginManager.loadPlugin(source, pluginsFolder);
			} catch(Exception e) {
				print("[Server] SEVERE: Could not load " + source + ": " + e);
			}
		pluginManager.enablePlugins();
	}

	public void reload() {
		pluginManager.disablePlugins();
		loadPlugins();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	/**
	 * This is a fixed string; Bukkit reports the running server's version.
	 */
	public String getVersion() {
		return "standin-1.0 (MC: 1.7.10)";
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	/**
	 * The player of that name; a player joins when first named.
	 */
	public Player getPlayer(String name) {
		// An unknown name makes and keeps a new player here, whereas Bukkit's getPlayer returns
		// null for a player who is not online.
		Player player = players.get(name);
		if(player == null)
			players.put(name, player = new Player(name));
		return player;
	}

	public void removePlayer(Player player) {
		players.remove(player.getName());
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		for(Plugin plugin : pluginManager.getPlugins()) {
			// Commands are looked up only by their exact lower-cased name, with no aliases.
			PluginCommand command = plugin.getCommand(words[0].toLowerCase());
			if(plugin.isEnabled() && command != null && command.getExecutor() != null) {
				try {
					command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
				} catch(RuntimeException e) {
					e.printStackTrace();
					print("[Server] SEVERE: Error in command " + words[0] + ": " + e);
				}
				return true;
			}
		}
		sender.sendMessage("Unknown command. Type \"help\" for help.");
		return false;
	}

	/**
	 * Prints a console line without its colour codes.
	 */
	public void print(String text) {
		text = text.replaceAll("\u00a7.", "");
		System.out.println(text);
		output.append(text).append('\n');
	}

	/**
	 * What was printed since the last call.
	 */
	public String takeOutput() {
		String text = output.toString();
		output.setLength(0);
		return text;
	}
}
