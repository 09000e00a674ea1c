package qb.handlers;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.util.Vector;

import qb.config.CustomConfig;
import qb.constants.QuestType;
import qb.core.Board;
import qb.core.Quest;
import qb.extras.Tools;

public class QuestBoardHandler {

	/**
	 * Read once when the class loads, so CustomConfig.quests must already be set by then.
	 */
	private static CustomConfig questConfig = CustomConfig.quests;
	
	/**
	 * Checks whether the location lies on the horizontal line between a board's first and second points.
	 */
	public static boolean isOnQuestBoard(Location loc) {
		
		for(int i = 0; i < Board.boards.size(); i++) {
			
			Location point1 = Board.boards.get(i).getPoint1();
			Location point2 = Board.boards.get(i).getPoint2();
			// Only points in the board's world count; heights are zeroed, a zero cross product means
			// loc lies on the line through both points, and a dot product from zero to the squared
			// length of point1 - point2 keeps it between point1 and point2.
			Vector ba = point1.toVector().subtract(loc.toVector()).setY(0);
			Vector ca = point1.toVector().subtract(point2.toVector()).setY(0);
			if(point1.getWorld().equals(loc.getWorld()) && ba.dot(ca) >= 0 && ba.dot(ca) <= ca.lengthSquared()) {
				Vector cross = ba.crossProduct(ca);
				if(cross.equals(new Vector().zero()))
					return true;
			}
		}
		return false;
	}
	
	public static Quest createNewQuest(Sign sign, QuestType type, String mission, String reward) {
		
		Quest q = new Quest(sign, type, mission, reward);
		// Quests are stored under "Quest" + id, the same key removeQuest deletes.
		String keyPath = "Quest" + q.getId(); //First create the key path, to avoid complexity later.
		
		//set properties for the new quest.
		questConfig.setLocation(keyPath + ".Sign.Location", sign.getLocation());
		questConfig.set(keyPath + ".Type", type.toString());
		questConfig.set(keyPath + ".Mission", mission);
		questConfig.set(keyPath + ".Reward", reward);
		questConfig.saveConfig();
		
		return q;
	}
	
	public static void loadQuestsFromSave() {
		
		// Keys are read in id order, so the key a loaded quest is saved under was already read.
		Set<String> quests = new TreeSet<String>(Comparator.comparingInt((String key) -> Tools.stringToInt(key.substring("Quest".length()))));
		quests.addAll(questConfig.getKeys());
		
		for(String quest : quests) {
			
			Location signLoc = questConfig.getLocation(quest + ".Sign.Location");
			
			if(signLoc != null) {
			
				Block b = signLoc.getBlock();
				
				// Quests whose sign block has been removed are skipped and stay in the config.
				if(Tools.isBlockASign(b)) {
					Sign sign = (Sign) b.getState();
					QuestType type = QuestType.valueOf(questConfig.getString(quest + ".Type"));
					String mission = questConfig.getString(quest + ".Mission"),
						   reward = questConfig.getString(quest + ".Reward");
					
					//Create the quest object if the sign/block remained untampered with, and save it
					//under its new id in place of its old key.
					
					questConfig.removeKey(quest);
					createNewQuest(sign, type, mission, reward);
				}
			}
		}	
	}
	
	public static Board createNewQuestBoard(Location point1, Location point2) {
		return new Board(point1, point2);
	}
	
}
