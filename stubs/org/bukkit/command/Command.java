// Stand-in for Bukkit's org.bukkit.command.Command / PluginCommand (stubs/): a plugin.yml command and its executor.
package org.bukkit.command;

public class Command {

	private final String name;
	private final String usage;
	private CommandExecutor executor;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor; false from it sends the usage */
	public boolean execute(CommandSender sender, String label, String[] args) {
		// Unlike Bukkit's PluginCommand, the command's permission isn't tested before the executor
		// runs.
		if (executor == null || !executor.onCommand(sender, this, label, args)) {
			if (usage != null) {
				sender.sendMessage(usage.replace("<command>", label));
			}
			return false;
		}
		return true;
	}
}
