// Stand-in for the Bukkit API: a world of the stand-in server, which prints what changes in it.
package org.bukkit;

import java.util.function.Consumer;

import org.bukkit.entity.Firework;

import stubs.Server;

public class World {
	private final Server server;
	private final String name;

	public World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTime(long time) {
		server.print("Time in " + name + " set to " + time);
	}

	/**
	 * Spawns an entity; a firework is the one kind this server has. The function sets it up
	 * before it goes up.
	 */
	public <T> T spawn(Location location, Class<T> clazz, Consumer<? super T> function) {
		Firework firework = new Firework();
		T entity = clazz.cast(firework);
		function.accept(entity);
		server.print("Firework launched in " + name + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ() + ": " + firework.getFireworkMeta().getEffects());
		return entity;
	}
}
