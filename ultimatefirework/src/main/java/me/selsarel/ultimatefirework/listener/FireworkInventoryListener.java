package me.selsarel.ultimatefirework.listener;

import me.selsarel.ultimatefirework.storage.FireworkMenu;
import me.selsarel.ultimatefirework.storage.FireworkScheduler;
import me.selsarel.ultimatefirework.storage.FireworkStorage;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Handles clicks in the menus built by FireworkMenu. Those menus have a null holder and are told
 * apart only by their titles.
 */
public final class FireworkInventoryListener implements Listener {
	
	@EventHandler
	private static void onInventoryClick(InventoryClickEvent eventArg0) {
		
		// Only holder-less inventories can be these menus. Any inventory with a holder is left
		// alone.
		if(eventArg0.getView().getTopInventory().getHolder() != null) {
			return;
		}
		
		String FWName = eventArg0.getView().getTitle().toLowerCase();
		// The list menu is titled "Fireworks". The match ignores colour codes and case.
		if(ChatColor.stripColor(ChatColor.stripColor(eventArg0.getView().getTitle().toLowerCase())).equalsIgnoreCase("fireworks")) {
			
			if(eventArg0.getCurrentItem() == null || eventArg0.getCurrentItem().getType().equals(Material.AIR)) {
				return;
			}
			
			// Cancelling keeps menu items from being taken or moved.
			eventArg0.setCancelled(true);
			
			/**
			 * Open firework menu.
			 */
			if(FireworkStorage.getInstance().getFireworkNames().contains(ChatColor.stripColor(eventArg0.getCurrentItem().getItemMeta().getDisplayName().toLowerCase()))) {
				// A display name such as "§fNight" becomes "night", which matches the lower-case
				// file name.
				FireworkMenu.getInstance().openFireworkMenu((Player) eventArg0.getWhoClicked(), ChatColor.stripColor(eventArg0.getCurrentItem().getItemMeta().getDisplayName().toLowerCase()));
			}
			
		}else if(FireworkStorage.getInstance().getFireworkNames().contains(ChatColor.stripColor(eventArg0.getView().getTitle().toLowerCase()))) {
			if(eventArg0.getCurrentItem() == null || eventArg0.getCurrentItem().getType().equals(Material.AIR)) {
				return;
			}
			
			// Buttons are matched by their display name with colour removed, so "§cStop" becomes
			// "stop".
			String ItemName = ChatColor.stripColor(eventArg0.getCurrentItem().getItemMeta().getDisplayName().toLowerCase());
			
			eventArg0.setCancelled(true);
			
			/**
			 * Start firework.
			 */
			if(ItemName.equalsIgnoreCase("start")) {
				// Start does nothing when the firework file is missing or holds no locations, or when
				// the firework was started since the menu opened.
				if(!FireworkStorage.getInstance().hasLocations(ChatColor.stripColor(eventArg0.getView().getTitle().toLowerCase())) || FireworkScheduler.getInstance().isRunning(ChatColor.stripColor(FWName))) {
					return;
				}
				
				FireworkScheduler.getInstance().start(ChatColor.stripColor(FWName));
				// Reopening redraws the buttons for the new running state.
				FireworkMenu.getInstance().openFireworkMenu((Player) eventArg0.getWhoClicked(), ChatColor.stripColor(FWName));
				/**
				 * Set location.
				 */
			}else if(ItemName.equalsIgnoreCase("set")) {
				// The view closes first, and the point saved is the player's current position.
				eventArg0.getView().close();
				FireworkStorage.getInstance().addLocation((Player) eventArg0.getWhoClicked(), ChatColor.stripColor(FWName));
				/**
				 * Stop firework.
				 */
			}else if(ItemName.equalsIgnoreCase("stop")) {
				FireworkScheduler.getInstance().stop(ChatColor.stripColor(FWName));
				FireworkMenu.getInstance().openFireworkMenu((Player) eventArg0.getWhoClicked(), ChatColor.stripColor(FWName));
				/**
				 * Delete firework.
				 */
			}else if(ItemName.equalsIgnoreCase("delete")) {
				// The firework is removed, then the name list and the list menu are rebuilt so
				// that page 0 no longer shows it.
				FireworkStorage.getInstance().deleteFirework(ChatColor.stripColor(FWName));
				eventArg0.getView().close();
				FireworkStorage.getInstance().refreshList();
				FireworkMenu.getInstance().buildMenu();
				FireworkMenu.getInstance().openMenu((Player) eventArg0.getWhoClicked(), 0);
			}else if(ItemName.equalsIgnoreCase("back")) {
				eventArg0.getView().close();
				FireworkMenu.getInstance().openMenu((Player) eventArg0.getWhoClicked(), 0);
			}
			
			// Every handled click rebuilds the list menu so the wool colours match the running
			// state.
			FireworkMenu.getInstance().refresh();
		}
	}
}
