/*
 * Bukkit plugin entry point that stores itself in a static field, prepares config.yml defaults,
 * reloads the storage, scheduler and menu singletons, then registers the inventory listener and
 * the ultimatefirework command executor, checks for updates and constructs an Initializer with
 * itself.
 */
package me.selsarel.ultimatefirework;

import me.selsarel.ultimatefirework.command.FireworkCommand;
import me.selsarel.ultimatefirework.config.ConfigManager;
import me.selsarel.ultimatefirework.listener.FireworkInventoryListener;
import me.selsarel.ultimatefirework.storage.FireworkMenu;
import me.selsarel.ultimatefirework.storage.FireworkScheduler;
import me.selsarel.ultimatefirework.storage.FireworkStorage;
import me.selsarel.ultimatefirework.storage.Initializer;
import me.selsarel.ultimatefirework.storage.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class UltimateFirework extends JavaPlugin{
	
	private static UltimateFirework instance;
	
	/**
	 * @return the running plugin instance
	 */
	public static UltimateFirework getInstance() {
		return instance;
	}
	
	@Override
	public void onEnable() {
		// This has to run first: ConfigManager's field initializers call
		// getInstance().getDataFolder() when that class is first touched, and a null instance
		// would throw there.
		instance = this;
		ConfigManager.getInstance().createDefaults();
		FireworkStorage.getInstance().reload();
		FireworkScheduler.getInstance().reload();
		FireworkMenu.getInstance().reload();
		registerListeners();
		registerCommand();
		UpdateChecker.checkForUpdates();
		new Initializer(this);
	}
	
	private void registerCommand() {
		getCommand("ultimatefirework").setExecutor(new FireworkCommand());
	}

	private void registerListeners() {
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new FireworkInventoryListener(), this);
	}


}
