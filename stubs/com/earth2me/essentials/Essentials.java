// Stand-in for the Essentials plug-in: only the nicknames, which the stand-in server's "nick" line sets.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
	private final Map<String, String> nicknames = new HashMap<String, String>();

	public User getUser(Player player) {
		return new User(nicknames.get(player.getName().toLowerCase()));
	}

	public void setNickname(String player, String nickname) {
		nicknames.put(player.toLowerCase(), nickname);
	}
}
