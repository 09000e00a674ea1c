package qb.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import qb.config.CustomConfig;
import qb.constants.QuestType;
import qb.extras.Tools;

/**
 * @description Quest objects representation class
 * @see Quest#huntCounter
 */
public class Quest {
	
	/**
	 * Number of created quests, used to assign ID's.
	 */
	private static int createdQuests = 0;
	
	/**
	 * Keeps all the created quest.
	 */
	public static ArrayList<Quest> quests = new ArrayList<Quest>();
	
	/**
	 * Keeps track of all the quests and the players that have them in progress.
	 */
	public static HashMap<Quest, Player> questsInProgress = new HashMap<Quest, Player>();
	
	/**
	 * The id that the quest is assigned. Is assigned inside the creation process.
	 */
	private int id ;
	
	/**
	 * The sign where the quest is created.
	 */
	private Sign sign;
	
	/**
	 * The quest's type.
	 * @see QuestType
	 */
	private QuestType type;
	
	/**
	 * The string containing quest mission.
	 */
	private String mission;
	
	/**
	 * The string containing quest reward.
	 */
	private String reward;
	
	/**
	 * Number of killed creatures.
	 * Is used for determining quest completion status by the {@link Quest#checkCompletion(boolean)} function.
	 * 
	 * @see Quest#checkCompletion(boolean)
	 */
	private int huntCounter;
	
	private int huntRequired;
	
	/**
	 * The sign's lines. Are used to restore the lines when abandoning/finishing a quest.
	 */
	private String[] signLines;
	
	/**
	 * The player that accepted the quest.
	 */
	private Player questTaker;
	
	/**
	 * Item for mission, defined because inventory check is done only once now.
	 */
	private ItemStack missionItem;
	
	/**
	 * Item for reward, defined because inventory check is done only once now.
	 */
	private ItemStack rewardItem;
	
	/**
	 * 
	 * Quest object constructor
	 * 
	 * @param sign The sign where the quest should be created.
	 * @param type Quest type
	 * @param mission The quest mission.
	 * @param reward String of the reward(s).
	 * 
	 * @see {@link QuestType} for the types
	 */
	public Quest(Sign sign, QuestType type, String mission, String reward) {
		// The id is taken before the counter is bumped, so the first quest is 0 and no two quests
		// share an id, nor "Quest" + id in the quest config.
		this.id = Quest.createdQuests;
		this.sign = sign;
		this.type = type;
		this.mission = mission;
		this.reward = reward;
		this.huntCounter = 0;
		// The lines are captured at creation so setQuestSignText can restore the other lines
		// afterwards.
		this.signLines = sign.getLines();
		
		// Runs before the quest is listed, so a malformed mission or reward throws and the quest
		// is never added to the list.
		initItems();
		
		quests.add(this);
		createdQuests++;
	}
	
	/**
	 * initializes missionItem AND rewardItem
	 */
	private void initItems() {
		
		if(!getQuestType().equals(QuestType.HUNT)) {
			
			// Non-hunt missions must be "[amount] [material]", e.g. "5 diamond" gives 5 DIAMOND; a
			// one-word mission throws ArrayIndexOutOfBounds and an unknown name makes
			// Material.valueOf throw.
			String missionItemName = mission.split(" ")[1];
			int missionAmount = Tools.stringToInt(mission.split(" ")[0]);
			missionItem = new ItemStack(Material.valueOf(missionItemName.toUpperCase()), missionAmount);
			
		} else {
			// The mob name is parsed here too, so an unknown one throws before the quest is listed.
			huntRequired = Tools.stringToInt(mission.split(" ")[0]);
			getMissionMob();
		}
		
		//Reward initialization below...
		String splitted[] = reward.split(" ");
		String itemName = "";
		int amount = 1;
		
		// A reward is either "[amount] [material]" or just "[material]", which defaults to 1;
		// three or more words fall through and use the first word as the name.
		if(splitted.length == 2) {
			amount = Tools.stringToInt(splitted[0]);
			itemName = splitted[1];
		} else {
			itemName = splitted[0];
		}
		
		rewardItem = new ItemStack(Material.valueOf(itemName.toUpperCase()), amount);
		
	}
	
	/**
	 * 
	 * Get Quests Sign
	 * 
	 * @return The Sign.
	 */		
	public Sign getQuestSign() {
		return sign;
	}
	
	/**
	 * 
	 * Get the Quest type.
	 * 
	 * @return QuestType variable
	 * @see QuestType
	 * @see #type
	 */	
	public QuestType getQuestType() {
		return type;
	}
	
