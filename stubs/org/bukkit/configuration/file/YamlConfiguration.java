// Stand-in for the Bukkit API's YamlConfiguration: a FileConfiguration kept as YAML, through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException, InvalidConfigurationException {
		Object root;
		try {
			root = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (root != null && !(root instanceof Map)) {
			throw new InvalidConfigurationException(file + " is not a YAML map");
		}
		map.clear();
		if (root != null) {
			map.putAll((Map<String, Object>) root);
		}
	}

	/**
	 * Bukkit's save first makes any missing parent folders; this one writes straight away, so the
	 * folder must already exist.
	 */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(map).getBytes(StandardCharsets.UTF_8));
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (Exception e) {
			Bukkit.getServer().print("[SEVERE] Cannot load " + file + ": " + e);
		}
		return config;
	}
}
