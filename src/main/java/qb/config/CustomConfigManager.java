package qb.config;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * @description Makes the plugin's yml files, in its data folder.
 */
public class CustomConfigManager {
	
	private JavaPlugin plugin;
	
	public CustomConfigManager(JavaPlugin plugin) {
		this.plugin = plugin;
	}
	
	public CustomConfig getNewConfig(String fileName, String[] header) {
		// The file lives in the plugin's data folder; the new config reads it, or creates it, at
		// once.
		return new CustomConfig(new File(plugin.getDataFolder(), fileName), header);
	}
}
