// Stand-in for the Bukkit API's CommandSender: whoever a message goes to.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
