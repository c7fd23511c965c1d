/*
 * Keeps every arena in a map keyed by name and records which arena each player is in by UUID,
 * behind one lazily created shared instance. Arenas are added by name and removed by deleteArena,
 * which stops a running game, clears the arena's sign, drops its players' links and deletes its
 * yml file. saveArenas unregisters the sign-click and early-disconnect listeners and writes each
 * arena through SaveArena. readSave loads arenas through SaveRead and registers those listeners
 * again. stopAllArenas stops every started game.
 */
package com.gmail.ialistannen.quidditch.Arena;

import com.gmail.ialistannen.quidditch.Events.ClickJoinSign;
import com.gmail.ialistannen.quidditch.Events.PlayerDisconnectBeforeGameStarts;
import com.gmail.ialistannen.quidditch.Quidditch;
import com.gmail.ialistannen.quidditch.Util.SignUpdateChoice;
import com.gmail.ialistannen.quidditch.Util.SignUpdateChoiceObject;
import com.gmail.ialistannen.quidditch.Util.Util;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class ArenaManager {

	/**
	 * addArena stores each arena under its lowercased name, and getArena, contains and deleteArena
	 * lowercase their argument, so "Pitch" and "pitch" find the same arena.
	 */
	HashMap<String, Arena> arenaMap = new HashMap<String, Arena>();
	/**
	 * A WeakHashMap entry can disappear once its UUID key is no longer strongly referenced
	 * anywhere else.
	 */
	WeakHashMap<UUID, Arena> playerArenaMap = new WeakHashMap<UUID, Arena>();

	public Arena getArena(String name) {
		return arenaMap.get(name.toLowerCase());
	}

	public Arena getPlayerArena(UUID id) {
		return playerArenaMap.get(id);
	}

	public void setPlayerArena(UUID id, Arena arena) {
		playerArenaMap.put(id, arena);
	}

	public void removePlayerArena(UUID id) {
		playerArenaMap.remove(id);
	}

	/**
	 * An existing arena with the same lowercased name is replaced, not kept.
	 */
	public synchronized void addArena(String name) {
		arenaMap.put(name.toLowerCase(), new Arena(name.toLowerCase()));
	}

	public synchronized boolean deleteArena(String name) {
		name = name.toLowerCase();
		if (arenaMap.get(name) != null) {
			// A game in progress is stopped with both playing teams before anything else is
			// removed.
			if (getArena(name).getStartGameInstance().isStarted()) {
				getArena(name).getStartGameInstance().stop(
						getArena(name).getArenaLocationInstance().getTeam(0),
						getArena(name).getArenaLocationInstance().getTeam(1),
						true);
			}
			
			Util.clearSign(name);

			// Each UUID in the arena's team list loses its arena link, so getPlayerArena returns
			// null for those players afterwards.
			for (UUID id : getArena(name).getTeamManagerInstance().getList()
					.keySet()) {
				removePlayerArena(id);
			}

			arenaMap.remove(name);
			// The saved file is deleted as well, so a later readSave does not load the arena
			// again.
			if (new File(Quidditch.getInstance().getDataFolder()
					.getAbsolutePath() + "/arenas/" + name + ".yml").exists())
				new File(Quidditch.getInstance().getDataFolder()
						.getAbsolutePath() + "/arenas/" + name + ".yml")
						.delete();
			return true;
		}
		return false;
	}

	/**
	 * The returned view is read-only but still reflects later changes to arenaMap.
	 */
	public synchronized Map<String, Arena> getList() {
		return Collections.unmodifiableMap(arenaMap);
	}

	public synchronized boolean contains(String name) {
		return arenaMap.containsKey(name.toLowerCase());
	}

	/**
	 * Returns the arena names joined by ", ", or null when there are none. For example, arenas a
	 * and b build ", a, b", and replaceFirst drops the leading separator to give "a, b". A name is
	 * appended even when SaveArena skips writing that arena.
	 */
	public String saveArenas() {
		ClickJoinSign.getInstance().unregister();
		PlayerDisconnectBeforeGameStarts.getInstance().unregister();

		SaveArena arenaSave = null;
		StringBuilder builder = new StringBuilder();
		for (Arena arena : arenaMap.values()) {
			arenaSave = new SaveArena(arena.getName());
			arenaSave.save();
			builder.append(", " + arena.getName());
		}

		if (builder.length() > 0) {
			String buildedString = builder.toString();
			buildedString = buildedString.replaceFirst(", ", "");
			return buildedString;
		}
		return null;
	}

	public HashSet<String> readSave() {
		SaveRead readSave = new SaveRead();
		HashSet<Arena> arenaSet = readSave.read();
		if (arenaSet == null)
			return null;

		HashSet<String> arenaNames = new HashSet<String>(
				arenaSet.size() + (arenaSet.size() / 4));

		// Names already in arenaMap are kept as they are, so only arenas that are new to the map
		// are added and returned.
		for (final Arena arena : arenaSet) {
			if (!arenaMap.containsKey(arena.getName())) {
				arenaMap.put(arena.getName(), arena);
				arenaNames.add(arena.getName());

				// The sign update runs as a scheduled task on the server thread, not inline in
				// this loop.
				new BukkitRunnable() {

					@Override
					public void run() {
						Util.updateSign(arena.getName(),
								new SignUpdateChoiceObject(
										SignUpdateChoice.ARENA_DEFAULT));
					}
				}.runTask(Quidditch.getInstance());
			}
		}
		// The listeners are registered even when no new arena was added, but not when SaveRead
		// returned null.
		Bukkit.getPluginManager().registerEvents(ClickJoinSign.getInstance(),
				Quidditch.getInstance());
		Bukkit.getPluginManager().registerEvents(
				PlayerDisconnectBeforeGameStarts.getInstance(),
				Quidditch.getInstance());

		return arenaNames;
	}

	public void stopAllArenas() {
		for (Map.Entry<String, Arena> entry : arenaMap.entrySet()) {
			if (entry.getValue().getStartGameInstance().isStarted())
				entry.getValue().getStartGameInstance()
						.stop(entry.getValue().getArenaLocationInstance()
								.getTeam(0), entry.getValue()
								.getArenaLocationInstance().getTeam(1), true);
		}
	}

	// ### instance

	private static volatile ArenaManager instance;

	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public static synchronized ArenaManager getInstance() {
		if (instance == null) {
			instance = new ArenaManager();
		}
		return instance;
	}

}
