// Stand-in for the Minecraft server (CraftBukkit 1.8, stubs/): not Minecraft, a plain host that lets the plug-in run.
// It loads the plug-in from plugin.yml, keeps one world, its players and entities, runs scheduled tasks and moves
// entities only when told to tick, and hands typed commands to the plug-in's executor.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.ScoreboardManager;

public class CraftServer implements Server {

	private static final Logger LOGGER = Logger.getLogger("Minecraft");

	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<BukkitTask> tasks = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PrintStream out;
	private final JavaPlugin plugin;
	private long currentTick;

	/**
	 * Starts the server: loads the plug-in of plugin.yml with its data folder under folder/plugins and enables it
	 * 
	 * @param out
	 *            where the messages players and the console receive are printed, or null
	 */
	public CraftServer(File folder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.setServer(this);
		ConfigurationSerialization.registerClass(Location.class);
		plugin = JavaPluginLoader.loadPlugin(new File(folder, "plugins"), pluginManager);
		pluginManager.enablePlugin(plugin);
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public World getWorld() {
		return world;
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	/** @return the player of that name, logged in at the world's spawn the first time */
	public Player join(String name) {
		return players.computeIfAbsent(name, key -> new Player(key, world.getSpawnLocation()));
	}

	/** @return the player with that id, online or not, or null */
	public Player getOfflinePlayer(UUID id) {
		for (Player player : players.values()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		// An unknown id gives null in this stub, unlike Bukkit, which gives an OfflinePlayer for
		// any id.
		return null;
	}

	public BukkitTask schedule(Runnable runnable, long delay, long period) {
		BukkitTask task = new BukkitTask(runnable, currentTick + delay, period);
		tasks.add(task);
		return task;
	}

	/** Lets ticks pass: each runs the due tasks, then drops removed entities and moves the others */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			currentTick++;
			for (BukkitTask task : new ArrayList<>(tasks)) {
				try {
					task.tick(currentTick);
				} catch (Throwable ex) {
					LOGGER.log(Level.WARNING, "A task of " + plugin.getName() + " generated an exception", ex);
				}
			}
			tasks.removeIf(BukkitTask::isCancelled);
			for (Entity entity : new ArrayList<>(world.getEntities())) {
				entity.tick();
			}
		}
	}

	/** Hands a command line (without '/') to the executor of its command */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		Command command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			if (!plugin.isEnabled()) {
				throw new IllegalStateException("Cannot execute command '" + words[0] + "': " + plugin.getName()
						+ " is disabled");
			}
			return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable ex) {
			LOGGER.log(Level.SEVERE, "Exception executing command '" + commandLine + "'", ex);
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			return false;
		}
	}

	/** Prints a message one received, as [receiver] message */
	public void print(String receiver, String message) {
		if (out != null) {
			out.println("[" + receiver + "] " + message);
		}
	}

	/** Stops the server: the plug-in is disabled */
	public void stop() {
		pluginManager.disablePlugin(plugin);
	}
}
