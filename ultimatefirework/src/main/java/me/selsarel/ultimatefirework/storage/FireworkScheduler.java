package me.selsarel.ultimatefirework.storage;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.selsarel.ultimatefirework.UltimateFirework;
import me.selsarel.ultimatefirework.config.ConfigManager;
import me.selsarel.ultimatefirework.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitTask;

/**
 * Launches the fireworks: after firework.delay, then every firework.interval, one rocket at a
 * random stored point, until it is stopped or autostop.delay has passed.
 */
public final class FireworkScheduler {
	
	private static FireworkScheduler instance = new FireworkScheduler();
	
	public static FireworkScheduler getInstance() {
		return instance;
	}
	
	/**
	 * Running fireworks by name, each with its launch task and its autostop task.
	 */
	private HashMap<String, BukkitTask[]> running = new HashMap<String, BukkitTask[]>();
	
	private Random random = new Random();
	
	private int delay;
	private int interval;
	private int autostop;
	private long time;
	
	/**
	 * Reload the timings from the config; the starts after it use them.
	 */
	public final void reload() {
		delay = ConfigManager.getInstance().getDelayTicks("firework.delay");
		interval = ConfigManager.getInstance().getDelayTicks("firework.interval");
		autostop = ConfigManager.getInstance().getDelayTicks("autostop.delay");
		time = ConfigManager.getInstance().getLong("firework.time");
	}
	
	/**
	 * Is the firework running?
	 */
	public final boolean isRunning(String fireworkName) {
		return running.containsKey(fireworkName);
	}
	
	/**
	 * Start firework.
	 */
	public final void start(final String fireworkName) {
		for (World world : FireworkStorage.getInstance().getWorlds(fireworkName)) {
			// A world that is not loaded appears as null.
			if (world != null) {
				world.setTime(time);
			}
		}
		
		BukkitTask launch = Bukkit.getScheduler().runTaskTimer(UltimateFirework.getInstance(), () -> launch(fireworkName), delay, interval);
		BukkitTask autostopTask = Bukkit.getScheduler().runTaskLater(UltimateFirework.getInstance(), () -> stop(fireworkName), autostop);
		running.put(fireworkName, new BukkitTask[] {launch, autostopTask});
		FileLogger.writeLog("Started firework " + fireworkName + System.lineSeparator());
	}
	
	/**
	 * Stop firework; nothing happens for one that is not running.
	 */
	public final void stop(String fireworkName) {
		BukkitTask[] tasks = running.remove(fireworkName);
		if (tasks == null) {
			return;
		}
		
		for (BukkitTask task : tasks) {
			task.cancel();
		}
		FileLogger.writeLog("Stopped firework " + fireworkName + System.lineSeparator());
	}
	
	/**
	 * Launch one rocket at a random point of the firework.
	 */
	private void launch(String fireworkName) {
		// Points may be added after the start, so a firework without any waits for one.
		if (!FireworkStorage.getInstance().hasLocations(fireworkName)) {
			return;
		}
		
		Location loc = FireworkStorage.getInstance().getRandomLocation(fireworkName);
		FireworkEffect.Type[] types = FireworkEffect.Type.values();
		FireworkEffect effect = FireworkEffect.builder().with(types[random.nextInt(types.length)]).withColor(Color.fromRGB(random.nextInt(256), random.nextInt(256), random.nextInt(256))).build();
		
		loc.getWorld().spawn(loc, Firework.class, firework -> {
			FireworkMeta meta = firework.getFireworkMeta();
			meta.addEffect(effect);
			firework.setFireworkMeta(meta);
		});
	}
	
	/**
	 * List fireworks, green while running and red while not.
	 */
	public final void listFireworks(CommandSender sender) {
		List<String> fireworkNames = FireworkStorage.getInstance().getFireworkNames();
		if (fireworkNames.size() == 0) {
			MessageUtil.sendPrefixed(sender, "§cNo fireworks found!");
			return;
		}
		
		for (String fireworkName : fireworkNames) {
			String colour = isRunning(fireworkName) ? "§a" : "§c";
			MessageUtil.sendPrefixed(sender, colour + fireworkName.substring(0, 1).toUpperCase() + fireworkName.substring(1));
		}
	}
}
