/*
 * Handles the qb command. With no arguments it only prints the syntax. Players can complete,
 * abandon or describe the quest they hold, or start board selection or generation. Any other
 * sender can only start or cancel a plugin update. That update runs as a two-step confirmation,
 * and the step is kept per sender in Counters. Quest lookups go through Quest.getQuestByPlayer,
 * which searches only quests in progress.
 */
package qb.handlers;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import qb.config.CustomConfig;
import qb.core.Quest;
import qb.core.QuestBoard;
import qb.extras.Counters;

/**
 * @description Handles /qb commands.
 */
public class CommandHandler implements CommandExecutor {
	
	private QuestBoard questBoard;
	
	// [CHAT MESSAGES]
	
	private final String noQuestsInProgress = ChatColor.RED + "[QB] You have no quests in progress.";
	/**
	 * Sent only by the console update branch.
	 */
	private final String noPermission = ChatColor.DARK_RED + "I'm sorry, but your server administrator doesn't want you to do that.";
	private final String disabledInCfg = ChatColor.DARK_RED + "This option is disabled in the config file.";
	
	/**
	 * Constructor for CommandHandler, that is initialized in QuestBoard main class' {@code onEnable()}.
	 * @param questBoard The main plugin class, in order to be able to retrieve some data from it.
	 */
	public CommandHandler(QuestBoard questBoard) {
		this.questBoard = questBoard;
	}
	
	/**
	 * Handles commands executing with "qb" label.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {
		// Any other command name falls through to the final return true without a message.
		if(cmd.getName().equalsIgnoreCase("qb")) {
			
			// args[0] is read in every branch below, so the empty case must return first.
			if(args.length == 0) {
				
				//If there are no arguments, the correct syntax should be sent to the player.
				sender.sendMessage("[QB] Correct syntax is " + ChatColor.GOLD + "/qb [flag].");
				return true;
			
			}
			
			// Each option exists on one side of this split only; a player typing update, or the
			// console typing complete, gets the not-found message.
			if(sender instanceof Player) {
				
				//from a player
				Player player = (Player) sender;
				
				if(args[0].equalsIgnoreCase("complete")) {
					
					//qb.complete
					if(PermissionHandler.permissionHandler.checkPermission(player, PermissionHandler.COMPLETE)) {
						
						// A quest is found only while it is in progress with this player as taker.
						// completeQuest rechecks that state and the requirements itself, and it
						// tells the player what is missing.
						Quest quest = Quest.getQuestByPlayer(player);
						
						//Player cannot complete a quest if there are no pending quests for the player.
						if(quest != null) 
							quest.completeQuest();
						else 
							player.sendMessage(noQuestsInProgress);
						
					}
				} else if(args[0].equalsIgnoreCase("abandon")) {
					
					// Abandoning needs no permission node. abandonQuest takes the quest out of
					// progress, zeroes its hunt count and sets the sign's third line to Reward.
					Quest quest = Quest.getQuestByPlayer(player);
					
					if(quest != null) {
						quest.abandonQuest();
						player.sendMessage(ChatColor.GREEN + "[QB] You have abandoned your quest.");
					} else {
						player.sendMessage(noQuestsInProgress);
					}
				} else if(args[0].equalsIgnoreCase("description")) {
					
					//get description of the quest.
					
					Quest quest = Quest.getQuestByPlayer(player);
					
					if(quest != null) {
												
						quest.sendQuestDescription(player); //sends the quest description
						
					} else {
						player.sendMessage(noQuestsInProgress);
					}
				}  else if(args[0].equalsIgnoreCase("setboardarea") || args[0].equalsIgnoreCase("setarea") || args[0].equalsIgnoreCase("sa") || args[0].equalsIgnoreCase("sba")) {
					// Starts corner selection only; unlike generate, it does not mark the player
					// for plank generation.
					BoardFactory.addCreator(player);
				} else if(args[0].equalsIgnoreCase("generate") || args[0].equalsIgnoreCase("gen")) {
					
					//qb.gen
					if(PermissionHandler.permissionHandler.checkPermission(player, PermissionHandler.GENERATE))
						BoardFactory.generateBoard(player);
				} else {
					player.sendMessage("Option " + args[0] + " not found.");
				}
				
			} else {
				
				//if command is executed by non player client (e.g. console used to run updates.)
				
				/**************
				 * UPDATE
				 *****************/
				
				if(args[0].equalsIgnoreCase("update")) {
					
					// The checks run in this order: config flag, then permission, then whether an
					// update is available. Each failure sends its own message.
					if(CustomConfig.mainConfig.getBoolean("updater")) {
						
						if(PermissionHandler.permissionHandler.checkPermission(sender, PermissionHandler.UPDATE)) {
		
							if(UpdateHandler.updateHandler.isUpdateNecessary()) {
		
								// A sender's first update call records step 0.
								if(!Counters.updateCmdExecuted.containsKey(sender)) 			
									Counters.updateCmdExecuted.put(sender, 0);
								
								// When the versions differ, the first call only warns and sets
								// step 1, and the second call goes on to download. For example, an
								// update for 1.8.3 on a 1.7.9 server warns first. When the
								// versions match, the download starts on the first call.
								if(!UpdateHandler.updateHandler.getServerVersion().equalsIgnoreCase(UpdateHandler.updateHandler.getPluginMCVersion()) && Counters.updateCmdExecuted.get(sender) == 0) {
									
									sender.sendMessage(ChatColor.YELLOW + "[QB] The new update is for minecraft " + UpdateHandler.updateHandler.getPluginMCVersion());
									sender.sendMessage(ChatColor.YELLOW + "[QB] You currently have: " + UpdateHandler.updateHandler.getServerVersion());
									sender.sendMessage(ChatColor.YELLOW + "[QB] Type /qb update once again to start updating or /qb noupdate to cancel.");
									Counters.updateCmdExecuted.put(sender, 1);
								
								} else {
									
									sender.sendMessage(ChatColor.GREEN + "Downloading update " + UpdateHandler.updateHandler.getUpdateVersion() + ".");
									sender.sendMessage(ChatColor.GREEN + "Download status shown in console. Update applied on restart.");
									
									// update() builds a new Updater that downloads without a
									// version check. Removing the entry means a later update
									// starts again at the warning step.
									UpdateHandler.updateHandler.update();
									Counters.updateCmdExecuted.remove(sender);
								}
		
							} else {
								sender.sendMessage(ChatColor.RED + "No update required.");
							}
					
						
						} else {
							sender.sendMessage(noPermission);
						}
					
					} else {
						sender.sendMessage(disabledInCfg);
					}
					
				} else if(args[0].equalsIgnoreCase("noupdate")) {
					
					// Clears any pending confirmation; if none is pending, the removal does
					// nothing and the message is still sent.
					Counters.updateCmdExecuted.remove(sender);
					sender.sendMessage(ChatColor.GREEN + "[QB] Update cancelled.");
					
				
				} else {
					
					sender.sendMessage("Option " + args[0] + " not found.");
					
				}
			}

		}
		// Returning true on every path means Bukkit never prints the command's usage text.
		return true;
	}
}
