/*
 * Tests the chest menu by playing steve's clicks through the click helper and reading each opened
 * inventory from the output as slot, material, name and amount lines. Wool and name colours follow
 * the running state: green while running, red while stopped. Clicking a firework opens its own
 * page with Back, Start or Stop, Set and Delete at slots 0, 2, 4 and 6, and every click must be
 * cancelled.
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

class FireworkMenuTest {
	@TempDir
	File folder;
	
	private Server server;
	
	@BeforeEach
	void start() throws Exception {
		server = Servers.start(folder);
	}
	
	@Test
	void menuOpensOnlyForPlayersWithFireworks() {
		server.run("as steve firework menu");
		// steve may open the menu but has no fireworks yet, while the console gets no menu at all.
		assertTrue(server.take().contains("[steve] §8[§aFirework§8]§e §cNo fireworks found!"));
		server.run("firework add night");
		server.run("firework menu");
		assertTrue(server.take().contains("Only ingame!"));
	}
	
	@Test
	void buttonsStartStopSetDeleteAndGoBack() throws Exception {
		server.run("firework add night");
		server.run("firework add day");
		server.run("as steve firework addloc day");
		server.run("firework start night");
		server.run("as steve firework menu");
		String output = server.take();
		// Fireworks are listed by name, Day before Night, and each amount is the slot plus one:
		// slot 0 is x1, slot 1 is x2.
		assertTrue(output.contains("opens Fireworks\n[steve]   0: RED_WOOL §fDay x1\n[steve]   1: GREEN_WOOL §fNight x2\n"), output);
		
		output = click(0);
		assertTrue(output.contains("opens §cDay\n[steve]   0: ARROW §eBack x1\n[steve]   2: GREEN_WOOL §aStart x1\n[steve]   4: IRON_PICKAXE §eSet x1\n[steve]   6: RED_WOOL §cDelete x1\n"), output);
		
		// Started by command while the menu shows Start: the button starts no second run.
		server.run("firework start day");
		click(2);
		server.run("firework stop day");
		// 200 ticks pass the 1s start delay several times over, so no rocket means the stop ended
		// the only run.
		server.tick(200);
		assertFalse(server.take().contains("Firework launched"));
		
		output = click(2);
		assertTrue(output.contains("opens §aDay"), output);
		assertTrue(output.contains("2: RED_WOOL §cStop"), output);
		// 20 ticks is the 1s delay before the first rocket.
		server.tick(20);
		assertTrue(server.take().contains("Firework launched in world at 10 64 -3"));
		
		output = click(2);
		assertTrue(output.contains("2: GREEN_WOOL §aStart"), output);
		server.tick(200);
		assertFalse(server.take().contains("Firework launched"));
		
		server.run("join steve world 20 70 5");
		// Set adds steve's new block 20 70 5 as id 1 and closes the page.
		output = click(4);
		assertTrue(output.contains("closes §cDay"), output);
		assertTrue(output.contains("You added a location to §aDay§7! §8[§e1§8]"), output);
		assertEquals("'0': world;10;64;-3\n'1': world;20;70;5\n", Servers.read(folder, "data/day.yml"));
		
		server.run("as steve firework menu");
		click(0);
		// Delete removes the file and goes back to the list, where Night moves up to slot 0.
		output = click(6);
		assertFalse(Servers.file(folder, "data/day.yml").exists());
		assertTrue(output.contains("opens Fireworks\n[steve]   0: GREEN_WOOL §fNight x1\n"), output);
		
		click(0);
		// Back on Night's page returns to the main list.
		output = click(0);
		assertTrue(output.contains("closes §aNight\n[steve] opens Fireworks\n"), output);
	}
	
	@Test
	void menuListsTheFirst54Fireworks() throws Exception {
		// This writes 55 files, fw10 to fw64, while the menu has 54 slots, so fw64 is left out and
		// the last slot, 53, holds Fw63 x54.
		for (int i = 10; i < 65; i++) {
			Servers.write(folder, "data/fw" + i + ".yml", "");
		}
		server.run("firework reload");
		server.run("as steve firework menu");
		String output = server.take();
		assertTrue(output.contains("opens Fireworks"), output);
		assertTrue(output.endsWith("53: RED_WOOL §fFw63 x54\n"), output);
	}
	
	/**
	 * Clicks the slot as steve, checks that the click was cancelled, and gives the output.
	 */
	private String click(int slot) {
		server.run("click steve " + slot);
		String output = server.take();
		assertTrue(output.contains("[steve] click on slot " + slot + " cancelled\n"), output);
		return output;
	}
}
