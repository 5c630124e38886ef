// Stand-in for the PlaceholderAPI plug-in: the plug-in the server installs under that name, and
// setPlaceholders, which fills in %player_name%.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPI extends JavaPlugin {
	public static String setPlaceholders(Player player, String text) {
		return text.replace("%player_name%", player.getName());
	}
}
