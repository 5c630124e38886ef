// Stand-in for the Bukkit API's PermissionDefault: the stand-in grants only what is granted, whatever the default.
package org.bukkit.permissions;

public enum PermissionDefault {
	FALSE
}