	/**
	 * 
	 * Checks if the quest has been accepted by someone (if it present in the in-progress database.)
	 * 
	 * @return A boolean value that is true if the quest has been accepted and is in-progress.
	 */
	public boolean isQuestInProgress() {
		return questsInProgress.containsKey(this);
	}
	
	
	/**
	 * 
	 * Get the player who accepted the quest.
	 * 
	 * @return Player object.
	 */
	public Player getQuestTaker() {
		return questTaker;
	}
	
	/**
	 * Returns mission's EntityType
	 * 
	 * @return EntityType of mission
	 * @see {@link Quest#mission} for mission syntax
	 */
	public EntityType getMissionMob() {
		// Assumes the mission's second word is an EntityType name, e.g. "3 zombie" gives ZOMBIE;
		// other names throw.
		return EntityType.valueOf(mission.split(" ")[1].toUpperCase());
	}
	
	/**
	 * Get the quest's hunting counter (how many mobs died.)
	 * 
	 * @return Integer with number of mobs killed.
	 * @see #huntCounter
	 */
	public int getHuntedAmount() {
		return huntCounter;
	}
	
	/**
	 * Get the mission's hunting requirement
	 * 
	 * @return Integer with required number of mobs killed.
	 * @see #huntRequired
	 */
	public int getHuntRequirement() {
		return huntRequired;
	}
	
	/**
	 * 
	 * Increase the number of mobs killed.
	 */
	public void addHuntedCreatures(int increment) {
		this.huntCounter += increment;
	}
	
	/**
	 * 
	 * When quest is accepted, add the quest to the in-progress database.
	 * 
	 * @param player The player who accepted the quest.
	 */
	public void registerQuestTo(Player player) {
		Quest.questsInProgress.put(this, player);
		questTaker = player;
		setQuestSignText("Quest Taken", 2); 
	}
	
	/**
	 * 
	 * After checking if the quest is complete and the player has the required items,
	 * delete the quest from quests-in-progress database and give the reward.
	 * 
	 * @see #checkCompletion(boolean)
	 * @see #getQuestByPlayer(Player)
	 */
	public void completeQuest() {
		// Both checks are required: only a registered quest whose requirements are met pays out,
		// and checkCompletion(true) tells the player what is missing.
		if(Quest.questsInProgress.containsKey(this) && checkCompletion(true)) {
			giveRewards();	
			// The quest is removed only when the sign is destroyed, once giveRewards has paid out and
			// taken it out of progress; otherwise it stays available for someone else to take.
			if(CustomConfig.mainConfig.getBoolean("Destroy_on_complete") && !Quest.questsInProgress.containsKey(this)) {
				sign.getBlock().breakNaturally();
				removeQuest();	
			}
		}
	}
	
	/**
	 * 
	 * Checks if quest can be completed. Depending on quest type, it will check specific requirements. 
	 * @param message Message must be sent or not
	 * @return True if all requirements are met, else false.
	 */
	public boolean checkCompletion(boolean message) {
		
		switch(type) {
		
			case HUNT:
			
				// An exact match is needed, so a kill count that goes past the requirement never
				// completes the quest.
				if(huntCounter != huntRequired) {
					if(message) {
						// The target shown is re-read from the mission text, not from
						// huntRequired.
						questTaker.sendMessage(ChatColor.RED + "[Warning] Quest not complete. (" + huntCounter + "/" + mission.split(" ")[0] + " killed)");
					}
					return false;
				}
				
				break;
			
			case COLLECT:
			case CRAFT:
				// Both parameters carry the same amount: missionItem's type and its required
				// count.
				if(!questTaker.getInventory().containsAtLeast(missionItem, missionItem.getAmount())) {
					if(message) {
						questTaker.sendMessage(ChatColor.RED + "[Warning] Quest not complete. Check to see if you collected all items.");
					}
					return false;
				}
				
				break;
		}
		
		return true;
	
	}
	
	/**
	 * Send the quest description when player clicks the quest sign, or player uses /qb description.
	 * @param player The player to send the description to.
	 * @see CommandHandler#onCommand(CommandSender, Command, String, String[])
	 */
	public void sendQuestDescription(Player player) {
		player.sendMessage(ChatColor.GREEN + "--[Quest Description]--");
		player.sendMessage("[Sign] I need your help!");
		player.sendMessage("[Sign] I need you to "+ ChatColor.YELLOW + type.toString().toLowerCase() + " " + mission + "(s).");
		player.sendMessage("[Sign] Please, if you help me, I shall reward you.");
		player.sendMessage("[Sign] I will give you (a) " + ChatColor.GREEN + reward.replaceAll("_", " ") + "(s)");
	}
	
