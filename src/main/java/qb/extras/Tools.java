package qb.extras;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class Tools {
	
	/**
	 * @throws NumberFormatException, an IllegalArgumentException, when text is not a whole number.
	 */
	public static int stringToInt(String text) {
		return Integer.parseInt(text);
	}
	
	public static boolean isBlockASign(Block block) {
		// Standing and wall signs both count; any other block gives false.
		return block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN;
	}
}
