/*
 * Checks the firework scheduler through start, stop, list, reload and autostart by counting ticks,
 * at 20 per second, against firework.delay, firework.interval and autostop.delay in config.yml.
 * Each test first adds night with steve's single point at world 10 64 -3, which every expected
 * launch line names. assertLaunchesAfter advances the clock one tick short and then one more, so
 * an early or a late rocket fails the test.
 */
package me.selsarel.ultimatefirework;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Server;

class FireworkSchedulerTest {
	private static final String LAUNCH = "Firework launched in world at 10 64 -3";
	
	@TempDir
	File folder;
	
	private Server server;
	
	@BeforeEach
	void addNightWithOnePoint() throws Exception {
		server = Servers.start(folder);
		server.run("firework add night");
		server.run("as steve firework addloc night");
		server.take();
	}
	
	@Test
	void startLaunchesEveryIntervalUntilStop() throws Exception {
		server.run("firework start Night");
		String started = server.take();
		// Starting also sets the world's time to firework.time.
		assertTrue(started.contains("Time in world set to 13000"), started);
		assertTrue(started.contains("Successful started§a Night"), started);
		
		// firework.delay 1s, then firework.interval 5s.
		assertLaunchesAfter(20);
		// 5s is 100 ticks, counted from the first rocket.
		assertLaunchesAfter(100);
		
		server.run("firework start night");
		assertTrue(server.take().contains("Already running!"));
		
		server.run("firework stop night");
		assertTrue(server.take().contains("Successful stopped §aNight"));
		// 300 ticks after a stop cover three intervals, yet no rocket may follow.
		server.tick(300);
		assertFalse(server.take().contains("Firework launched"));
		
		server.run("firework stop night");
		assertTrue(server.take().contains("This firework is not running!"));
		
		String log = Servers.read(folder, "logs/log.txt");
		// The log must hold one start line and then one stop line, each after a bracketed
		// timestamp.
		assertTrue(log.matches("(?s)\\[[-0-9 :]+\\] Started firework night\\R\\[[-0-9 :]+\\] Stopped firework night\\R"), log);
	}
	
	@Test
	void autostopEndsTheFireworkAfterItsDelay() {
		server.run("firework start night");
		// 3000 ticks is half of the 5m autostop.
		server.tick(3000);
		// A stop cancels the autostop too, so the next start runs its full 5 minutes.
		server.run("firework stop night");
		server.run("firework start night");
		// 5m is 6000 ticks: at 5999 night still lists green, and the next tick ends it.
		server.tick(5999);
		server.take();
		server.run("firework list");
		assertTrue(server.take().contains("§e §aNight"));
		
		server.tick(1);
		server.take();
		// No rocket may follow once the autostop has run.
		server.tick(300);
		server.run("firework list");
		String output = server.take();
		assertTrue(output.contains("§cNight"), output);
		assertFalse(output.contains("Firework launched"), output);
	}
	
	@Test
	void listShowsRunningGreenAndStoppedRed() {
		server.run("firework remove night");
		server.take();
		server.run("firework list");
		// Removing the only firework leaves the list empty, shown in red.
		assertTrue(server.take().contains("§cNo fireworks found!"));
		
		server.run("firework add night");
		server.run("firework add day");
		server.run("firework start night");
		server.take();
		server.run("firework list");
		String output = server.take();
		assertTrue(output.contains("§e §aNight"), output);
		assertTrue(output.contains("§e §cDay"), output);
	}
	
	@Test
	void reloadedIntervalIsUsedByTheNextStart() throws Exception {
		// A plain number is ticks, two digits and more too.
		Servers.write(folder, "config.yml", Servers.read(folder, "config.yml").replace("interval: 5s", "interval: 40"));
		server.run("firework reload");
		server.run("firework start night");
		server.take();
		
		assertLaunchesAfter(20);
		// With interval 40 the second rocket comes 40 ticks after the first, not 100.
		assertLaunchesAfter(40);
	}
	
	@Test
	void autostartStartsListedFireworksAtEnable() throws Exception {
		// Night is put before the placeholder lines, and a new server in the same folder reads the
		// changed list while enabling.
		Servers.write(folder, "config.yml", Servers.read(folder, "config.yml").replace("- Here list all", "- Night\n  - Here list all"));
		server = Servers.start(folder);
		
		assertLaunchesAfter(20);
		server.run("firework start night");
		assertTrue(server.take().contains("Already running!"));
		String log = Servers.read(folder, "logs/log.txt");
		// The placeholder entries start nothing, so the log names none of them.
		assertFalse(log.contains("here list all"), log);
	}
	
	/**
	 * One rocket goes up at the point on the last of these ticks, and none before.
	 */
	private void assertLaunchesAfter(int ticks) {
		server.tick(ticks - 1);
		assertFalse(server.take().contains("Firework launched"));
		server.tick(1);
		String output = server.take();
		assertTrue(output.contains(LAUNCH), output);
	}
}
