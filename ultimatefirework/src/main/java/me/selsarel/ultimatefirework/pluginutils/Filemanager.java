/*
 * Keeps firework spawn-point data as one YAML file per firework in a "data" folder under the
 * plugin's data folder, and keeps an in-memory list of firework names built from those file names.
 * Each file holds entries numbered from 0, each a "world;x;y;z" string. Every read or write loads
 * the file from disk again, so no cached contents can go stale. start and reload rebuild the name
 * list from the folder, and addFirework and deleteData call reload after changing files so the
 * list follows the disk. checkAll walks that list and parses every stored entry to report the ones
 * that cannot be turned into a location.
 */
package me.selsarel.ultimatefirework.pluginutils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import me.selsarel.ultimatefirework.UltimateFirework;
import me.selsarel.ultimatefirework.storage.FireworkScheduler;
import me.selsarel.ultimatefirework.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Shared through the eagerly created static instance returned by getInstance.
 */
public class Filemanager {
	private static Filemanager instance = new Filemanager();
	public static Filemanager getInstance() {
		return instance;
	}
	
	//arraylist containing all fireworks (sorted alphabetically by Menumanager)
	private List<String> fireworks = new ArrayList<String>();
	
	public void start() {
		loadFireworks();
		checkAll(Bukkit.getConsoleSender());
	}
	
	public void reload() {
		loadFireworks();
	}
	
	public void registerData(Player player, String name) {
		// Lower-casing keeps file names consistent; the message below capitalises only the first
		// letter for display.
		name = name.toLowerCase();
		FileConfiguration fc = getFileconfiguration(name);
		
		Location loc = player.getLocation();
		
		// The new id is the current entry count, so entries "0", "1" and "2" give id "3", keeping
		// ids in the 0..size-1 range that getRandomLocation and checkAll index.
		String id = String.valueOf(fc.getKeys(false).size());
		
		// Block coordinates are stored, so fractional positions are dropped.
		fc.set(id, loc.getWorld().getName() + ";" + loc.getBlockX() + ";" + loc.getBlockY() + ";" + loc.getBlockZ());
		save(fc, name);
		
		MessageUtil.sendPrefixed(player, "§7You added a location to §a" + name.substring(0,  1).toUpperCase() + name.substring(1) + "§7! §8[§e" + id + "§8]");
	}
	
