/*
 * Keeps each firework as a YAML file data/<name>.yml in the plugin folder. Its keys 0, 1, 2 and so
 * on map to strings of the form world;x;y;z holding block coordinates. A cached list of names read
 * from those file names is rebuilt by loadFireworkNames, which reload, refreshList, resetFirework
 * and deleteFirework call after changing files. Every other lookup reads the file again through
 * loadConfig, so the counts and locations always reflect what is on disk.
 */
package me.selsarel.ultimatefirework.storage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import me.selsarel.ultimatefirework.UltimateFirework;
import me.selsarel.ultimatefirework.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public final class FireworkStorage {
	
	/**
	 * A single shared instance, created when the class loads.
	 */
	private static FireworkStorage instance = new FireworkStorage(); 
	
	public static FireworkStorage getInstance() {
		return instance;
	}
	
	/**
	 * Contains all firework names.
	 */
	private List<String> fireworkNames = new ArrayList<String>();
	
	/**
	 * Reload.
	 */
	public final void reload() {
		// Names must be loaded first, because checkErrors works through the cached list.
		loadFireworkNames();	
		checkErrors(Bukkit.getConsoleSender());
	}
	
	/**
	 * Refresh firework list.
	 */
	public final void refreshList() {
		loadFireworkNames();
	}
	
	/**
	 * Add location.
	 */
	public final void addLocation(Player player,String fireworkName) {
		// File names are stored in lower case.
		fireworkName = fireworkName.toLowerCase();
		FileConfiguration config = loadConfig(fireworkName);
		Location loc = player.getLocation();
		// The key count becomes the new key: a file with keys 0 to 2 gets key 3. This keeps the
		// keys numbered 0 to n-1 as long as none are removed.
		String count = String.valueOf(config.getKeys(false).size());
		// Block coordinates are stored, so the position is rounded down to whole blocks.
		config.set(count, loc.getWorld().getName() + ";" + loc.getBlockX() + ";" + loc.getBlockY() + ";" + loc.getBlockZ());
		saveConfig(config, fireworkName);
		MessageUtil.sendPrefixed(player,"§7You added a location to §a" + fireworkName.substring(0,1).toUpperCase() + fireworkName.substring(1) +"§7! §8[§e" + count + "§8]");
	}
	
	/**
	 * Reset firework.
	 */
	public final void resetFirework(String fireworkName) {
		File dataFolder = new File(UltimateFirework.getInstance().getDataFolder()+"/data");
		File file = new File(UltimateFirework.getInstance().getDataFolder()+"/data", fireworkName + ".yml");
		
		// An existing file is emptied by setting every top-level key to null, which removes that
		// key when saved.
		if (file.exists()) {
			FileConfiguration config = loadConfig(fireworkName);
			for(String key : config.getKeys(false)) {
				config.set(key, null);
			}
			saveConfig(config, fireworkName);
			refreshList();
		}else {
			try {
				// A missing file is created empty, after its folder, so the firework shows up in
				// the name list.
				dataFolder.mkdirs();
				file.createNewFile();
				refreshList();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Delete firework.
	 */
	public final void deleteFirework(String fireworkName) {
		// The firework is stopped before its file is deleted.
		FireworkScheduler.getInstance().stop(fireworkName);
		File file = getFile(fireworkName);
		file.delete();
		loadFireworkNames();
	}
	
	/**
	 * Get location by ID.
	 */
	private Location getLocation(String fireworkName,int id) {
		FileConfiguration config = loadConfig(fireworkName);
		// A missing key returns null, and split then throws NullPointerException, which
		// checkErrors counts. An unknown world name throws NullPointerException too.
		String entry = config.getString(String.valueOf(id));
		String[] parts = entry.split(";");
		List<String> data = new ArrayList<String>();
		for (int a = 0; a < parts.length; a++) {
			data.add(parts[a]);
		}
		// For example world;10;64;-3 gives a Location at 10.0, 64.0, -3.0 in the world named
		// world.
		String worldname = data.get(0);
		double x = Double.parseDouble(data.get(1));
		double y = Double.parseDouble(data.get(2));
		double z = Double.parseDouble(data.get(3));
		return new Location(Objects.requireNonNull(Bukkit.getWorld(worldname)),x,y,z);
	}
	
	/**
	 * Get location count.
	 */
	public final Integer getLocationCount(String fireworkName) {
		FileConfiguration config = loadConfig(fireworkName);
		// Counts only top-level keys, which is one per stored location.
		return config.getKeys(false).size();
	}
	
	/**
	 * Get random location.
	 */
	public final Location getRandomLocation(String fireworkName) {
		Random r = new Random();
		// nextInt(n) picks a key from 0 to n-1; with n equal to 0 it throws
		// IllegalArgumentException, so the firework must have locations.
		return getLocation(fireworkName, r.nextInt(getLocationCount(fireworkName)));
	}
	
	/**
	 * Get world by ID.
	 */
	private World getWorld(String fireworkName,int id) {
		FileConfiguration config = loadConfig(fireworkName);
		String entry = config.getString(String.valueOf(id));
		String[] parts = entry.split(";");
		List<String> data = new ArrayList<String>();
		for (int a = 0; a < parts.length; a++) {
			data.add(parts[a]);
		}
		String worldname = data.get(0);
		// Returns null when no loaded world has that name.
		return Bukkit.getWorld(worldname);
	}
	
	/**
	 * Get worlds fireworks in.
	 */
	public final List<World> getWorlds(String fireworkName) {
		List<World> result = new ArrayList<World>();
		
		FileConfiguration config = loadConfig(fireworkName);
		for(String a : config.getKeys(false)) {
			// Keys are parsed as integers, so a non-numeric key throws NumberFormatException.
			World world = getWorld(fireworkName,Integer.parseInt(a));
			// Each world is added once, so the result lists distinct worlds.
			if(!result.contains(world)) {
				result.add(world);
			}
		}
		
		return result;
	}
	
	/**
	 * Save config.
	 */
	private void saveConfig(FileConfiguration config, String fireworkName) {
		try {
			config.save(getFile(fireworkName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Get firework file.
	 */
	private static File getFile(String fireworkName) {
		return new File(UltimateFirework.getInstance().getDataFolder() + "/data", fireworkName + ".yml");
	}
	
	/**
	 * Load firework config file.
	 */
	private FileConfiguration loadConfig(String fireworkName) {
		return YamlConfiguration.loadConfiguration(getFile(fireworkName));
	}
	
	/**
	 * Contains locations.
	 */
	public final boolean hasLocations(String fireworkName) {
		// False when the file is missing or when it has no keys.
		if(!fileExists(fireworkName)) {
			return false;
		}else {
			if(getLocationCount(fireworkName) == 0) {
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Load firework names from files.
	 */
	private void loadFireworkNames() {
		// Cleared first, so a missing or empty data folder leaves an empty list.
		fireworkNames.clear();
		File file = new File(UltimateFirework.getInstance().getDataFolder()+"/data");
		// listFiles returns null when the data folder does not exist.
		File[] files = file.listFiles();
		if (files == null || files.length == 0) {
			return;
		}else {
			for (int a = 0; a < files.length; a++) {
				if (files[a].isFile()) {
					// The last four characters are compared without regard to case, so Rocket.YML
					// gives the name Rocket.
					if(files[a].getName().substring(files[a].getName().length() - 4).equalsIgnoreCase(".yml")) {
						fireworkNames.add(files[a].getName().substring(0, files[a].getName().length() - 4));
					}
				}
			}
		}
	}
	
	/**
	 * Get all firework names.
	 */
	public final List<String> getFireworkNames() {
		// Returns the cached list itself, so changes made by callers, such as FireworkMenu's sort,
		// change this list.
		return fireworkNames;
	}
	
	/**
	 * Check for errors.
	 */
	public final void checkErrors(CommandSender player) {
		// With no names, only one message is sent and no file is read.
		if(fireworkNames.size() == 0){
			MessageUtil.sendPrefixed(player, "§cNo fireworks found!");
			return;
		}
		
		MessageUtil.sendPrefixed(player, "§7Searching for errors...");
		
		int errors = 0;
		
		for(String fireworkName : fireworkNames) {
			// A firework with no locations counts as one error.
			if(!hasLocations(fireworkName)) {
				player.sendMessage("§cNo firework spawnpoints set for§e " + fireworkName + "§c!");
				errors++;
			}
			
			FileConfiguration config = loadConfig(fireworkName);
			int count = config.getKeys(false).size();
			// Assumes the keys run from 0 to count-1, as addLocation writes them.
			for(int a = 0; a < count; a++) {
				try {
					getLocation(fireworkName, a);
				}catch (NullPointerException e) {
					player.sendMessage("§cInvalid location §e" + fireworkName + " §8[§a" + a + "§8]§c! World deleted?");
					errors++;
				}
			}
		}
		
		if(errors !=0) {
			MessageUtil.sendPrefixed(player, "§e" + errors + " §cerrors found!");
		}else {
			MessageUtil.sendPrefixed(player, "§aNo errors found! Everything fine!");
		}
		
	}
	
	/**
	 * Does the firework file exist?
	 */
	public final boolean exists(String fireworkName) {
		// Gives the same result as fileExists.
		if(!fileExists(fireworkName)) {
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * Does firework exists?
	 */
	private boolean fileExists(String fireworkName) {
		if(!getFile(fireworkName).exists()) {
			return false;
		}
		return true;
	}
}
