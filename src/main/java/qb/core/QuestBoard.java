package qb.core;

import java.io.File;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

import qb.config.CustomConfig;
import qb.config.CustomConfigManager;
import qb.handlers.BoardFactory;
import qb.handlers.CommandHandler;
import qb.handlers.QuestBoardHandler;
import qb.handlers.UpdateHandler;
import qb.listeners.PlayerListener;
import qb.listeners.SignListener;

/**
 * @description Main class for QuestBoard plugin
 */
public class QuestBoard extends JavaPlugin  {
	
	private CustomConfigManager cfgManager;
	
	/**
	 * @description Enable plugin
	 */
	@Override
	public void onEnable() {
		
		// Stops here if Vault is missing; PermissionHandler looks up a Vault service when it is
		// first loaded.
		if(!checkVaultDependency()) 
			return;
		
		//CONFIG
		cfgManager = new CustomConfigManager(this);
		
		// The config objects must exist before the two handlers' static fields read them during
		// class loading, which happens in the load calls further down.
		CustomConfig.mainConfig = cfgManager.getNewConfig(
									"Core.yml", 
									new String[] {
										"Plugin core configurations"
				});
		
		CustomConfig.quests = cfgManager.getNewConfig(
										"Quests.yml", 
										new String[] {
											"All created quests"
									});
		
		CustomConfig.questBoards = cfgManager.getNewConfig(
												"QuestBoards.yml", 
												new String[] {
													"List of created quest boards"
										});
		
		//UPDATE
		if(!CustomConfig.mainConfig.contains("updater")) 
			CustomConfig.mainConfig.set("updater", true);
		
		//DESTROY SIGN WHEN QUEST COMPLETE (ON|OFF)
		if(!CustomConfig.mainConfig.contains("Destroy_on_complete"))
			CustomConfig.mainConfig.set("Destroy_on_complete", false);
		
		CustomConfig.mainConfig.saveConfig();
		
		//LOAD DATABASE
		BoardFactory.loadBoardsFromSave();
		// Boards are loaded before quests; each loaded quest gets a new id from the counter and is
		// saved under it in place of its old key.
		QuestBoardHandler.loadQuestsFromSave();

		//UPDATER INITIALIZATION
		UpdateHandler.updateHandler = new UpdateHandler(this);
		
		//LISTENER REGISTRY
		this.getServer().getPluginManager().registerEvents(new SignListener(), this);
		this.getServer().getPluginManager().registerEvents(new PlayerListener(), this);
		this.getCommand("qb").setExecutor(new CommandHandler(this));
	}
	
	/**
	 * @description Disables plugin
	 */
	public void onDisable() {
		this.getLogger().log(Level.INFO, "Saving quest data...");
	}
	
	/**
	 * @description Used to check if Vault is installed or not. 
	 * Vault is a dependency of QuestBoard.
	 * @return True if Vault is installed, false if not.
	 */
	private boolean checkVaultDependency() {
		// Without Vault the plugin disables itself; onEnable then returns before registering
		// anything.
		if(this.getServer().getPluginManager().getPlugin("Vault") == null) {
			this.getLogger().log(Level.SEVERE, "Vault plugin is required, yet was no found. Disabling QuestBoard.");
			this.getServer().getPluginManager().disablePlugin(this);
			return false;
		}	
		return true;
	}
	
	/**
	 * Used to return the plugin file for the selfUpdater.
	 * @return File
	 */
	public File getPluginFile() {
		return this.getFile(); 
	}
}
