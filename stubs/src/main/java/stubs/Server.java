// Stand-in for a Minecraft server, which is not rebuilt here: it loads one plug-in, runs console
// lines, ticks the scheduler 20 times a second and prints what a person on the server would see.
// Tests start it in-process and take the same path as the console.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Server {
	public final BukkitScheduler scheduler = new BukkitScheduler();
	public final PluginManager pluginManager = new PluginManager();
	public final Map<String, World> worlds = new HashMap<String, World>();
	/**
	 * The console has every permission.
	 */
	public final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print(message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final StringBuilder output = new StringBuilder();
	private JavaPlugin plugin;

	private Server() {
		worlds.put("world", new World(this, "world"));
		worlds.put("world_nether", new World(this, "world_nether"));
	}

	/**
	 * Usage: java -jar stubs.jar PLUGIN_JAR; then one console line at a time until stop or the
	 * end of input.
	 */
	public static void main(String[] args) throws Exception {
		Server server = start(new File("."), new File(args[0]).toURI().toURL());
		ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
		thread.scheduleAtFixedRate(() -> server.tick(1), 50, 50, TimeUnit.MILLISECONDS);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			String command = line;
			thread.execute(() -> server.run(command));
		}
		thread.shutdown();
		thread.awaitTermination(10, TimeUnit.SECONDS);
		System.exit(0);
	}

	/**
	 * Loads the plug-in from its jar or classes folder in a class loader of its own, as a server
	 * does, gives it the data folder plugins/NAME/ under the folder, and enables it.
	 */
	public static Server start(File folder, URL pluginJar) throws Exception {
		// The last server's threads finish first, so that nothing they print comes here.
		if (Bukkit.getServer() != null) {
			Bukkit.getServer().scheduler.awaitAsync();
		}
		Server server = new Server();
		Bukkit.setServer(server);
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginJar }, Server.class.getClassLoader()) {
			// The plug-in's own classes are loaded here first, so each server has fresh ones.
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded == null && findResource(name.replace('.', '/') + ".class") != null) {
						loaded = findClass(name);
					}
					return loaded != null ? loaded : super.loadClass(name, resolve);
				}
			}
		};
		PluginDescriptionFile description;
		try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(stream);
		}
		server.plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		server.plugin.init(new File(folder, "plugins/" + description.getName()), description);
		server.print("Enabling " + description.getName() + " v" + description.getVersion());
		server.plugin.onEnable();
		return server;
	}

	/**
	 * Runs one console line: a command with its arguments, or join PLAYER WORLD X Y Z, op PLAYER,
	 * as PLAYER COMMAND, click PLAYER SLOT.
	 */
	public void run(String line) {
		String[] words = line.trim().split(" +");
		try {
			switch (words[0]) {
			case "join":
				World world = Objects.requireNonNull(worlds.get(words[2]), "no world " + words[2]);
				players.computeIfAbsent(words[1], name -> {
					print(name + " joined the game");
					return new Player(this, name);
				}).teleport(new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
				break;
			case "op":
				player(words[1]).setOp(true);
				break;
			case "as":
				dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
				break;
			case "click":
				Player player = player(words[1]);
				InventoryClickEvent event = new InventoryClickEvent(Objects.requireNonNull(player.getOpenInventory(), "no inventory open"), Integer.parseInt(words[2]));
				pluginManager.callEvent(event);
				player.sendMessage("click on slot " + words[2] + (event.isCancelled() ? " cancelled" : ""));
				break;
			default:
				dispatch(console, words);
			}
		} catch (RuntimeException e) {
			print("Error: " + e);
		}
	}

	private Player player(String name) {
		return Objects.requireNonNull(players.get(name), "no player " + name);
	}

	private void dispatch(CommandSender sender, String[] words) {
		PluginCommand command = plugin.getDescription().getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	/**
	 * Prints the line without colour codes; take() gives it back as it was sent.
	 */
	public synchronized void print(String line) {
		System.out.println(ChatColor.stripColor(line));
		output.append(line).append('\n');
	}

	/**
	 * @return the lines printed since the last call, with their colour codes, once the tasks on
	 *         threads of their own are done
	 */
	public String take() {
		scheduler.awaitAsync();
		synchronized (this) {
			String result = output.toString();
			output.setLength(0);
			return result;
		}
	}
}
