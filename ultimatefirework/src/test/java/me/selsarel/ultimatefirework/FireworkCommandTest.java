/*
 * Drives the firework command on a fresh server in a temporary folder for each test, checking the
 * chat text gathered by take and the YAML files in the plugin's data folder. Each test starts from
 * Servers.start, so steve is an operator standing at world 10 64 -3 and the start's output is
 * already taken. Most assertions pass the whole output as their message, so a failure shows what
 * the command printed.
 */
package me.selsarel.ultimatefirework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Server;

class FireworkCommandTest {
	@TempDir
	File folder;
	
	private Server server;
	
	@BeforeEach
	void start() throws Exception {
		server = Servers.start(folder);
	}
	
	@Test
	void addCreatesOrEmptiesTheFirework() throws Exception {
		// The name is lower-cased for the file and capitalised for the message: NIGHT becomes
		// data/night.yml and is shown as Night.
		server.run("firework add NIGHT");
		assertTrue(server.take().contains("You added §aNight§7!"));
		assertTrue(Servers.file(folder, "data/night.yml").exists());
		
		server.run("as steve firework addloc night");
		// Adding a name that already exists must clear its points, so the world entry written by
		// addloc is gone from the file afterwards.
		server.run("firework add night");
		assertFalse(Servers.read(folder, "data/night.yml").contains("world"));
		
		// Without a name the command answers with its usage line instead of adding anything.
		server.run("firework add");
		assertTrue(server.take().contains("/§aFirework add §8<§aname§8>"));
	}
	
	@Test
	void addlocStoresThePlayersBlockUnderTheNextId() throws Exception {
		server.run("firework add night");
		server.run("as steve firework addloc night");
		// The expected file below holds 1;2;-4 for 1.7 2 -3.2, so the stored point is the block
		// under the player, with each coordinate rounded down.
		server.run("join steve world_nether 1.7 2 -3.2");
		server.run("as steve firework addloc Night");
		String output = server.take();
		assertTrue(output.contains("[steve] §8[§aFirework§8]§e §7You added a location to §aNight§7! §8[§e0§8]"), output);
		assertTrue(output.contains("§8[§e1§8]"), output);
		// Ids are given in order from 0, one per addloc, and each entry is world;x;y;z.
		assertEquals("'0': world;10;64;-3\n'1': world_nether;1;2;-4\n", Servers.read(folder, "data/night.yml"));
		
		// The console has no position, so addloc is refused for it.
		server.run("firework addloc night");
		assertTrue(server.take().contains("Only ingame aviable!"));
		// A name that was never added can't take locations.
		server.run("as steve firework addloc day");
		assertTrue(server.take().contains("Could not add locations to that!"));
	}
	
	@Test
	void removeStopsAndForgetsTheFirework() {
		server.run("firework add night");
		server.run("as steve firework addloc night");
		server.run("firework start night");
		server.run("firework remove night");
		server.take();
		
		assertFalse(Servers.file(folder, "data/night.yml").exists());
		// Stop reports nothing running, so remove also ended the run started just before.
		server.run("firework stop night");
		server.run("firework list");
		String output = server.take();
		assertTrue(output.contains("This firework is not running!"), output);
		assertTrue(output.contains("No fireworks found!"), output);
	}
	
	@Test
	void checkCountsFireworksWithoutValidPoints() throws Exception {
		// With no fireworks, check reports that instead of an error count.
		server.run("firework check");
		assertTrue(server.take().contains("No fireworks found!"));
		
		server.run("firework add night");
		server.run("firework check");
		String output = server.take();
		// A firework without points counts as one error.
		assertTrue(output.contains("No firework spawnpoints set for§e night"), output);
		assertTrue(output.contains("§e1 §cerrors found!"), output);
		
		server.run("as steve firework addloc night");
		server.run("firework check");
		assertTrue(server.take().contains("No errors found! Everything fine!"));
		
		// A point in a world that the server does not have.
		Servers.write(folder, "data/day.yml", "'0': world_the_end;1;2;3\n");
		// The file written by hand is only seen after a reload.
		server.run("firework reload");
		server.run("firework check");
		output = server.take();
		assertTrue(output.contains("Invalid location §eday §8[§a0§8]"), output);
		assertTrue(output.contains("§e1 §cerrors found!"), output);
	}
	
	@Test
	void refusesWithoutPermissionOrSubcommand() {
		// alex joins but is not made an operator, so the command is refused.
		server.run("join alex world 0 64 0");
		server.run("as alex firework list");
		assertTrue(server.take().contains("[alex] §8[§aFirework§8]§e §cYou are not permitted to do that!"));
		
		server.run("firework");
		String output = server.take();
		assertTrue(output.contains("Invalid input!"), output);
		assertTrue(output.contains("Commands: "), output);
		
		// An unknown subcommand prints the command list without the invalid-input line that a bare
		// firework gives.
		server.run("firework fly");
		output = server.take();
		assertTrue(output.contains("menu - Open fireworks menu"), output);
		assertFalse(output.contains("Invalid input!"), output);
	}
	
	@Test
	void reloadFindsFireworksAddedByHand() throws Exception {
		Servers.write(folder, "data/day.yml", "");
		server.run("firework reload");
		server.run("firework list");
		String output = server.take();
		assertTrue(output.contains("Successful reloaded files!"), output);
		assertTrue(output.contains("§cDay"), output);
	}
}
