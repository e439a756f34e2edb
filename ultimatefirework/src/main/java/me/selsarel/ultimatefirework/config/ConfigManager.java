/*
 * Keeps config.yml from the plugin data folder in memory as a singleton. createDefaults ensures
 * the folder and file exist, then writes default keys only where they are missing and saves after
 * each group, so user edits survive. The defaults are string delays such as "5s", a string
 * boolean, a placeholder autostart string list and a numeric firework.time. reload re-reads the
 * file, the getters read the in-memory copy, and getDelayTicks turns time strings into ticks.
 */
package me.selsarel.ultimatefirework.config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.selsarel.ultimatefirework.UltimateFirework;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public final class ConfigManager {
	/**
	 * The instance is built eagerly on first class access, which runs the field initializers
	 * below.
	 */
	private static ConfigManager instance = new ConfigManager();
	
	public static ConfigManager getInstance() {
		return instance;
	}
	
	/**
	 * Depends on UltimateFirework.getInstance() already being set, so the class must not be
	 * touched before onEnable assigns it.
	 */
	private File configFile = new File(UltimateFirework.getInstance().getDataFolder(), "config.yml");
	private FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
	
	public final void createDefaults() {
		File folder = new File(UltimateFirework.getInstance().getDataFolder().getAbsolutePath());
		
		if (!folder.exists()) {
			folder.mkdirs();
		}
		
		if (!configFile.exists()) {
			try {
				configFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		setDefaults();
	}
	
	public final void reload() {
		config = YamlConfiguration.loadConfiguration(configFile);
	}
	

	private void setDefaults() {
		Map<String, String> defaults = new HashMap<String, String>();
		defaults.put("firework.delay", "1s");
		defaults.put("firework.interval", "5s");
		defaults.put("autostop.delay", "5m");
		defaults.put("updatenotify", "true");
		
		setMissingDefaults(defaults);
		
		setMissingDefaults(new HashMap<String, String>());
		
		Map<String, List<String>> stringList = new HashMap<String, List<String>>();
		
		List<String> autostart = new ArrayList<String>();
		autostart.add("Here list all");
		autostart.add("fireworks you");
		autostart.add("want to auto start");
		stringList.put("autostart.list", autostart);
		
		setMissingDefaults(stringList);
		
		Map<String, Long> longMap = new HashMap<String, Long>();
		longMap.put("firework.time", 13000L);
		
		setMissingDefaults(longMap);
	}
	
	@SuppressWarnings("rawtypes")
	private void setMissingDefaults(Map def) {
		Iterator it = def.entrySet().iterator();
				
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry)it.next();

			String toSet = pair.getKey().toString();
			
			// Only absent keys are filled, so an existing value, even of another type, is left
			// unchanged.
			if (config.get(toSet) == null) {
				config.set(toSet, pair.getValue());
			}
		}
		
		try {
			// The whole file is written on every call, including when no key was added.
			config.save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void save() {
		try {
			config.save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String getString(String path) {
		return config.getString(path);
	}
	
	private Integer getInt(String path) {		
		return config.getInt(path);
	}
	
	public final Boolean getBoolean(String path) {		
		// Read as a string, so only "true" in any letter case gives true; a missing key gives
		// null, which parseBoolean treats as false.
		String p = config.getString(path);
		
		return Boolean.parseBoolean(p);
	}
	
	public final List<String> getStringList(String path) {
		return config.getStringList(path);
	}
	
	public final Long getLong(String path) {
		return config.getLong(path);
	}
	
	// Converts values like "5s", "5m" or "1h" into ticks (20 per second); a plain number is taken as ticks
	public final Integer getDelayTicks(String path) {
		String delay = config.getString(path);
		
		try {
			// A value ending in a digit is taken as ticks, so "40" returns 40; an empty or missing
			// value throws here instead of returning.
			if (Character.isDigit(delay.charAt(delay.length()-1))) {
				return Integer.parseInt(delay);
			}
			String lastSign = delay.substring(delay.length()-1, delay.length()); //h m s
			// The number before the suffix is scaled by it, so "5m" gives 5 * 20 * 60 = 6000 ticks
			// and "1s" gives 20; any other suffix leaves the number unscaled.
			int time = Integer.parseInt(delay.substring(0, delay.length()-1)); 
			
			if (lastSign.equalsIgnoreCase("h")) {
				time = time * 20 * 60 * 60;
			} else if (lastSign.equalsIgnoreCase("m")) {
				time = time * 20 * 60;
			} else if (lastSign.equalsIgnoreCase("s")) {
				time = time * 20;
			}
			
			return time;
		} catch (NumberFormatException e) {
			// The whole string is parsed again, so a value like "xs" throws NumberFormatException
			// to the caller.
			return Integer.parseInt(delay);
		} 
	}
}
