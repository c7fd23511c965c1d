package com.gmail.ialistannen.quidditch;

import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Goals.GoalDescription;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.Util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in the server loads
 * 
 */
public class Quidditch extends JavaPlugin {

	/**
	 * Set in onEnable only, and null until the server enables the plug-in.
	 */
	private static Quidditch instance;

	@Override
	public void onEnable() {
		instance = this;
		// The folder must exist before the default files below are written into it.
		getDataFolder().mkdirs();

		File config = new File(getDataFolder(), "config.yml");
		if (!config.exists())
			Util.saveDefaultConfig(config);

		File language = new File(getDataFolder(), "language.yml");
		if (!language.exists())
			createLanguageFile(language);

		// Registered so that GoalDescription entries in arena save files can be turned back into
		// objects when they are read.
		ConfigurationSerialization.registerClass(GoalDescription.class);
		getCommand("quidditch").setExecutor(new MainCommand());

		// checks the language file's entries
		Language.getInstance();
	}

	@Override
	public void onDisable() {
		ArenaManager.getInstance().stopAllArenas();
	}

	/**
	 * Writes the default language file
	 * 
	 * @param output
	 *            The file to write to
	 * @return True if it was written
	 */
	public boolean createLanguageFile(File output) {
		// getResource returns null if the jar has no language.yml. The copy then throws
		// NullPointerException, which is caught here as false.
		try (InputStream input = getResource("language.yml")) {
			Files.copy(input, output.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException | NullPointerException ex) {
			return false;
		}
	}

	/**
	 * Returns the running plug-in
	 * 
	 * @return The instance
	 */
	public static Quidditch getInstance() {
		return instance;
	}
}
