/*
 * Tracks, for one arena, which team each player is in, whether each team is active, and a per-team
 * PlayersAndPositions record of position slots. Joining stores the team and refreshes the arena
 * sign; leaving clears the player's position and scoreboard entry, drops the mapping, and if a
 * started game falls below two players, schedules its stop one tick later. Every lookup by player
 * goes through the player-to-team map first.
 */
package com.gmail.ialistannen.quidditch.TeamManagement;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.Quidditch;
import com.gmail.ialistannen.quidditch.Util.SignUpdateChoice;
import com.gmail.ialistannen.quidditch.Util.SignUpdateChoiceObject;
import com.gmail.ialistannen.quidditch.Util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class TeamManager {

	private final String arenaName;

	public static enum Teams {
		GRYFFINDOR(Language.getInstance().TEAMS_GRYFFINDOR_NICE_NAME, new PlayersAndPositions(
				0, 0, 0)),
		HUFFLEPUFF(Language.getInstance().TEAMS_HUFFLEPUFF_NICE_NAME, new PlayersAndPositions(
				0, 0, 0)),
		RAVENCLAW(Language.getInstance().TEAMS_RAVENCLAW_NICE_NAME, new PlayersAndPositions(0, 0,
				0)),
		SLYTHERIN(Language.getInstance().TEAMS_SLYTHERIN_NICE_NAME, new PlayersAndPositions(0, 0,
				0));

		private String niceName;

		private Teams(String niceName, PlayersAndPositions playerTypes) {
			this.niceName = niceName;
		}

		public String getNiceName() {
			return niceName;
		}
	}

	/**
	 * Player UUID to team; membership, counts and the choice of which team record holds a player's
	 * position all come from here.
	 */
	private HashMap<UUID, Teams> playerTeamHashMap;
	/**
	 * Seeded with false for every team by the constructor, so isActiveByTeam can unbox the value
	 * for any team.
	 */
	private HashMap<Teams, Boolean> teamActive;

	/**
	 * Filled with a new record per team in the constructor, so each TeamManager, and so each
	 * arena, keeps its own slots.
	 */
	private WeakHashMap<Teams, PlayersAndPositions> teamPositionsMap;

	public TeamManager(String arenaName) {
		this.arenaName = arenaName;
		playerTeamHashMap = new HashMap<>();
		teamActive = new HashMap<>();
		teamPositionsMap = new WeakHashMap<>();

		for (Teams team : Teams.values()) {
			teamActive.put(team, false);
			teamPositionsMap.put(team, new PlayersAndPositions(0, 0, 0));
		}
	}

	/**
	 * Records only the team mapping and leaves the team's position record alone; calling again for
	 * the same id replaces the earlier team.
	 */
	public void addPlayer(UUID id, Teams team) {
		playerTeamHashMap.put(id, team);
		Util.updateSign(arenaName, new SignUpdateChoiceObject(SignUpdateChoice.PLAYER_JOINED));
	}

	/**
	 * The position record and the scoreboard team name are both found through playerTeamHashMap,
	 * so these steps must run before the mapping is removed below; the id must belong to a team.
	 */
	public void removePlayer(UUID id) {
		getPlayersAndPositions(id).removePlayer(id);
		if (getArena().getStartGameInstance().isStarted()) {
			ArenaManager.getInstance().getArena(arenaName).getShowScoreBoardsInstance()
					.getScoreboard()
					.getTeam(playerTeamHashMap.get(id).getNiceName())
					.removePlayer(Bukkit.getOfflinePlayer(id));
		}
		playerTeamHashMap.remove(id);
		// Checked after removal: with two players, one leaving leaves one, so the stop is
		// scheduled; with three, two remain and play goes on.
		if (playerTeamHashMap.size() < 2 && getArena().getStartGameInstance().isStarted()) {
			// The stop runs one tick later through the scheduler, passing the arena's first two
			// location teams and false.
			new BukkitRunnable() {

				@Override
				public void run() {
					getArena().getStartGameInstance().stop(
							getArena().getArenaLocationInstance().getTeam(0),
							getArena().getArenaLocationInstance().getTeam(1), false);

				}
			}.runTaskLater(Quidditch.getInstance(), 1L);
		}
		Util.updateSign(arenaName, new SignUpdateChoiceObject(SignUpdateChoice.PLAYER_LEFT));

	}

	public boolean contains(UUID id) {
		if (getPlayerTeam(id) != null) {
			return true;
		}
		return false;
	}

	public Teams getPlayerTeam(UUID id) {
		return playerTeamHashMap.get(id);
	}

	/**
	 * The argument is an index into the key set's array, so it must lie in 0 to getPlayerAmount()
	 * - 1; HashMap order can change as players join or leave.
	 */
	public UUID getPlayerUUIDByInt(int random) {
		return (UUID) playerTeamHashMap.keySet().toArray()[random];
	}

	public PlayersAndPositions.Positions getPlayerPosition(UUID id) {
		return this.getPlayersAndPositions(playerTeamHashMap.get(id)).getPlayer(id);
	}

	/**
	 * Scans every player and returns a new set, empty if nobody is on that team.
	 */
	public HashSet<UUID> getPlayerinTeam(Teams team) {
		HashSet<UUID> players = new HashSet<>();
		for (Map.Entry<UUID, TeamManager.Teams> entry : playerTeamHashMap.entrySet()) {
			if (entry.getValue() == team) {
				players.add(entry.getKey());
			}
		}
		return players;
	}

	/**
	 * Read-only view backed by the live map, so later joins and leaves show through it.
	 */
	public Map<UUID, Teams> getList() {
		return Collections.unmodifiableMap(playerTeamHashMap);
	}

	public synchronized PlayersAndPositions getPlayersAndPositions(Teams team) {
		return teamPositionsMap.get(team);
	}

	public PlayersAndPositions getPlayersAndPositions(UUID id) {
		return teamPositionsMap.get(this.getPlayerTeam(id));
	}

	/**
	 * Unions the holders of the position across the given teams; an empty team set gives an empty
	 * result.
	 */
	public HashSet<UUID> getPlayersInPosition(Set<Teams> teams,
			PlayersAndPositions.Positions position) {
		HashSet<UUID> players = new HashSet<>();
		for (Teams team : teams) {
			players.addAll(this.getPlayersAndPositions(team).getPlayersInPosition(position));
		}
		return players;
	}

	public int getPlayerAmount() {
		return playerTeamHashMap.size();
	}

	public boolean isActiveByTeam(Teams team) {
		return teamActive.get(team);
	}

	public synchronized void setActiveByTeam(Teams team, boolean isActive) {
		teamActive.put(team, isActive);
	}

	/**
	 * The player must be on a team, since a missing team yields no Boolean to unbox.
	 */
	public boolean isActiveByUUID(UUID playerID) {
		return teamActive.get(this.getPlayerTeam(playerID));
	}

	private Arena getArena() {
		return ArenaManager.getInstance().getArena(arenaName);
	}
}
