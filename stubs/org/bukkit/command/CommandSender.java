// Stand-in for Bukkit's org.bukkit.command.CommandSender (stubs/).
package org.bukkit.command;

public interface CommandSender {

	String getName();

	void sendMessage(String message);

	default void sendMessage(String[] messages) {
		for (String message : messages) {
			sendMessage(message);
		}
	}

	/** @return true for an operator, else when plugin.yml gives the permission to everyone */
	boolean hasPermission(String name);
}
