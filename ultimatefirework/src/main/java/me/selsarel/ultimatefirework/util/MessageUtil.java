/*
 * Static helpers that send a message with a colour-coded plugin prefix to one sender or to the
 * console, skipping null messages.
 */
package me.selsarel.ultimatefirework.util;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public final class MessageUtil {
	public static void sendPrefixed(CommandSender sender, String message) {
		if (message == null) {
			return;
		}
		
		sender.sendMessage("§8[§aFirework§8]§e " + message);
	}
	
	public static void broadcastToConsole(String message) {
		if(message == null) {
			return;
		}
		
		Bukkit.getConsoleSender().sendMessage("§aFirework §8|§e " + message);
	}
}
