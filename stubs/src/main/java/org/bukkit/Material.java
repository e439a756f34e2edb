// Stand-in for the Bukkit API: the materials that the plug-in names.
package org.bukkit;

public enum Material {
	AIR, ARROW, IRON_PICKAXE, GREEN_WOOL, RED_WOOL, WHITE_WOOL, WOOL, DARK_OAK_DOOR_ITEM
}