	/**
	 * 
	 * Removes the quest from the in-progress and quests databases and from the quests config.
	 */
	public void removeQuest() {
		// Removing the config key and saving keeps the quest from being reloaded on the next
		// start.
		if(Quest.questsInProgress.containsKey(this))
			Quest.questsInProgress.remove(this);
		Quest.quests.remove(this);
		CustomConfig.quests.removeKey("Quest" + id);	
		CustomConfig.quests.saveConfig();
	}
	
	public void abandonQuest() {
		// The taker field is not cleared, but getQuestByPlayer only searches in-progress quests,
		// so an abandoned quest is no longer found; the next taker hunts from zero.
		Quest.questsInProgress.remove(this);
		huntCounter = 0;
		setQuestSignText("Reward", 2);
	}
	
	/**
	 * 
	 * Give the reward to the player (if he has free spaces in his inventory).
	 */
	private void giveRewards() {
		// The check only needs one empty slot; addItem may still fail to fit the whole reward
		// stack.
		if(!this.isInventoryFull()) {
			
			questTaker.getInventory().addItem(rewardItem);
			
			// Hunt quests have no missionItem, which is null for them, so removing it is skipped.
			if(!getQuestType().equals(QuestType.HUNT))
				questTaker.getInventory().removeItem(missionItem);	
			
			questTaker.updateInventory();
			
			// The counter is reset so the same quest can be taken and hunted again from zero.
			huntCounter = 0;
			Quest.questsInProgress.remove(this);
			this.setQuestSignText("Reward", 2);
			questTaker.sendMessage(ChatColor.GREEN + "Quest Complete!\n" + "You have received " + ChatColor.YELLOW +
			rewardItem.getAmount() + " " + rewardItem.getType().name().toLowerCase().replaceAll("_", " ") + "(s).");
			
		}
	}
	
	/**
	 * 
	 * Check if player's inventory has free space or not.
	 * 
	 * @return True if inventory is full, false if inventory has free space.
	 * 
	 */
	private boolean isInventoryFull() {
		// firstEmpty returns -1 when there is no empty slot; this is the only place that warns.
		if(questTaker.getInventory().firstEmpty() == -1) {
			questTaker.sendMessage(ChatColor.RED + "Inventory full.");
			return true;
		}
		return false;
	}
	
	/**
	 * Fills all the sign's lines with the original line texts.
	 */
	private void fillAllSignLines() {
		for(int i = 0; i < signLines.length; i++) {
			sign.setLine(i, signLines[i]);
		}
		sign.update();
	}

	/**
	 * 
	 * Used for trying to find the quest a player had accepted.
	 * 
	 * @param player Only the player who accepted the quest should be used as parameter.
	 * @return If found, will return the Quest object for the specific player, else it will return null.
	 */	
	public static Quest getQuestByPlayer(Player player) {
		
		// Linear scan of the in-progress quests; the first quest whose taker equals the player
		// wins.
		Iterator<Quest> it = Quest.questsInProgress.keySet().iterator();
		
		while(it.hasNext()) {
			
			Quest q = it.next();
			
			if(q.getQuestTaker() != null)
				if(q.getQuestTaker().equals(player)) {
					return q;
				}
			
		}
		
		return null;
	}

	/**
	 * 
	 * Used for trying to find a quest by its sign.
	 * 
	 * @param sign The quest's sign.
	 * @return If found, will return the Quest object, else it will return null.
	 */	
	public static Quest getQuestBySign(Sign sign) {
		for(int i = 0; i < quests.size(); i++) {
			if(quests.get(i).getQuestSign().equals(sign)) 
				return quests.get(i);
		}
		return null;
	}
	
	/**
	 * 
	 * @return The quest's ID.
	 * 
	 * @see #id
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Sets a sign line and it's text. 
	 * Will update only the specified line (sign line), the other lines will return their original text.
	 * 
	 * @param text The text to write.
	 * @param line The sign line.
	 * @see #registerQuestTo(Player)
	 */	
	public void setQuestSignText(String text, int line) {
		// Restores every original line first, so only one line ever differs from the original
		// text.
		fillAllSignLines();
		sign.setLine(line, text);
		sign.update();
	}
}
