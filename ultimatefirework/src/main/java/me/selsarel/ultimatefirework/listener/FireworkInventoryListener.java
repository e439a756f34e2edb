/*
 * Handles clicks in the plugin's two chest menus: the main list titled Fireworks and the
 * per-firework control menu, whose title is the coloured firework name. A click on a named item in
 * the list opens that firework's control menu through FireworkMenu. In the control menu the Start,
 * Set, Stop, Delete and Back buttons call FireworkScheduler and FireworkStorage, then reopen a
 * menu so it shows the new state. Titles and item names are matched only after colour codes are
 * stripped and the text is lower-cased, so both menus must build them from the stored firework
 * names.
 */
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

public final class FireworkInventoryListener implements Listener {
	
	@EventHandler
	private static void onInventoryClick(InventoryClickEvent event) {
		
		// Both menus are created with a null holder, so clicks in any inventory that has a holder,
		// such as a chest, are left alone.
		if(event.getView().getTopInventory().getHolder() != null) {
			return;
		}
		
		// Lower-cased but still coloured; each later use strips the colour codes, so a title such
		// as §aRocket becomes rocket.
		String title = event.getView().getTitle().toLowerCase();
		if(ChatColor.stripColor(ChatColor.stripColor(event.getView().getTitle().toLowerCase())).equalsIgnoreCase("fireworks")) {
			
			// Clicks on empty slots return before the event is cancelled.
			if(event.getCurrentItem() == null || event.getCurrentItem().getType().equals(Material.AIR)) {
				return;
			}
			
			// Cancelling keeps players from taking the display items out of the menu.
			event.setCancelled(true);
			
			/**
			 * Open firework menu.
			 */
			if(FireworkStorage.getInstance().getFireworkNames().contains(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName().toLowerCase()))) {
				// List items are named §f plus the capitalised name, so stripping and lower-casing
				// gives back the stored name.
				FireworkMenu.getInstance().openFireworkMenu((Player) event.getWhoClicked(), ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName().toLowerCase()));
			}
			
		}else if(FireworkStorage.getInstance().getFireworkNames().contains(ChatColor.stripColor(event.getView().getTitle().toLowerCase()))) {
			if(event.getCurrentItem() == null || event.getCurrentItem().getType().equals(Material.AIR)) {
				return;
			}
			
			// Button names such as §eBack become back and are compared with the branches below.
			String ItemName = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName().toLowerCase());
			
			event.setCancelled(true);
			
			/**
			 * Start firework.
			 */
			if(ItemName.equalsIgnoreCase("start")) {
				// Start does nothing when the firework file is missing or holds no locations, or when
				// the firework was started since the menu opened.
				if(!FireworkStorage.getInstance().hasLocations(ChatColor.stripColor(event.getView().getTitle().toLowerCase())) || FireworkScheduler.getInstance().isRunning(ChatColor.stripColor(title))) {
					return;
				}
				
				FireworkScheduler.getInstance().start(ChatColor.stripColor(title));
				// Reopening the menu swaps the Start button for Stop, because the firework now
				// counts as running.
				FireworkMenu.getInstance().openFireworkMenu((Player) event.getWhoClicked(), ChatColor.stripColor(title));
				/**
				 * Set location.
				 */
			}else if(ItemName.equalsIgnoreCase("set")) {
				event.getView().close();
				FireworkStorage.getInstance().addLocation((Player) event.getWhoClicked(), ChatColor.stripColor(title));
				/**
				 * Stop firework.
				 */
			}else if(ItemName.equalsIgnoreCase("stop")) {
				FireworkScheduler.getInstance().stop(ChatColor.stripColor(title));
				FireworkMenu.getInstance().openFireworkMenu((Player) event.getWhoClicked(), ChatColor.stripColor(title));
				/**
				 * Delete firework.
				 */
			}else if(ItemName.equalsIgnoreCase("delete")) {
				// deleteFirework stops the scheduler, removes the file and reloads the names;
				// buildMenu then drops the deleted entry before page 0 opens.
				FireworkStorage.getInstance().deleteFirework(ChatColor.stripColor(title));
				event.getView().close();
				FireworkStorage.getInstance().refreshList();
				FireworkMenu.getInstance().buildMenu();
				FireworkMenu.getInstance().openMenu((Player) event.getWhoClicked(), 0);
			}else if(ItemName.equalsIgnoreCase("back")) {
				event.getView().close();
				FireworkMenu.getInstance().openMenu((Player) event.getWhoClicked(), 0);
			}
			
			// Runs after every control-menu click, so the main list's wool colours follow the new
			// running state.
			FireworkMenu.getInstance().refresh();
		}
	}
}
