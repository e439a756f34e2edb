/*
 * Checks the update notice by pointing the ultimatefirework.updateurl system property at a local
 * HTTP server that answers with a chosen version, and comparing that version with the plugin's own
 * 1.0.
 */
package me.selsarel.ultimatefirework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import stubs.Server;
import stubs.UpdateServer;

class UpdateCheckerTest {
	/**
	 * Read from the build so each test can put it back; setProperty throws on a null value, so the
	 * build must define it.
	 */
	private static final String DEFAULT_URL = System.getProperty("ultimatefirework.updateurl");
	
	@TempDir
	File folder;
	
	@AfterEach
	void restoreUrl() {
		System.setProperty("ultimatefirework.updateurl", DEFAULT_URL);
	}
	
	@Test
	void comparesServedVersionWithPluginYml() throws Exception {
		String newer = checkAgainst("2.0");
		assertTrue(newer.contains("There is a new version of§a UltimateFirework"), newer);
		assertTrue(newer.contains("New version:§7 2.0 §cYour version:§7 1.0"), newer);
		
		String same = checkAgainst("1.0");
		assertTrue(same.contains("You are using the latest version of UltimateFirework!"), same);
	}
	
	@Test
	void disabledCheckAsksNothing() throws Exception {
		// A config holding only updatenotify: false is enough to turn the check off.
		Servers.write(folder, "config.yml", "updatenotify: false\n");
		Server server = Server.start(folder, new File("target/classes").toURI().toURL());
		assertTrue(server.take().contains("Don't check for updates, because you disabled it!"));
		
		// A check would fail against the build's unreachable address and say so.
		server.tick(20);
		assertEquals("", server.take());
	}
	
	/**
	 * Enables the plug-in against an update stand-in serving that version, and gives the check's
	 * answer.
	 */
	private String checkAgainst(String version) throws Exception {
		HttpServer updates = UpdateServer.start(0, version);
		// The port the update server really bound is read back from its address.
		System.setProperty("ultimatefirework.updateurl", "http://localhost:" + updates.getAddress().getPort() + "/");
		try {
			Server server = Servers.start(folder);
			// The check's answer is expected within 20 ticks of enabling.
			server.tick(20);
			return server.take();
		} finally {
			// Stopping in finally frees the update server's port even when the start fails.
			updates.stop(0);
		}
	}
}
