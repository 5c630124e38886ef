// Stand-in for the Bukkit API's EventPriority: handlers run in this order, HIGHEST last.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGHEST
}
