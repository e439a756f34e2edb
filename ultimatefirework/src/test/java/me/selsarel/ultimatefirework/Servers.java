package me.selsarel.ultimatefirework;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.Server;

/**
 * Starts the stand-in server with the plug-in from target/classes, and reads and writes the
 * plug-in's files.
 */
final class Servers {
	
	/**
	 * Starts the server with steve, an operator, at world 10 64 -3; the start's output is taken.
	 */
	static Server start(File folder) throws Exception {
		Server server = Server.start(folder, new File("target/classes").toURI().toURL());
		server.run("join steve world 10 64 -3");
		server.run("op steve");
		server.take();
		return server;
	}
	
	/**
	 * @param path a path in the plug-in's data folder, such as data/night.yml
	 */
	static File file(File folder, String path) {
		return new File(folder, "plugins/UltimateFirework/" + path);
	}
	
	static String read(File folder, String path) throws IOException {
		return Files.readString(file(folder, path).toPath());
	}
	
	static void write(File folder, String path, String text) throws IOException {
		Path file = file(folder, path).toPath();
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}
}
