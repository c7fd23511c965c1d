// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin (stubs/): a plug-in with its data folder, config and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

	String name;
	File dataFolder;
	final Map<String, Command> commands = new HashMap<>();
	private boolean enabled;
	private YamlConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final String getName() {
		return name;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/** Enables (onEnable) or disables (onDisable) the plug-in */
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public final File getDataFolder() {
		return dataFolder;
	}

	public final Server getServer() {
		return Bukkit.getServer();
	}

	public final Logger getLogger() {
		// A plain logger named after the plug-in, unlike Bukkit's plug-in logger, which prefixes
		// each message with the plug-in's name.
		return Logger.getLogger(name);
	}

	public final InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	/** @return the data folder's config.yml, with the bundled config.yml as defaults */
	public YamlConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
			InputStream defaults = getResource("config.yml");
			if (defaults != null) {
				config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
			}
		}
		return config;
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}
}
