package me.selsarel.ultimatefirework.pluginutils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.selsarel.ultimatefirework.storage.FireworkScheduler;
import me.selsarel.ultimatefirework.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the firework chest menus. The overview is rebuilt by loadMenu and kept in pages.
 */
public class MenuManager{
	private static MenuManager instance = new MenuManager();
	public static MenuManager getInstance() {
		return instance;
	}
	
	//HashMap containing all pages with corresponding page number
	private HashMap<Integer, Inventory> pages = new HashMap<Integer, Inventory>();
	
	public void start() {
		loadMenu();
	}
	
	public void reload() {
		loadMenu();
	}
	
	/**
	 *  loads pages
	 */
	public void loadMenu() {
		pages.clear();
		
		List<String> fireworks = Filemanager.getInstance().getFireworks();
		// Sorts the list shared with Filemanager, so its order changes there too.
		Collections.sort(fireworks, Collator.getInstance());
		
		Inventory inv = Bukkit.createInventory(null, getPageSize(fireworks.size()), "Fireworks");
		
		//set items to body
		int i = 0;
		for(String fw : fireworks) {
			if(i == inv.getSize()) {
				break;
			}
			// Wool data 13 is green and 14 is red, matching the §a/§c name colour for active and
			// inactive.
			short data = 13;
			String colour = "§a";
			
			if(!FireworkScheduler.getInstance().isRunning(fw)) {
				data = 14;
				colour = "§c";
			}
			
			// Stack size i+1 numbers the items 1, 2, 3 and so on in slot order.
			ItemStack is = new ItemStack(Material.WOOL, (i+1), data);
			ItemMeta im = is.getItemMeta();
			
			im.setDisplayName(colour+fw.substring(0, 1).toUpperCase() + fw.substring(1));
			
			is.setItemMeta(im);
			
			inv.setItem(i, is);
			i++;
		}
		
		//implement page
		pages.put(pages.size(), inv);
	}
	
	/**
	 * opens page for player
	 * @param p Player
	 * @param i page
	 */
	public void openPage(Player p, int i) {
		if(Filemanager.getInstance().getFireworks().size() == 0) {
			MessageUtil.sendPrefixed(p, "§cNo fireworks found!");
			return;
		}
		
		// Only page 0 is built, so other numbers give no inventory.
		p.openInventory(pages.get(i));
	}
	
	/**
	 * opens up option menu for a firework
	 * @param p player
	 * @param firework firework name
	 */
	public void openFirework(Player p, String firework) {
		//set layout depending on status
		short data = 14;
		String colour = "§a";
		String buttonColour = "§c";
		String mode = "Stop";
		
		if(!FireworkScheduler.getInstance().isRunning(firework)) {
			colour = "§c";
			buttonColour = "§a";
			mode = "Start";
			data = 13;
		}
		
		//name layout
		firework = firework.substring(0,  1).toUpperCase() + firework.substring(1);
		
		Inventory inv = Bukkit.createInventory(null, 9, colour + firework);
		
		// The name was capitalised for the title above, so it is lowercased again to find the
		// file.
		int i = Filemanager.getInstance().getSize(firework.toLowerCase());
		
		inv.setItem(0, getItemStack(Material.DARK_OAK_DOOR_ITEM, "§eBack", (short) 0, 1, "§7Go back"));
		
		inv.setItem(2, getItemStack(Material.WOOL, buttonColour + mode, data, 1, buttonColour + mode + " §7" + firework));
		
		// A stack cannot hold 0 items, so an empty firework shows one pickaxe with a red 0.
		if(i == 0) {
			inv.setItem(4, getItemStack(Material.IRON_PICKAXE, "§eSet", (short) 4, 1, "§c0 §7firework points set."));
		} else {
			inv.setItem(4, getItemStack(Material.IRON_PICKAXE, "§eSet", (short) 4, i, "§a" + i + " §7firework points set."));
		}
		
		inv.setItem(6, getItemStack(Material.WOOL, "§cDelete", (short) 14, 1, "§cDelete§7 " + firework));
		
		p.openInventory(inv);
	}
	
	/**
	 *  creates ItemStack
	 * @param material ItemStack Material
	 * @param name display name
	 * @param subid subid ex: black wool
	 * @param amount amount of items
	 * @param lore usable for seperating via ";"
	 * @return the created ItemStack
	 */
	private ItemStack getItemStack(Material material, String name, short subid, int amount, String lore) {
		ItemStack is;
		// Data 0 uses the constructor without a data value.
		if(subid == 0) {
			is = new ItemStack(material, amount);
		} else {
			is = new ItemStack(material, amount, subid);
		}
		ItemMeta im = is.getItemMeta();
		
		String[] parts;
		// Each ";"-separated part becomes one lore line.
		parts = lore.split(";");
		List<String> data = new ArrayList<String>();
		
		for(String part : parts) {
			data.add(part);
		}
		
		im.setDisplayName(name);
		im.setLore(data);
		
		is.setItemMeta(im);
		
		return is;
	}
	
	/**
	 * 
	 * @param i firework amount
	 * @return rounds up to full inventory size, at most 54 slots
	 */
	private Integer getPageSize(int i) {
		// Rounds up to a multiple of 9, capped at 54, e.g. 10 fireworks give 18 slots and 60 give
		// 54.
		if(i <= 9) {
			return 9;
		} else if(i <= 18) {
			return 18;
		} else if(i <= 27) {
			return 27;
		} else if(i <= 36) {
			return 36;
		} else if(i <= 45) {
			return 45;
		}
		return 54;
	}
}
