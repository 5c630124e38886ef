/*
 * Handles the /CJA admin command, which edits group messages, other players' messages and a stored
 * spawn point. The sender must be a player holding CustomJoins.admin; the argument count then
 * selects one block: none prints a fixed help list, one handles reload, setspawn and spawn, two
 * handles group creation and deletion, player deletion and the join command list, and three or
 * more sets group or player messages. Group messages and the spawn live in the main config (saved
 * with "configf"), player messages in the data config under "Players.<lowercased name>" (saved
 * with "dataf"). The method always returns true.
 */
package me.evverix.commands;

import me.evverix.CustomJoins;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class CJA implements CommandExecutor, Listener {

	/**
	 * Gives access to both configs, the messages file, reloads and file saving.
	 */
	private CustomJoins plugin;

	public CJA(CustomJoins pl) {
		plugin = pl;
	}

	@Override
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if ((cmd.getName().equalsIgnoreCase("CJA")) && (sender instanceof Player)) {

			Player player = (Player) sender;

			// Players without the admin permission stop here, before any argument handling.
			if (!player.hasPermission("CustomJoins.admin")) {
				player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("invalid-permissions")));
				return true;
			}

			int length = args.length; // Command Length

			if (length == 0) {

				player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&c-=-=-=-= &6&lCustom Joins Admin &c=-=-=-=-"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&5/CJA Reload &3- Reloads the config"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&5/CJA CreateGroup &2<Group> &3- Creates a new group for leave/join messages"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&5/CJA SetGroup Join &2<Group> <Join Message> &3- Sets the join message for that group"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&5/CJA SetGroup Leave &2<Group> <Leave Message> &3- Sets the leave message for that group"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&5/CJA DeleteGroup &2<Group> &3- Deletes the message group"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&5/CJA SetPlayer join &2<Player> <Join Message>&3- Sets players Join message"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&5/CJA SetPlayer leave &2<Player> <leave Message>&3- Sets players Leave message"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&5/CJA DeletePlayer &2<Player> &3- Deletes the messages from a player"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&5/CJA SetSpawn &3- Sets the spawnpoint for Join-on-spawn option."));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&5/CJA Spawn &3- Teleports you to the spawn that has been set"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&c-=-=-=-=-=-=-=-=-=-=-=-=-=-=-"));
			}

			// The length checks are ==0, ==1, ==2 and >=3, so exactly one block runs per command.
			if (length == 1) {
				switch (args[0].toLowerCase()) {

				case "reload": {

					if (player.hasPermission("CustomJoins.admin")) {
						// Reloads the main config, the data file and the messages file in that
						// order, so later reads in any command see the files' current contents.
						plugin.reloadConfig();
						plugin.reloadData();
						plugin.reloadMessages();
						player.sendMessage(CustomJoins.prefix() + ChatColor.DARK_AQUA + "Config (" + CustomJoins.currentVersion() + ") Reloaded!" );
					} else {
						player.sendMessage(CustomJoins.prefix() + ChatColor.RED + "Invalid Permissions!");
					}
				}
					break;
				case "setspawn": {
					if (player.hasPermission("CustomJoins.admin")) {
						// Coordinates, pitch, yaw and the world name are stored separately; the
						// spawn case reads x, y and z back as text and parses them, so these keys
						// must hold numeric values.
						plugin.getConfig().set("Spawn.x", player.getLocation().getX());
						plugin.getConfig().set("Spawn.y", (player.getLocation().getY()));
						plugin.getConfig().set("Spawn.z", player.getLocation().getZ());
						plugin.getConfig().set("Spawn.pitch", player.getLocation().getPitch());
						plugin.getConfig().set("Spawn.yaw", player.getLocation().getYaw());
						plugin.getConfig().set("Spawn.world", player.getLocation().getWorld().getName());
						plugin.filesave("configf");
						player.sendMessage(CustomJoins.prefix() + ChatColor.RED + "The spawn has been set!");

					} else {
						player.sendMessage(CustomJoins.prefix() + ChatColor.RED + "Invalid Permissions!");
					}
				}
					break;
				case "spawn": {
					if (player.hasPermission("CustomJoins.admin")) {
						player.sendMessage(player.getDisplayName());
						// setspawn stores the coordinates with the world; without a stored, loaded world there is no spawn.
						if (plugin.getConfig().getString("Spawn.world") == null || Bukkit.getWorld(plugin.getConfig().getString("Spawn.world")) == null) {
							player.sendMessage(CustomJoins.prefix() + ChatColor.RED + "The spawn has not been set!");
							// Leaves the spawn case without teleporting when no world name is
							// stored or that world is not loaded.
							break;
						}
						// The world and coordinates given here are placeholders; with one argument
						// length is 1, and every field is overwritten from the config below.
						Location location = new Location(null, length, length, length);
						// The stored double is read as its text form, for example "64.5", and
						// parsed back to a double.
						location.setX(Double.parseDouble(plugin.getConfig().getString("Spawn.x")));
						location.setY(Double.parseDouble(plugin.getConfig().getString("Spawn.y")));
						location.setZ(Double.parseDouble(plugin.getConfig().getString("Spawn.z")));
						World world = Bukkit.getWorld(plugin.getConfig().getString("Spawn.world"));
						location.setWorld(world);
						// Pitch and yaw were stored from float values and are read as doubles,
						// then narrowed back to float for the Location.
						location.setPitch((float) plugin.getConfig().getDouble("Spawn.pitch"));
						location.setYaw((float) plugin.getConfig().getDouble("Spawn.yaw"));
						player.teleport(location);

					} else {
						player.sendMessage(CustomJoins.prefix() + ChatColor.RED + "Invalid Permissions!");
					}
				}
					break;
				}
			}

			if (length == 2) {
				switch (args[0].toLowerCase()) {

				case "creategroup": {

					if (player.hasPermission("CustomJoins.admin")) {
						// Both keys get the placeholder text "'Null'" so the group section exists
						// before real messages are set; the group name is lowercased for the key
						// while replies show it as typed.
						plugin.getConfig().set("Groups." + args[1].toLowerCase() + ".JoinMessage", "'Null'");
						plugin.getConfig().set("Groups." + args[1].toLowerCase() + ".LeaveMessage", "'Null'");
						player.sendMessage(CustomJoins.prefix() + ChatColor.DARK_AQUA + "Join Messages created for " + args[1]);
						player.sendMessage(ChatColor.DARK_AQUA + "Dont foget to add 'CustomJoins." + args[1]
								+ "' to the permission group");
						plugin.filesave("configf");
					} else {
						player.sendMessage(CustomJoins.prefix() + ChatColor.RED + "Invalid Permissions!");
					}
				}
					break;

				case "deletegroup": {

					if (player.hasPermission("CustomJoins.admin")) {
						// Setting each key to null removes that group's join and leave messages
						// from the main config.
						plugin.getConfig().set("Groups." + args[1].toLowerCase() + ".LeaveMessage", null);
						plugin.getConfig().set("Groups." + args[1].toLowerCase() + ".JoinMessage", null);

						player.sendMessage(CustomJoins.prefix() + ChatColor.DARK_AQUA + "Leave/Join Message for " + args[1] + " Deleted");
						player.sendMessage(ChatColor.DARK_AQUA + "Dont foget to remove 'CustomJoins." + args[1] + "' to prevent errors");
						plugin.filesave("configf");
					} else {
						player.sendMessage(CustomJoins.prefix() + ChatColor.RED + "Invalid Permissions!");
					}

				}
					break;

				case "deleteplayer": {

					if (player.hasPermission("CustomJoins.admin")) {
						// Removes the named player's whole data node, including any Toggle,
						// whether or not that player is online; the name is lowercased to match
						// the keys written by /CJ.
						plugin.getDataConfig().set("Players." + args[1].toLowerCase(), null);
						player.sendMessage(CustomJoins.prefix() + ChatColor.DARK_AQUA + args[1].toLowerCase() + "'s Leave/Join message has been deleted ");
						plugin.filesave("dataf");
					} else {
						player.sendMessage(CustomJoins.prefix() + ChatColor.RED + "Invalid Permissions!");
					}

				}
					break;

				case "joincmd": {
					// Only the "list" form does anything here; any other second argument sends no
					// reply.
					if (args[1].toLowerCase().equals("list")) {
						if (player.hasPermission("CustomJoins.admin")) {
							// Entries are numbered from 1 in the order they appear in the
							// JoinCommands list, each shown with a leading slash.
							int id = 1;
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6ID   &6Command"));
							for (String JoinCommands : plugin.getConfig().getStringList("JoinCommands")) {
								player.sendMessage(ChatColor.RED + "" + id + "    " + ChatColor.DARK_AQUA + "/" + JoinCommands);
								id++;
							}
						} else {
							player.sendMessage(CustomJoins.prefix() + ChatColor.RED + "Invalid Permissions!");
						}
					}
				}
					break;

				}
			}

			if (length >= 3) {
				switch (args[0].toLowerCase()) {

				case "setgroup": {
					// args[1] chooses join or leave, args[2] is the group and words from index 3
					// form the message. For example "/CJA SetGroup Join vip &aWelcome back" stores
					// "&aWelcome back" under Groups.vip.JoinMessage; with exactly three arguments
					// the stored message is empty.
					switch (args[1].toLowerCase()) {

					case "join": {
						if (player.hasPermission("CustomJoins.admin")) {
							String joinMessage = StringUtils.join(args, " ", 3, args.length);
							plugin.getConfig().set("Groups." + args[2].toLowerCase() + ".JoinMessage", joinMessage);
							player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', "&3Join Message for " + args[2] + " set to '" + joinMessage + "&3'"));
							plugin.filesave("configf");
						} else {
							player.sendMessage(CustomJoins.prefix() + ChatColor.RED + "Invalid Permissions!");
						}
					}
						break;

					case "leave": {
						if (player.hasPermission("CustomJoins.admin")) {
							String leaveMessage = StringUtils.join(args, " ", 3, args.length);
							plugin.getConfig().set("Groups." + args[2].toLowerCase() + ".LeaveMessage", leaveMessage);
							player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', "&3Leave Message for " + args[2] + " set to '" + leaveMessage + "&3'"));
							plugin.filesave("configf");
						} else {
							player.sendMessage(CustomJoins.prefix() + ChatColor.RED + "Invalid Permissions!");
						}
					}
						break;

					}
				}
					break;

				case "setplayer": {
					// Same argument layout as setgroup, but writes to the data config under the
					// lowercased player name, the same key /CJ reads for that player's own
					// messages.
					switch (args[1].toLowerCase()) {

					case "join": {
						if (player.hasPermission("CustomJoins.admin")) {
							String joinMessage = StringUtils.join(args, " ", 3, args.length);
							plugin.getDataConfig().set("Players." + args[2].toLowerCase() + ".JoinMessage", joinMessage);
							player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', "&3Join Message for " + args[2] + " set to '" + joinMessage + "&3'"));
							plugin.filesave("dataf");
						} else {
							player.sendMessage(CustomJoins.prefix() + ChatColor.RED + "Invalid Permissions!");
						}
					}
						break;

					case "leave": {
						if (player.hasPermission("CustomJoins.admin")) {
							String leaveMessage = StringUtils.join(args, " ", 3, args.length);
							plugin.getDataConfig().set("Players." + args[2].toLowerCase() + ".LeaveMessage", leaveMessage);
							player.sendMessage(CustomJoins.prefix() + ChatColor.translateAlternateColorCodes('&', "&3Leave Message for " + args[2] + " set to '" + leaveMessage + "&3'"));
							plugin.filesave("dataf");
						} else {
							player.sendMessage(CustomJoins.prefix() + ChatColor.RED + "Invalid Permissions!");
						}
					}
						break;

					}
				}
					break;

				}

			}

		}

		return true;
	}

}
