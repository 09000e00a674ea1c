/*
 * Holds the two corner locations of one quest board and adds every new board to a shared static
 * list, giving each the next id from a counter.
 */
package qb.core;

import java.util.ArrayList;

import org.bukkit.Location;

public class Board {
	
	private static int createdBoards = 0;
	public static ArrayList<Board> boards = new ArrayList<Board>();
	
	private int id;
	private Location loc1;
	private Location loc2;
	
	public Board(Location point1, Location point2) {
		id = createdBoards;
		loc1 = point1;
		loc2 = point2;
		boards.add(this);
		createdBoards++;
	}
	
	public Location getPoint1() {
		return loc1;
	}
	
	public Location getPoint2() {
		return loc2;
	}
	
	public int getId() {
		return id;
	}
}