	public void addFirework(String name) {
		File folder = new File(UltimateFirework.getInstance().getDataFolder() + "/data");
		
		File file = new File(UltimateFirework.getInstance().getDataFolder() + "/data", name + ".yml");
		// An existing file is emptied by setting every top-level key to null and saving, which
		// resets its points and leaves the file in place.
		if(file.exists()) {
			FileConfiguration fileConfiguration = getFileconfiguration(name);
			for(String key : fileConfiguration.getKeys(false)) {
				fileConfiguration.set(key, null);
			}
			save(fileConfiguration, name);
			reload();
		} else {
			try {
				// mkdirs is needed the first time, when the data folder may not exist yet.
				folder.mkdirs();
				file.createNewFile();
				reload();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

	}
	
	public void deleteData(String name) {
		// The scheduler is stopped for this name before its file goes, so it is not left running
		// for a deleted firework.
		FireworkScheduler.getInstance().stop(name);
		getFile(name).delete();
		reload();
	}
	
	private Location getLocation(String name, int id) {
		FileConfiguration fc = getFileconfiguration(name);
		
		// A missing id makes getString return null, and split then throws NullPointerException,
		// which checkAll reports as an invalid location. An unknown world name throws it too.
		String s = fc.getString(String.valueOf(id));
		String[] parts;
		parts = s.split(";");
		List<String> data = new ArrayList<String>();
		
		for(String part : parts) {
			data.add(part);
		}
		
		// Bukkit.getWorld returns null for an unknown world, and requireNonNull turns that into
		// the NullPointerException checkAll catches.
		return new Location(Objects.requireNonNull(Bukkit.getWorld(data.get(0))), Double.parseDouble(data.get(1)), Double.parseDouble(data.get(2)), Double.parseDouble(data.get(3)));
	}
	
	/**
	 * Counts only top-level keys, which is the number of stored points.
	 */
	public Integer getSize(String name) {
		return getFileconfiguration(name).getKeys(false).size();
	}

	public Location getRandomLocation(String name) {
		Random r = new Random();
		// nextInt throws IllegalArgumentException on 0, so a firework with no points must be
		// screened first, e.g. with checkStart.
		int i = (r.nextInt(getSize(name)));
		
		return getLocation(name, i);
	}
	
	private World getWorld(String name, int id) {
		FileConfiguration fc = getFileconfiguration(name);
		
		String s = fc.getString(String.valueOf(id));
		String[] parts;
		parts = s.split(";");
		List<String> data = new ArrayList<String>();
		
		for(String part : parts) {
			data.add(part);
		}
		
		// Unlike getLocation, an unknown world gives null here instead of an exception.
		return Bukkit.getWorld(data.get(0));
	}
	
	/**
	 * 
	 * @param name firework name
	 * @return list of worlds used in configuration
	 */
	public List getWorlds(String name) {
		List<World> worlds = new ArrayList<World>();
		
		for(String key : getFileconfiguration(name).getKeys(false)) {
			// Keys are parsed as ints, so a non-numeric key throws NumberFormatException.
			World w = getWorld(name, Integer.parseInt(key));
			
			// contains keeps each world once; a null from an unknown world is also added only
			// once.
			if(worlds.contains(w)) {
				continue;
			}
			
			worlds.add(w);
		}
		
		return worlds;
	}
	
	private void save(FileConfiguration fileConfiguration, String name) {
		try {
			fileConfiguration.save(getFile(name));
		} catch (IOException ex) {
			// A failed save is only printed, so callers carry on as if it succeeded.
			ex.printStackTrace();
		}
	}
	
	private File getFile(String name) {
		return new File(UltimateFirework.getInstance().getDataFolder() + "/data", name + ".yml");
	}
	
	private FileConfiguration getFileconfiguration(String name) {
		// A missing file loads as an empty configuration, which is why getSize gives 0 for it.
		return YamlConfiguration.loadConfiguration(getFile(name));
	}
	
	/**
	 * 
	 * @param name firework name
	 * @return check if spawnpoints set for that firework
	 */
	public boolean checkStart(String name) {
		if(!exists(name)) {
			return false;
		}
		
		if(getSize(name) == 0) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * loads all fireworks from the "data" folder inside the plugin's data folder
	 * and stores names in loaded ArrayList
	 */
	private void loadFireworks(){
		fireworks.clear();
        
        File folder = new File(UltimateFirework.getInstance().getDataFolder() + "/data");
        File[] listOfFiles = folder.listFiles();

        // listFiles returns null when the data folder does not exist yet.
        if(listOfFiles == null) {
        	return;
        }
        
        if(listOfFiles.length == 0) {
        	return;
        }
        
        for (int i = 0; i < listOfFiles.length; i++) {
            if (listOfFiles[i].isFile()) {
                // The last four characters are compared case-insensitively, so "newyear.YML" is
                // listed as "newyear".
                if (listOfFiles[i].getName().length() >= 4 && listOfFiles[i].getName().substring(listOfFiles[i].getName().length() - 4).equalsIgnoreCase(".yml")) {
                	fireworks.add(listOfFiles[i].getName().substring(0, listOfFiles[i].getName().length() - 4));
                }
            }
        }
	}
	
	/**
	 * Returns the list itself, not a copy, so a caller that sorts it changes the order seen here.
	 */
	public List getFireworks() {
		return fireworks;
	}
	
	/**
	 * checks all fireworks for errors
	 * @param s CommandSender that gets error messages
	 */
	public void checkAll(CommandSender s) {
		if(fireworks.size() == 0) {
			MessageUtil.sendPrefixed(s, "§cNo fireworks found!");
			return;
		}
		
		MessageUtil.sendPrefixed(s, "§7Searching for errors...");
		
		int count;
		int err = 0;
		
		for(String key : fireworks) {
			// A firework with no points is counted once here; its loop below then runs zero times.
			if(!checkStart(key)) {
				s.sendMessage("§cNo firework spawnpoints set for§e " + key + "§c!");
				err = err+1;
			}
			
			count = getFileconfiguration(key).getKeys(false).size();
			
			for(int i = 0; i < count; i++) {
				try {
					getLocation(key, i);
				} catch(NullPointerException ex) {
					s.sendMessage("§cInvalid location §e" + key + " §8[§a" + i + "§8]§c! World deleted?");
					err = err+1;
				}
			}
		}
		
		if(err != 0) {
			MessageUtil.sendPrefixed(s, "§e" + err + " §cerrors found!");
		} else {
			MessageUtil.sendPrefixed(s, "§aNo errors found! Everything fine!");
		}
	}
	
	public boolean check(String name) {
		if(!exists(name)) {
			return false;
		}
		
		return true;
	}
	
	private boolean exists(String name) {
		File file = getFile(name);
		if(!file.exists()) {
			return false;
		}
		
		return true;
	}
}
