/*
 * Stand-in for a Bukkit server: the Bukkit API's Server, and a small program that loads the plug-in that
 * plugin.yml on the class path names, installs the Essentials and PlaceholderAPI stand-ins it is started
 * with, and reads console lines (README.md lists them). It prints broadcast lines, what players and the
 * console are sent, console command lines, teleports, sounds and log lines.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.earth2me.essentials.Essentials;

import me.clip.placeholderapi.PlaceholderAPI;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final World world = new World("world");
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"), args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && server.handle(line)) {
		}
		server.stop();
	}

	public Server(File folder, PrintStream out, String... installs) throws Exception {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
		for (String name : installs) {
			if (name.equals("Essentials")) {
				enable(name, new Essentials());
			} else if (name.equals("PlaceholderAPI")) {
				enable(name, new PlaceholderAPI());
			} else {
				print("[WARNING] There is no stand-in for " + name);
			}
		}
		Map<?, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(command.toString().toLowerCase(), new PluginCommand(command.toString()));
		}
		enable((String) description.get("name"), (JavaPlugin) Class.forName((String) description.get("main")).newInstance());
	}

	private void enable(String name, JavaPlugin plugin) {
		plugin.init(name, new File(folder, "plugins" + File.separator + name));
		pluginManager.install(name, plugin);
		plugins.add(plugin);
		print("[INFO] Enabling " + name);
		plugin.onEnable();
	}

	// Runs one console line; false when the server is to stop.
	public boolean handle(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].equals("stop")) {
				return false;
			} else if (words.length > 1 && words[1].startsWith("/")) {
				dispatchCommand(player(words[0]), line.substring(line.indexOf('/') + 1));
			} else if (words[0].equals("join")) {
				Player player = player(words[1]);
				player.countJoin();
				PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00a7e" + player.getName() + " joined the game");
				pluginManager.callEvent(event);
				broadcastMessage(event.getJoinMessage());
			} else if (words[0].equals("quit")) {
				Player player = player(words[1]);
				PlayerQuitEvent event = new PlayerQuitEvent(player, "\u00a7e" + player.getName() + " left the game");
				pluginManager.callEvent(event);
				broadcastMessage(event.getQuitMessage());
			} else if (words[0].equals("perm")) {
				player(words[1]).grant(words[2]);
			} else if (words[0].equals("nick")) {
				Essentials essentials = (Essentials) pluginManager.getPlugin("Essentials");
				if (essentials == null) {
					print("[WARNING] Essentials is not installed");
				} else {
					essentials.setNickname(words[1], words[2]);
				}
			} else if (words[0].equals("tp")) {
				player(words[1]).setLocation(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			} else if (!words[0].isEmpty()) {
				print("[WARNING] Unknown line: " + line);
			}
		} catch (RuntimeException e) {
			print("[SEVERE] " + line + ": " + e);
		}
		return true;
	}

	private Player player(String name) {
		Player player = players.get(name.toLowerCase());
		if (player == null) {
			player = new Player(name, new Location(world, 0, 64, 0));
			players.put(name.toLowerCase(), player);
		}
		return player;
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public void print(String line) {
		out.println(line);
	}

	/**
	 * Bukkit's broadcastMessage returns how many received the message; this one returns nothing
	 * and only prints one chat line, skipping null.
	 */
	public void broadcastMessage(String message) {
		if (message != null) {
			print("[chat] " + message);
		}
	}

	/**
	 * Only plugin.yml commands run here. Any other console command is only printed, where Bukkit
	 * would run a built-in command such as say. A player gets this stub's own unknown-command
	 * reply.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = getPluginCommand(words[0]);
		if (command != null) {
			return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		if (sender == console) {
			print("[console command] " + commandLine);
		} else {
			sender.sendMessage("Unknown command: /" + commandLine);
		}
		return false;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Only one world, named "world", exists here; any other name gives null.
	 */
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}
}
