/*
 * Executes the ultimatefirework command for senders holding ultimatefirework.admin, branching on
 * the first argument into add, remove, addloc, list, start, stop, reload, check and menu. Each
 * branch delegates to the FireworkStorage, FireworkScheduler, FireworkMenu or ConfigManager
 * singletons and replies through MessageUtil. Firework names are lower-cased before every storage
 * or scheduler call, so lookups ignore case, while replies show them capitalised. A missing name
 * is caught per branch as ArrayIndexOutOfBoundsException and answered with a usage line, and a
 * missing subcommand falls through to the outer handler.
 */
package me.selsarel.ultimatefirework.command;

import me.selsarel.ultimatefirework.config.ConfigManager;
import me.selsarel.ultimatefirework.storage.FireworkMenu;
import me.selsarel.ultimatefirework.storage.FireworkScheduler;
import me.selsarel.ultimatefirework.storage.FireworkStorage;
import me.selsarel.ultimatefirework.util.MessageUtil;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class FireworkCommand implements CommandExecutor {
	/**
	 * Printed for unknown subcommands and, after an error line, when no subcommand is given.
	 */
	private static void sendHelp(CommandSender sender) {
		sender.sendMessage(ChatColor.YELLOW + "Commands: ");
		sender.sendMessage("add <name> - New firework");
		sender.sendMessage("addloc <name> - Add point to firwork");
		sender.sendMessage("remove <name> - Delete firework");
		sender.sendMessage("start <name> - Start firework");
		sender.sendMessage("stop <name> - Stop firework");
		sender.sendMessage("list - List created fireworks");
		sender.sendMessage("menu - Open fireworks menu");
	}
	
	/**
	 * Returning true marks the command as handled; returning false also makes Bukkit show the
	 * usage text from plugin.yml, which happens for unknown or missing subcommands and for a
	 * missing name on remove or start.
	 */
	@Override
	public final boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        // Any other command name skips everything and returns false at the end.
        if (cmd.getName().equalsIgnoreCase("ultimatefirework")) {
            if (!sender.hasPermission("ultimatefirework.admin")) {  
            	MessageUtil.sendPrefixed(sender, "§cYou are not permitted to do that!");
                return true;
            }

            try {
            	// With no arguments args[0] throws, and the outer catch reports invalid input.
            	if (args[0].equalsIgnoreCase("add")) {
            		try {
            			// Adding goes through resetFirework with the lower-cased name; a missing
            			// args[1] throws before any reply is sent.
            			FireworkStorage.getInstance().resetFirework(args[1].toLowerCase());
            			// The shown name gets its first letter upper-cased and the rest
            			// lower-cased, so "bIG" is reported as "Big".
            			MessageUtil.sendPrefixed(sender, "§7You added §a" + args[1].substring(0, 1).toUpperCase() + args[1].substring(1).toLowerCase() + "§7!");
            		} catch (ArrayIndexOutOfBoundsException e) {
            			MessageUtil.sendPrefixed(sender, "§8/§aFirework add §8<§aname§8>");
            			return true;
            		}
            	
            	} else if (args[0].equalsIgnoreCase("remove")) {
            		 try {
            			 FireworkStorage.getInstance().deleteFirework(args[1].toLowerCase());
            			 MessageUtil.sendPrefixed(sender, "§7You removed §a" + args[1].substring(0, 1).toUpperCase() + args[1].substring(1).toLowerCase() + "§7!");
            		 } catch (ArrayIndexOutOfBoundsException e){
            			MessageUtil.sendPrefixed(sender, "§8/§aFirework remove §8<name§8>");
            			return false;
            		 }
            	
            	} else if (args[0].equalsIgnoreCase("addloc")) {
            		
            		// addLocation needs a Player, so console senders are turned away before the
            		// cast.
            		if (!(sender instanceof Player)) {
            			MessageUtil.sendPrefixed(sender, "§cOnly ingame aviable!");
            			
            			return true;
            		}
            		
            		
            		try {
            			Player player = (Player) sender;
            			
            			// Unknown names are rejected before addLocation is reached.
            			if (!FireworkStorage.getInstance().exists(args[1].toLowerCase())) {
            				MessageUtil.sendPrefixed(sender, "§cCould not add locations to that!");
            				return true;
            			}
            			
            			FireworkStorage.getInstance().addLocation(player, args[1].toLowerCase());
            		} catch (ArrayIndexOutOfBoundsException e) {
            			MessageUtil.sendPrefixed(sender, "§8/§aFirework addloc §8<§aname§8>");
            			return true;
            		}
            		
            	
            	} else if (args[0].equalsIgnoreCase("list")) {
            		FireworkScheduler.getInstance().listFireworks(sender);
            		
            	} else if (args[0].equalsIgnoreCase("start")) {
            		
            		try {
            			if (!FireworkStorage.getInstance().exists(args[1].toLowerCase())) {
            				MessageUtil.sendPrefixed(sender, "§cCould not start this!");
            				return true;
            			}
            			
            			// Starting only happens when the scheduler does not already run this name;
            			// otherwise the sender is pointed to the list subcommand.
            			if (!FireworkScheduler.getInstance().isRunning(args[1].toLowerCase())) {
            		        FireworkScheduler.getInstance().start(args[1].toLowerCase());
            		        MessageUtil.sendPrefixed(sender, "§7Successful started§a " + args[1].substring(0, 1).toUpperCase() + args[1].substring(1).toLowerCase() + "§7!");
            			} else {
                			MessageUtil.sendPrefixed(sender, "§cAlready running! /Firework list");
                			return true;
            			}
            			
            		} catch (ArrayIndexOutOfBoundsException e) {
            			MessageUtil.sendPrefixed(sender, "§8/§aFirework start §8<§aname§8>");
                		return false;
                	}
            		
            	} else if (args[0].equalsIgnoreCase("stop")) {
            		
            		try {
            			// The running check keeps stop from being called for a firework the
            			// scheduler is not running.
            			if (FireworkScheduler.getInstance().isRunning(args[1].toLowerCase())) {
            				FireworkScheduler.getInstance().stop(args[1].toLowerCase());
            				MessageUtil.sendPrefixed(sender, "§7Successful stopped §a" + args[1].substring(0, 1).toUpperCase() + args[1].substring(1).toLowerCase() + "§7!");
            			} else {
            				MessageUtil.sendPrefixed(sender, "§cThis firework is not running!");
            				return true;
            			}
            			
            		} catch (ArrayIndexOutOfBoundsException e) {
            			MessageUtil.sendPrefixed(sender, "§8/§aFirework stop §8<§aname§8>");
                		return true;
            		}
            		
            	} else if (args[0].equalsIgnoreCase("reload")) {
            		// Config is re-read first so the storage and scheduler reloads that follow see
            		// the new values; the menu is then refreshed rather than fully reloaded.
            		ConfigManager.getInstance().reload();
        			FireworkStorage.getInstance().reload();
        			FireworkScheduler.getInstance().reload();
        			FireworkMenu.getInstance().refresh();
            		MessageUtil.sendPrefixed(sender, "§7Successful reloaded files!");
            		
            	} else if (args[0].equalsIgnoreCase("check")) {
            		FireworkStorage.getInstance().checkErrors(sender);
            		
            	} else if(args[0].equalsIgnoreCase("menu")) {
            		
            		if (!(sender instanceof Player)) {
            			MessageUtil.sendPrefixed(sender, "§cOnly ingame!");
            			
            			return true;
            		}
            		Player player = (Player) sender;
            		
            		// The menu is refreshed before opening so it reflects the current storage, and
            		// it opens at page index 0.
            		FireworkMenu.getInstance().refresh();
            		FireworkMenu.getInstance().openMenu(player, 0);
            		
            	} else {
            		sendHelp(sender);
            		return false;
            	}
            	
            	return true;
            } catch (ArrayIndexOutOfBoundsException ex) {
            	MessageUtil.sendPrefixed(sender, "§cInvalid input!");
            	sendHelp(sender);
            	return false;
            }
        }
        
		return false;
	}
}
