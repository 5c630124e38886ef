// Stand-in for the Bukkit API's Permission: a permission known by its name.
package org.bukkit.permissions;

public class Permission {
	private final String name;

	public Permission(String name, PermissionDefault defaultValue) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
