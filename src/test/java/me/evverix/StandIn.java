package me.evverix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Runs the stand-in server in a folder with console lines, as a user types them, and gives back what it
 * printed.
 */
public class StandIn {
	private final File dir;
	private ByteArrayOutputStream bytes;
	private Server server;

	public StandIn(File dir) {
		this.dir = dir;
	}

	public File file(String name) {
		return new File(dir, "plugins/CustomJoins/" + name);
	}

	// Sets a value in one of the plug-in's files before the server starts; the file begins as the default.
	public StandIn set(String name, String path, Object value) throws IOException {
		File file = file(name);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			InputStream in = getClass().getClassLoader().getResourceAsStream(name);
			Files.copy(in, file.toPath());
			in.close();
		}
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set(path, value);
		config.save(file);
		return this;
	}

	public StandIn start(String... installs) throws Exception {
		bytes = new ByteArrayOutputStream();
		server = new Server(dir, new PrintStream(bytes, true, "UTF-8"), installs);
		return this;
	}

	// Types the lines into the running server and gives back all that it has printed.
	public String type(String lines) throws Exception {
		for (String line : lines.split("\n")) {
			server.handle(line);
		}
		return bytes.toString("UTF-8");
	}

	public String run(String lines, String... installs) throws Exception {
		String out = start(installs).type(lines);
		server.stop();
		return out;
	}

	public String get(String name, String path) {
		return YamlConfiguration.loadConfiguration(file(name)).getString(path);
	}

	// The lines of the output that begin with the prefix, each ending in a newline.
	public static String lines(String out, String prefix) {
		StringBuilder lines = new StringBuilder();
		for (String line : out.split("\n")) {
			if (line.startsWith(prefix)) {
				lines.append(line).append('\n');
			}
		}
		return lines.toString();
	}
}
