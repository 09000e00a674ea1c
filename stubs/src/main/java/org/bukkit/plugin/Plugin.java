// Stand-in for a Bukkit plugin: its plugin.yml, its files, its logger and the commands it declares.
package org.bukkit.plugin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

/**
 * A class here, while Bukkit's Plugin is an interface.
 */
public class Plugin {

	private PluginDescriptionFile description;
	private File file, dataFolder;
	private final Logger logger = Logger.getAnonymousLogger();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	boolean enabled;

	final void init(PluginDescriptionFile description, File file, File dataFolder) {
		this.description = description;
		this.file = file;
		this.dataFolder = dataFolder;
		for(String name : description.getCommands().keySet())
			commands.put(name, new PluginCommand(name));
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				// Prints the raw message, so parameters are not filled in and a thrown exception
				// is not shown, unlike a standard logging formatter.
				getServer().print("[" + getName() + "] " + record.getLevel() + ": " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return description.getName();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	protected File getFile() {
		return file;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}
}
