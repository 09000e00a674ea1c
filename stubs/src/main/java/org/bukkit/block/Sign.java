// Stand-in for a Bukkit sign state: lines copied from the block, written back by update().
package org.bukkit.block;

public class Sign extends BlockState {

	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String[] getLines() {
		return lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean update() {
		if(!getBlock().isSign())
			return false;
		System.arraycopy(lines, 0, getBlock().lines, 0, lines.length);
		return true;
	}
}
