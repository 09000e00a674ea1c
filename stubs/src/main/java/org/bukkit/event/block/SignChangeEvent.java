// Stand-in for Bukkit's sign change event: the lines a player wrote on a sign.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class SignChangeEvent extends BlockEvent {

	private final String[] lines;

	public SignChangeEvent(Block block, Player player, String[] lines) {
		super(block, player);
		this.lines = lines;
	}

	public String[] getLines() {
		return lines;
	}

	public String getLine(int index) {
		return lines[index];
	}
}
