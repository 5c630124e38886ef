// Stand-in for the Bukkit API's Player: a player of the stand-in server, with the permissions granted to it,
// where it stands and how often it has joined. What it is sent, its teleports and its sounds are printed.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private Location location;
	private int joins;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public void grant(String permission) {
		permissions.add(permission.toLowerCase());
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission.toLowerCase());
	}

	public boolean hasPermission(Permission permission) {
		return hasPermission(permission.getName());
	}

	public void countJoin() {
		joins++;
	}

	public boolean hasPlayedBefore() {
		return joins > 1;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public boolean teleport(Location to) {
		location = to;
		Bukkit.getServer().print("[teleport] " + name + " to " + to);
		return true;
	}

	public void playSound(Location at, Sound sound, float volume, float pitch) {
		Bukkit.getServer().print("[sound] " + name + " hears " + sound);
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print("[to " + name + "] " + message);
	}
}
