/*
 * Handles the /CJ command, through which a player manages their own join and leave messages. With
 * no arguments it prints help lines from the messages config; with arguments it resets, toggles or
 * sets the sender's entry in the data config under "Players.<lowercased name>" with JoinMessage,
 * LeaveMessage and Toggle keys. Each change to that entry is followed by plugin.filesave("dataf")
 * so it is written out. The toggle cycles a mode among group, self and default, skipping modes the
 * player has nothing for.
 */
package me.evverix.commands;

import me.evverix.CustomJoins;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class CJ implements CommandExecutor, Listener {
	/**
	 * Supplies the messages and data configs, the group lookup and file saving used by every
	 * branch.
	 */
	private CustomJoins plugin;

	public CJ(CustomJoins pl) {
		plugin = pl;

	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Console and other non-player senders get no output and fall through to the final return.
		if ((cmd.getName().equalsIgnoreCase("CJ")) && (sender instanceof Player)) {

			Player player = (Player) sender;
			int length = args.length;

			if (length == 0) {
				for (String g : plugin.getMessagesConfig().getStringList("cj-help-menu")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', g));
				}
				
				// Toggle help lines are shown only to players allowed to use the toggle
				// subcommand.
				if (player.hasPermission("CustomJoins.toggle")) {
					for (String g : plugin.getMessagesConfig().getStringList("cj-toggle-help-menu")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', g));
					}
				}
			}

			// With a single argument, both this block and the length >= 1 block below run, but
			// their subcommand names do not overlap, so one argument triggers at most one action.
			if (length == 1) {

				switch (args[0].toLowerCase()) {

				case "reset": {
					if (player.hasPermission("CustomJoins.vip")) {
						// Setting the whole player node to null clears JoinMessage, LeaveMessage
						// and Toggle together.
						plugin.getDataConfig().set("Players." + player.getName().toLowerCase(), null);
						player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("cj-reset")));
						plugin.filesave("dataf");
					} else {
						player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("invalid-permissions")));
					}
				}
					break;
				case "toggle": {
					if (player.hasPermission("CustomJoins.toggle")) {
						boolean self = false, group = false;
						String current = null; 

						// self is true when either personal message is stored, even if the other
						// is absent.
						if (plugin.getDataConfig()
								.getString("Players." + player.getName().toLowerCase() + ".LeaveMessage") != null
								|| plugin.getDataConfig()
										.getString("Players." + player.getName().toLowerCase() + ".JoinMessage") != null) {
							self = true;
						}

						if (plugin.findGroup(player)) {
							group = true;
						}

						// With no stored Toggle the starting mode is inferred, preferring group
						// over self over default; a stored value is lowercased so it matches the
						// case labels.
						if (plugin.getDataConfig().getString("Players." + player.getName().toLowerCase() + ".Toggle") == null) {
							if (group) {
								current = "group";
							} else if (self) {
								current = "self";
							} else {
								current = "default";
							}
						} else {
							current = plugin.getDataConfig().getString("Players." + player.getName().toLowerCase() + ".Toggle").toLowerCase();
						}

						// Each case picks the next mode. For a player with a group and a personal
						// message: group to self, self to default, default to group. Without a
						// personal message, group goes to default and default back to group. A
						// stored value other than these three matches no case and nothing is sent.
						switch (current) {

						case "group": {
							if (self) {
								plugin.getDataConfig().set("Players." + player.getName().toLowerCase() + ".Toggle", "self");
								player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("toggle-to-self")));
								plugin.filesave("dataf");
							} else {
								plugin.getDataConfig().set("Players." + player.getName().toLowerCase() + ".Toggle", "default");
								player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("toggle-to-default")));
								plugin.filesave("dataf");
							}

						}
							break;

						case "self": {
							plugin.getDataConfig().set("Players." + player.getName().toLowerCase() + ".Toggle", "default");
							player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("toggle-to-default")));
							plugin.filesave("dataf");
						}
							break;

						case "default": {
							if (group) {
								plugin.getDataConfig().set("Players." + player.getName().toLowerCase() + ".Toggle", "group");
								player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("toggle-to-group")));
								plugin.filesave("dataf");
							} else if (self) {
								plugin.getDataConfig().set("Players." + player.getName().toLowerCase() + ".Toggle", "self");
								player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("toggle-to-self")));
								plugin.filesave("dataf");
							} else {
								// Reached only when the player has neither a group nor a personal
								// message, so no mode other than default exists.
								player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("toggle-invalid")));
							}
						}
							break;
						}
					}
				}
					break;
				}

			}

			if (length >= 1) {
				switch (args[0].toLowerCase()) {

				case "setjoin": {
					if (player.hasPermission("CustomJoins.vip")) {
						// Words from index 1 to the end are joined with spaces, so "/cj setjoin
						// &aHi there" stores "&aHi there"; "/cj setjoin" alone stores an empty
						// string.
						String joinMessage = StringUtils.join(args, " ", 1, args.length);
						plugin.getDataConfig().set("Players." + player.getName().toLowerCase() + ".JoinMessage", joinMessage);
						// Toggle is forced to self so the newly set message is the one in use.
						plugin.getDataConfig().set("Players." + player.getName().toLowerCase() + ".Toggle","self");
						// The message and a closing "&3'" are appended before color translation,
						// so the player's own color codes are rendered in the confirmation.
						player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("cj-setjoin") + joinMessage + "&3'"));
						plugin.filesave("dataf");

					} else {
						player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("invalid-permissions")));
					}
				}
					break;

				case "setleave": {
					if (player.hasPermission("CustomJoins.vip")) {
						String leaveMessage = StringUtils.join(args, " ", 1, args.length);
						plugin.getDataConfig().set("Players." + player.getName().toLowerCase() + ".LeaveMessage", leaveMessage);
						plugin.getDataConfig().set("Players." + player.getName().toLowerCase() + ".Toggle","self");
						player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("cj-setleave") + leaveMessage + "&3'"));
						plugin.filesave("dataf");

					} else {
						player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("invalid-permissions")));
					}
				}
					break;

				}
			}
		}

		// Returning true for every input keeps Bukkit from printing the command's usage text.
		return true;

	}

}
