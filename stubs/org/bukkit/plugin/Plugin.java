// Stand-in for the Bukkit API's Plugin: what the PluginManager holds by name.
package org.bukkit.plugin;

public interface Plugin {
}
