package me.selsarel.ultimatefirework.storage;

import me.selsarel.ultimatefirework.UltimateFirework;
import me.selsarel.ultimatefirework.config.ConfigManager;

/**
 * Starts the fireworks named in autostart.list when the plugin is enabled.
 */
public final class Initializer {
	
	/**
	 * @param plugin the plugin being enabled
	 */
	public Initializer(UltimateFirework plugin) {
		for (String entry : ConfigManager.getInstance().getStringList("autostart.list")) {
			// Names are lower-cased as the command does; the placeholder lines of the default
			// list name no firework and are skipped.
			String fireworkName = entry.toLowerCase();
			if (FireworkStorage.getInstance().exists(fireworkName) && !FireworkScheduler.getInstance().isRunning(fireworkName)) {
				FireworkScheduler.getInstance().start(fireworkName);
			}
		}
	}
}
