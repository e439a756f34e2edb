// Stand-in for the Bukkit API: the colour codes that the plug-in names.
package org.bukkit;

public enum ChatColor {
	YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}

	/**
	 * Removes each § with the code after it.
	 */
	public static String stripColor(String input) {
		return input == null ? null : input.replaceAll("§.", "");
	}
}
