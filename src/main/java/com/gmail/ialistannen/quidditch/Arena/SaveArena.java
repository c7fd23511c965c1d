/*
 * Writes one arena, looked up by name through ArenaManager, to arenas/<name>.yml in the plugin
 * data folder. Before writing, it stops a running game. It stores the name, every entry of
 * getAllLocation, each goal's description and position keyed by team and number, and the sign
 * locations numbered from 0. SaveRead reads these same key paths back, so any key change must be
 * made in both classes.
 */
package com.gmail.ialistannen.quidditch.Arena;

import com.gmail.ialistannen.quidditch.Goals.GoalDescription;
import com.gmail.ialistannen.quidditch.Quidditch;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Can save Arenas to a file to read them {@link SaveRead}
 * 
 */
public class SaveArena {

	private File output;
	private YamlConfiguration save;
	private final String arenaName;

	public SaveArena(String arenaName) {
		this.arenaName = arenaName;
	}

	public void save() {
		File dir = new File(Quidditch.getInstance().getDataFolder()
				.getAbsolutePath() + "/" + "arenas");
		if (!dir.exists())
			dir.mkdirs();
		// An arena missing any location is not written, and an older file for it is left
		// unchanged.
		if(!ArenaManager.getInstance().getArena(arenaName).getArenaLocationInstance().isAllLocationSet())
			return;
		try {
			output = new File(Quidditch.getInstance().getDataFolder()
					.getAbsolutePath()
					+ "/"
					+ "arenas/"
					+ arenaName
					+ ".yml");
			// The old file is recreated empty so the loaded configuration holds no stale keys.
			if (output.exists())
				output.delete();
			output.createNewFile();

			save = YamlConfiguration.loadConfiguration(output);
			Arena arena = ArenaManager.getInstance().getArena(arenaName);
			
			if(arena.getStartGameInstance().isStarted())
				arena.getStartGameInstance().stop(arena.getArenaLocationInstance().getTeam(0), arena.getArenaLocationInstance().getTeam(1), true);
			
			save.createSection("name");

			save.set("name", arenaName);

			// Keys such as "ArenaLocation.0" contain dots, which YamlConfiguration treats as path
			// separators, so they nest under an ArenaLocation section that SaveRead reads back.
			for (Map.Entry<String, Location> entry : arena.getArenaLocationInstance().getAllLocation().entrySet()) {
				save.createSection(entry.getKey());
				save.set(entry.getKey(), entry.getValue());
			}

			// For team 0, goal 2 this writes the description to "GoalDesc.0.2" and its location to
			// "GoalPos.0.Pos.2".
			for (Map.Entry<Location, GoalDescription> entry : arena
					.getGoalPositionsInstance().getMap().entrySet()) {
				save.createSection("GoalDesc."
						+ entry.getValue().getTeam()
						+ "."
						+ entry.getValue().getNumber());
				save.set(
						"GoalDesc." + entry.getValue().getTeam() + "."
								+ entry.getValue().getNumber(), entry.getValue());

				save.createSection("GoalPos." + entry.getValue().getTeam()
						+ ".Pos."
						+ entry.getValue().getNumber());
				save.set("GoalPos." + entry.getValue().getTeam() + ".Pos."
						+ entry.getValue().getNumber(), entry.getKey());
			}

			// Signs are written as Signs.0, Signs.1 and so on, in the set's iteration order.
			int counter = 0;
			for (Location location : arena.getSignLocationsInstance().getList()) {
				save.createSection("Signs."	+ (counter));
				save.set("Signs."+ counter, location);
				counter++;
			}

			save.save(output);
		} catch (IOException e) {
			Quidditch.getInstance().getLogger().log(Level.SEVERE, "Arena " + arenaName + " couldn't be saved", e);
		}
	}

}
