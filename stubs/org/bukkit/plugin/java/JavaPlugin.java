// Stand-in for the Bukkit API's JavaPlugin: a plug-in's name, data folder, logger, commands, config.yml
// (read from the data folder on first use) and the resources it copies out of its jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit, reloadConfig here reads only the data folder's config.yml and takes no defaults
 * from the jar's copy, and saveResource returns without a warning when the file exists and replace
 * is false.
 */
public abstract class JavaPlugin implements Plugin {
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;

	public void init(final String name, File dataFolder) {
		this.dataFolder = dataFolder;
		logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				Bukkit.getServer().print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return getServer().getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveResource(String resourcePath, boolean replace) {
		File target = new File(dataFolder, resourcePath);
		if (target.exists() && !replace) {
			return;
		}
		InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath);
		if (in == null) {
			throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
		}
		try {
			target.getParentFile().mkdirs();
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("Could not save " + target, e);
		}
	}
}
