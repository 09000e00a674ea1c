// Stand-in for Bukkit's chat colours: only the ones QuestBoard uses; the console strips them.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), DARK_RED('4'), GOLD('6'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
