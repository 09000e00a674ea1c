/*
 * Drives board creation through static per-player state. addCreator puts a player into point
 * selection at step 0, and generateBoard also marks them for plank generation. Once both corners
 * are held in the location maps, createBoard builds a Board and saves its corners under Board plus
 * its id. loadBoardsFromSave rebuilds boards from those keys at startup.
 */
package qb.handlers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

import qb.config.CustomConfig;
import qb.core.Board;

public class BoardFactory {
	
	public static HashMap<Player, Integer> playersSelecting = new HashMap<Player, Integer>();
	public static ArrayList<Player> playersGeneratingBoards = new ArrayList<Player>();
	public static HashMap<Player, Location> location1Holder = new HashMap<Player, Location>();
	public static HashMap<Player, Location> location2Holder = new HashMap<Player, Location>();
	
	/**
	 * Copied once when the class is first used, so CustomConfig.questBoards must already be set by
	 * then; onEnable assigns it before calling loadBoardsFromSave.
	 */
	private static CustomConfig boardConfig = CustomConfig.questBoards;
	
	public static void addCreator(Player player) {
		playersSelecting.put(player, 0);
		player.sendMessage(ChatColor.GOLD + "[QB] Please select 2 points by clicking on 2 blocks on the same line.");
	}
	
	public static void generateBoard(Player player) {
		BoardFactory.addCreator(player);
		playersGeneratingBoards.add(player);
	}
	
	/**
	 * Turns the blocks from the first point to the second, both included, at the first point's height,
	 * into planks for quest signs to stand on.
	 */
	public static void generateBoardStructure(Player player) {
		Location point1 = location1Holder.get(player), point2 = location2Holder.get(player);
		int dx = point2.getBlockX() - point1.getBlockX(), dz = point2.getBlockZ() - point1.getBlockZ();
		// The points share X or Z, so one of dx and dz is 0 and the other is +/- length.
		int length = Math.abs(dx) + Math.abs(dz);
		// Each step is an exact integer because one of dx and dz is zero and the other is plus or
		// minus length. With point1 at X 10 and point2 at X 13, dx is 3 and length is 3, so X
		// takes the values 10, 11, 12 and 13.
		for(int i = 0; i <= length; i++)
			point1.getWorld().getBlockAt(point1.getBlockX() + dx * i / length, point1.getBlockY(), point1.getBlockZ() + dz * i / length).setType(Material.WOOD);
		playersGeneratingBoards.remove(player);
	}
	
	public static void createBoard(Player creator) {
		
		// The Board constructor registers the board and takes its id from the counter, so the
		// saved key matches the board's place in creation order.
		Board b = QuestBoardHandler.createNewQuestBoard(location1Holder.get(creator), location2Holder.get(creator));
		String keyPath = "Board" + b.getId();
		boardConfig.setLocation(keyPath + ".location1", location1Holder.get(creator));
		boardConfig.setLocation(keyPath + ".location2", location2Holder.get(creator));
		boardConfig.saveConfig();
		
		creator.sendMessage(ChatColor.GREEN + "[QB] Board location created successfully!");
	}
	
	public static void loadBoardsFromSave() {
		// Entries missing either location are skipped. Loaded boards get fresh ids in key
		// iteration order, and nothing is written back to the file here.
		Set<String> boards = boardConfig.getKeys();
		for(String board : boards) {
			Location l1 = boardConfig.getLocation(board + ".location1"),
						   l2 = boardConfig.getLocation(board + ".location2");
			if(l1 != null && l2 != null) {
				QuestBoardHandler.createNewQuestBoard(l1, l2);
			}	
		}
	}
}
