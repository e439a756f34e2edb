/*
 * Builds the plugin's chest menus from FireworkStorage's name list and FireworkScheduler's running
 * state. buildMenu makes one list inventory with a wool item per firework, and openMenu shows it,
 * so buildMenu must run before openMenu. openFireworkMenu builds a fresh nine-slot control menu on
 * each call, with Back, Start or Stop, Set and Delete buttons whose names the click listener
 * matches after stripping colour codes.
 */
package me.selsarel.ultimatefirework.storage;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.selsarel.ultimatefirework.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class FireworkMenu {
	
	/**
	 * A single shared instance, created when the class loads.
	 */
	private static FireworkMenu instance = new FireworkMenu();
	
	public static FireworkMenu getInstance() {
		return instance;
	}
	
	/**
	 * Maps page number to inventory; buildMenu clears it and then stores one inventory, so the
	 * only key is 0.
	 */
	private HashMap<Integer, Inventory> inventories = new HashMap<Integer, Inventory>();
	
	/**
	 * Reload.
	 */
	public final void reload() {
		buildMenu();
	}
	
	/**
	 * Refresh menu.
	 */
	public final void refresh() {
		buildMenu();
	}
	
	/**
	 * Build menus.
	 */
	public final void buildMenu() {
		inventories.clear();
		
		List<String> fireworkNames = FireworkStorage.getInstance().getFireworkNames();
		// The storage returns its own list, so this sort reorders the shared name list in place.
		Collections.sort(fireworkNames, Collator.getInstance());
		
		// The size is capped at 54, so names beyond the 54th are left out.
		Inventory inventory = Bukkit.createInventory(null, getInventorySize(fireworkNames.size()) , "Fireworks");
		
		int amount=0;
		for(String fireworkName : fireworkNames) {
			// Stops once every slot is filled, so at most 54 items are placed.
			if(amount == inventory.getSize()) {
				break;
			}
			Material material = Material.GREEN_WOOL;
			// Green wool marks a running firework and red wool a stopped one.
			if(!FireworkScheduler.getInstance().isRunning(fireworkName)) {
				material = Material.RED_WOOL;
			}
			
			ItemStack item  = new ItemStack(material, amount+1);
			ItemMeta meta = item.getItemMeta();
			
			// Capitalises the first letter, so rocket is shown as Rocket with a white colour code.
			meta.setDisplayName("§f" + (fireworkName.substring(0,1).toUpperCase() + fireworkName.substring(1)));
			
			item.setItemMeta(meta);
			
			inventory.setItem(amount, item);
			
			amount = amount + 1;
		}
		
		// The map was just cleared, so size() is 0 and the inventory is stored under key 0.
		inventories.put(inventories.size(), inventory);
	}
	
	/**
	 * Open menu.
	 */
	public final void openMenu(Player player, int page) {
		if(FireworkStorage.getInstance().getFireworkNames().size() == 0) {
			MessageUtil.sendPrefixed(player, "§cNo fireworks found!");
			return;
		}
		
		// Always opens page 0, whatever page is passed.
		player.openInventory(inventories.get(0));
	}
	
	/**
	 * Firework menu. Start, stop, delete etc.
	 */
	public final void openFireworkMenu(Player player,String fireworkName) {
		String titleColour = "§a";
		String buttonColour = "§c";
		String button = "Stop";
		// By default the menu shows a running firework: green title, red Stop button, data 14.
		int data = 14;
		
		// A stopped firework flips this to a red title, a green Start button and data 13.
		if(!FireworkScheduler.getInstance().isRunning(fireworkName)) {
			titleColour = "§c";
			buttonColour = "§a";
			button = "Start";
			data = 13;
		}
		
		String displayName = fireworkName.substring(0, 1).toUpperCase() + fireworkName.substring(1);
		
		// The title is the colour code plus the capitalised name, which the listener strips and
		// lower-cases back into the stored name.
		Inventory inventory = Bukkit.createInventory(null, 9, titleColour+displayName);
		
		int locationCount = FireworkStorage.getInstance().getLocationCount(displayName.toLowerCase());
		
		inventory.setItem(0, createItem(Material.ARROW, "§eBack", (short)0, 1, "§7Go back"));
		// The wool colour is chosen from data, so a running firework shows red wool labelled Stop.
		inventory.setItem(2, createItem(data == 14 ? Material.RED_WOOL : Material.GREEN_WOOL, buttonColour+button, (short)data, 1, buttonColour+button+" §7"+displayName));
		// The Set item's stack size shows the location count; with no locations it uses a stack of
		// 1 and a red 0 in the lore.
		if(locationCount == 0) {
			inventory.setItem(4, createItem(Material.IRON_PICKAXE, "§eSet", (short)4, 1, "§c0 §7firework points set."));
		}else {
			inventory.setItem(4, createItem(Material.IRON_PICKAXE, "§eSet", (short)4, locationCount, "§a"+locationCount+" §7firework points set."));
		}
		inventory.setItem(6, createItem(Material.RED_WOOL, "§cDelete", (short)14, 1, "§cDelete§7 "+displayName));
		
		player.openInventory(inventory);
	}
	
	/**
	 * ItemStack creator.
	 */
	private static ItemStack createItem(Material material, String displayname, short data, int amount, String lore){
		ItemStack item;
		// With data 0 the constructor without a data value is used.
		if(data == 0) {
			item = new ItemStack(material, amount);
		}else {
			item = new ItemStack(material, amount, data);
		}
		ItemMeta im = item.getItemMeta();
		// Each semicolon starts a new lore line, so a;b gives two lines.
		String[] loreParts = lore.split(";");
		List<String> loreLines = new ArrayList<String>();
		for (int a = 0; a < loreParts.length; a++) {
			loreLines.add(loreParts[a]);
		}
		
		im.setDisplayName(displayname);
		im.setLore(loreLines);
		item.setItemMeta(im);
		return item;
	}
	
	/**
	 * Inventory size: smallest multiple of 9 that fits the amount, at most 54.
	 */
	private static Integer getInventorySize(int amount) {
		// Smallest multiple of 9 that fits, for example 10 names give 18 slots and 0 names give 9.
		if(amount <= 9) {
			return 9;
		}else if(amount <= 18 ){
			return 18;
		}else if(amount <= 27) {
			return 27;
		}else if(amount <= 36) {
			return 36;
		}else if(amount <= 45) {
			return 45;
		}else{
			// Anything above 45 gets the 54-slot maximum.
			return 54;
		}
	}
}
