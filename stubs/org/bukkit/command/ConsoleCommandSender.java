// Stand-in for the Bukkit API's ConsoleCommandSender: the stand-in server's console, printing what it is sent.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String message) {
		Bukkit.getServer().print("[console] " + message);
	}
}
