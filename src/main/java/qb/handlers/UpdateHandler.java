/*
 * Wraps the Updater for this plugin in a static instance set by onEnable. The constructor runs a
 * check that does not download, and update() builds a new Updater that does download. Either one
 * creates an Updater only while the updater config flag is true.
 */
package qb.handlers;

import org.bukkit.Bukkit;

import qb.config.CustomConfig;
import qb.core.QuestBoard;
import qb.extras.Updater;

public class UpdateHandler {
	
	public static UpdateHandler updateHandler;
	
	private QuestBoard plugin;
	private Updater updater;
	private boolean initialized;
	
	/**
	 * Constructor.
	 * @param plugin
	 */
	public UpdateHandler(QuestBoard plugin) {
		this.plugin = plugin;
		this.initialized = false;
		initUpdater(Updater.UpdateType.NO_DOWNLOAD, false); //initialize updater
	}
	
	public boolean isUpdaterInitialized() {
		return this.initialized;
	}
	
	public void initUpdater(Updater.UpdateType updateType, boolean announce) {
		if(CustomConfig.mainConfig.getBoolean("updater")) {
			// The Updater is created here, so initialized stays true once set.
			this.updater = new Updater(this.plugin, 74913, this.plugin.getPluginFile(), updateType, announce);
			this.initialized = true;
		}
	}
	
	public boolean isUpdateNecessary() {
		// this.updater is set only while the flag is true, so callers check the flag first, as
		// CommandHandler does.
		if(this.updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
			return true;
		}
		return false;
	}
	
	/**
	 * @return Update Name
	 */
	public String getUpdateName() {
		return this.updater.getLatestName();
	}
	
	/**
	 * @return Update Version
	 */
	public String getUpdateVersion() {
		return this.updater.getLatestGameVersion();
	}
	
	public String getPluginMCVersion() {
		String version = this.updater.getLatestGameVersion();
		// Takes the second space-separated word and keeps its first five characters. A name like
		// "v 1.7.9-R0.1" gives "1.7.9".
		version = version.split(" ")[1];
		version = version.substring(0, 5); //keep only the first 5 characters of the version
		return version;
	}
	
	public String getServerVersion() {
		String version = Bukkit.getServer().getVersion();
		// A version string like "git-x (MC: 1.7.9)" becomes "MC: 1.7.9)", then "1.7.9)", then
		// "1.7.9".
		version = version.split("\\(")[1];
		version = version.split(" ")[1];
		version = version.substring(0, 5); //keep only the first 5 characters of the version
		return version;
	}
	
	public void update() {
		initUpdater(Updater.UpdateType.NO_VERSION_CHECK, true);
	}
}
