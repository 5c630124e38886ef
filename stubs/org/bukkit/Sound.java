// Stand-in for the Bukkit API's Sound: the sound that the default config.yml names.
package org.bukkit;

public enum Sound {
	ENTITY_PLAYER_LEVELUP
}
