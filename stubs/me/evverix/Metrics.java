// Stand-in for the Metrics usage-statistics client: its server can't be reached, so it sends nothing.
package me.evverix;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	public Metrics(JavaPlugin plugin) {
	}
}
