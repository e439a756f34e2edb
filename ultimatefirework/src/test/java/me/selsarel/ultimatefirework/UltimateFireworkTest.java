/*
 * Enables the plugin in an empty folder, parses the config.yml it writes with SnakeYAML to check
 * each default section, then runs list under both the firework label and the ultimatefirework
 * alias.
 */
package me.selsarel.ultimatefirework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import stubs.Server;

class UltimateFireworkTest {
	@TempDir
	File folder;
	
	@Test
	void enableWritesDefaultsAndRegistersCommandWithAlias() throws Exception {
		Server server = Servers.start(folder);
		
		Map<String, Object> config = new Yaml().load(Servers.read(folder, "config.yml"));
		assertEquals(Map.of("delay", "1s", "interval", "5s", "time", 13000), config.get("firework"));
		assertEquals(Map.of("delay", "5m"), config.get("autostop"));
		// updatenotify parses as the string true, so the default file must write it quoted.
		assertEquals("true", config.get("updatenotify"));
		assertEquals(Map.of("list", List.of("Here list all", "fireworks you", "want to auto start")), config.get("autostart"));
		
		for (String label : List.of("firework", "ultimatefirework")) {
			server.run(label + " list");
			assertTrue(server.take().contains("No fireworks found!"), label);
		}
	}
}
