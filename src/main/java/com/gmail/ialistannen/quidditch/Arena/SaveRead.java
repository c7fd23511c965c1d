/*
 * Rebuilds Arena objects from every file in the arenas folder, reversing the layout SaveArena
 * writes. For each file it reads the name, the arena corners and center, the snitch, quaffle,
 * bludger and team spawn points, and the goals for team indexes 0 and 1. It then builds the cuboid
 * selection and adds any signs. A file that throws IllegalArgumentException, including a
 * NumberFormatException from a non-numeric key, is skipped after its stack trace is printed. read
 * returns null when the folder cannot be listed or no arena was read.
 */
package com.gmail.ialistannen.quidditch.Arena;

import com.gmail.ialistannen.quidditch.Goals.GoalDescription;
import com.gmail.ialistannen.quidditch.Quidditch;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads a Arena from a file. Only reads, doesn't save the {@link Arena}
 * 
 */
public class SaveRead {

	private File input;
	/**
	 * The folder path is resolved when the reader is constructed.
	 */
	private File dir = new File(Quidditch.getInstance().getDataFolder()
			.getAbsolutePath() + "/arenas");

	HashSet<Arena> arenaSet = new HashSet<>();
	private YamlConfiguration read;

	public HashSet<Arena> read() {
		if (dir.listFiles() == null)
			return null;
		for (File file : dir.listFiles()) {
			if (file != null && file.exists()) {
				input = file;

				try {
					read = YamlConfiguration.loadConfiguration(input);
					Arena arena = new Arena(read.getString("name"));

					// Section keys are "0", "1" and "center"; "center" goes to setCenter, and any
					// other key is parsed as a corner index, so "1" becomes setArenaLocation(loc,
					// 1).
					for (Map.Entry<String, Object> entry : read
							.getConfigurationSection("ArenaLocation")
							.getValues(false).entrySet()) {
						if (entry.getKey().equals("center"))
							arena.getArenaLocationInstance().setCenter(
									(Location) entry.getValue());
						else
							arena.getArenaLocationInstance().setArenaLocation(
									(Location) entry.getValue(),
									Integer.parseInt(entry.getKey()));
					}
					arena.getArenaLocationInstance().setSnitchSpawnPoint(
							(Location) read.get("SnitchSpawnPoint"));
					arena.getArenaLocationInstance().setQuaffleSpawnPoint(
							(Location) read.get("QuaffleSpawnPoint"));

					for (Map.Entry<String, Object> entry : read
							.getConfigurationSection("BludgerSpawnPoint")
							.getValues(false).entrySet()) {
						// Keys "0" and "1" come from getAllLocation's zero-based indexes, which is
						// why the by-index setter is used and not the one-based one.
						arena.getArenaLocationInstance()
								.setBludgerSpawnPointByIndex(
										(Location) entry.getValue(),
										Integer.parseInt(entry.getKey()));
					}

					for (Map.Entry<String, Object> entry : read
							.getConfigurationSection("TeamSpawnPoint")
							.getValues(false).entrySet()) {
						arena.getArenaLocationInstance().setTeamSpawnPoint(
								Integer.parseInt(entry.getKey()),
								(Location) entry.getValue());
					}

					// Goals are loaded for team indexes 0 and 1 only.
					addGoals(0, arena);
					addGoals(1, arena);

					// This runs after both corners are loaded; it returns false and leaves no
					// selection if either corner is null, and isInside then always reports false.
					arena.getArenaLocationInstance().finishSelection();

					// The Signs section exists only if the arena had signs when it was saved.
					if(read.contains("Signs")){
					for (Map.Entry<String, Object> entry : read
							.getConfigurationSection("Signs").getValues(false)
							.entrySet()) {
						arena.getSignLocationsInstance().addSignLocation(
								(Location) entry.getValue());
						}
					}

					arenaSet.add(arena);
				}catch(IllegalArgumentException ex){
					ex.printStackTrace();
				}
			}
		}
		if (arenaSet.size() == 0)
			return null;
		return arenaSet;
	}

	/**
	 * The array is sized by the "Amount of goals" config value, and goal numbers are one-based.
	 * getValues(true) on GoalPos.0 yields the nested section key "Pos", which is skipped, and keys
	 * like "Pos.2". Stripping "Pos." from "Pos.2" leaves "2", stored at index 1.
	 */
	private void addGoals(int index, Arena arena) {
		WeakHashMap<Location, GoalDescription> mapTeam = new WeakHashMap<>();
		Location[] locsTeam = new Location[Quidditch.getInstance().getConfig()
				.getInt("Amount of goals")];

		String pathPos = "GoalPos." + index;
		String pathDesc = "GoalDesc." + index;
		if (!read.contains(pathPos))
			return;

		for (Map.Entry<String, Object> entry : read
				.getConfigurationSection(pathPos).getValues(true).entrySet()) {
			if (entry.getKey().equals("Pos"))
				continue;
			locsTeam[(Integer.parseInt(entry.getKey().replaceAll("Pos.", "")) - 1)] = (Location) entry
					.getValue();
		}

		// Each description key is a goal number and is paired with the location at that number
		// minus one.
		for (Map.Entry<String, Object> entry : read
				.getConfigurationSection(pathDesc).getValues(false).entrySet()) {
			mapTeam.put(
					locsTeam[Integer.parseInt(entry.getKey()) - 1],
					(GoalDescription) entry.getValue());
		}
		// Every goal is registered through the arena's goal positions using the method that takes
		// no message.
		for (Map.Entry<Location, GoalDescription> entry : mapTeam.entrySet()) {
			arena.getGoalPositionsInstance().addLocationWithoutMessage(
					entry.getKey(), entry.getValue());
		}
	}

}
