package com.gmail.ialistannen.quidditch.Arena;

import com.gmail.ialistannen.quidditch.TeamManagement.TeamManager.Teams;
import com.sk89q.worldedit.bukkit.selections.CuboidSelection;

import java.util.LinkedHashMap;

import org.bukkit.Location;

/**
 * Saves all location configured by a {@link Arena}
 * 
 */
public class ArenaLocation {
	// Indexes of this arrays are for user:
	// 0 = First team; 1 = Second Team;
	private Location[] spawnLocations;
	/**
	 * Same indexes as spawnLocations: slot 0 is the first team, slot 1 the second.
	 */
	private Teams[] playingTeams;

	private Location quaffleSpawnPoint;
	private Location snitchSpawnPoint;

	/**
	 * Two bludgers, stored 0-based. setBludgerSpawnPoint takes the 1-based number,
	 * setBludgerSpawnPointByIndex the 0-based index.
	 */
	private Location[] bludgerSpawnPoint;

	private Location center;
	/**
	 * The two opposite corners of the arena cuboid. finishSelection builds the selection from
	 * them.
	 */
	private Location[] arenaLocation;

	private CuboidSelection selection;
	
	private boolean scoreBoardRegistered = false;
	
	public boolean isScoreBoardRegistered() {
		return scoreBoardRegistered;
	}
	
	public void setScoreBoardRegistered(boolean scoreBoardRegistered) {
		this.scoreBoardRegistered = scoreBoardRegistered;
	}

	/**
	 * Every array has exactly two slots. Any index other than 0 or 1 in the unchecked setters and
	 * getters throws ArrayIndexOutOfBoundsException.
	 */
	public ArenaLocation() {
		bludgerSpawnPoint = new Location[2];
		arenaLocation = new Location[2];
		spawnLocations = new Location[2];
		playingTeams = new Teams[2];
	}
	
	public void setfirstArenaLocation(Location loc) {
		arenaLocation[0] = loc;
	}
	
	/**
	 * Used when reading saves, where the index comes from the key "ArenaLocation.0" or
	 * "ArenaLocation.1". The selection is not rebuilt here, so call finishSelection afterwards.
	 */
	public void setArenaLocation(Location loc, int index) {
		arenaLocation[index] = loc;
	}
	
	public void setSecondArenaLocation(Location loc) {
		arenaLocation[1] = loc;
	}
	
	/**
	 * sets the location of the center of this arena
	 * 
	 * @param loc
	 *            The location to set it to
	 */
	public void setCenter(Location loc) {
		center = loc;
	}

	/**
	 * Returns the center of this arena
	 * 
	 * @return The center location
	 */
	public Location getCenter() {
		return center;
	}
	
	/**
	 * Sets the snitch spawn point
	 * 
	 * @param loc
	 *            The location of the snitch spawn point
	 */
	public void setSnitchSpawnPoint(Location loc) {
		snitchSpawnPoint = loc;
	}

	/**
	 * Returns the Snitch spawn point
	 * 
	 * @return The Snitch spawn point
	 */
	public Location getSnitchSpawnPoint() {
		return snitchSpawnPoint;
	}

	/**
	 * Sets the quaffle spawn point
	 * 
	 * @param loc
	 *            The location to set it to
	 */
	public void setQuaffleSpawnPoint(Location loc) {
		quaffleSpawnPoint = loc;
	}

	/**
	 * Returns the quaffle spawn point
	 * 
	 * @return The location of the quaffles spawn point
	 */
	public Location getQuaffleSpawnPoint() {
		return quaffleSpawnPoint;
	}

	/**
	 * Sets the spawn point for the bludgers
	 * 
	 * @param loc The location to set
	 * @param index[0-1] The index of the bludger
	 */
	public void setBludgerSpawnPointByIndex(Location loc, int index) {
		if(index != 0 && index != 1)
			throw new IllegalArgumentException("Index exceeded the range [0 - 1]");
				
		bludgerSpawnPoint[index] = loc;
	}
	
	/**
	 * Sets the spawn point for the bludgers
	 * 
	 * @param loc
	 *            The location to set
	 * @param number
	 *            [1-2] No of the bludger
	 */
	public void setBludgerSpawnPoint(Location loc, int number) {
		if (number != 2 && number != 1)
			throw new IllegalArgumentException("Number exceeded the range [1 - 2]");

		// Maps the number to a slot, e.g. bludger 1 goes to slot 0.
		bludgerSpawnPoint[number - 1] = loc;
	}

	/**
	 * Returns the spawn point of the given number of bludger
	 * 
	 * @param number
	 *            [1 - 2] The number the bludger has
	 * @return The location of the bludger spawn point
	 */
	public Location getBludgerSpawnPoint(int number) {
		if (number != 2 && number != 1) {
			throw new IllegalArgumentException(
					"Number exceeded the range [1 - 2]");
		}
		return bludgerSpawnPoint[number - 1];
	}

	/**
	 * Returns all saved locations in a LinkedHashMap
	 * 
	 * @return The locations
	 */
	public LinkedHashMap<String, Location> getAllLocation() {
		// The keys become the save file paths, and SaveRead parses the part after the dot back
		// into an index. Unset locations are stored as null values. The LinkedHashMap keeps the
		// insertion order shown here.
		LinkedHashMap<String, Location> map = new LinkedHashMap<String, Location>();

		for (int i = 0; i < arenaLocation.length; i++)
			map.put("ArenaLocation." + i, arenaLocation[i]);
		map.put("ArenaLocation.center", center);

		for (int i = 0; i < bludgerSpawnPoint.length; i++)
			map.put("BludgerSpawnPoint." + i, bludgerSpawnPoint[i]);
		for (int i = 0; i < spawnLocations.length; i++)
			map.put("TeamSpawnPoint." + i, spawnLocations[i]);

		map.put("QuaffleSpawnPoint", quaffleSpawnPoint);
		map.put("SnitchSpawnPoint", snitchSpawnPoint);

		return map;
	}

	/**
	 * Both corners are needed. If either is missing, this returns false and leaves the previous
	 * selection in place. The world is taken from corner 0.
	 */
	public boolean finishSelection() {
		if(arenaLocation[0] == null || arenaLocation[1] == null) return false;
		
		selection = new CuboidSelection(arenaLocation[0].getWorld(),
				arenaLocation[0], arenaLocation[1]);
		return true;
	}
	
	/**
	 * Returns true if all locations, all spawn points and both playing teams
	 * are set.
	 * 
	 * @return True if all are set
	 */
	public boolean isAllSet() {
		// Unlike isAllLocationSet, this also requires both playing teams to be set.
		if (arenaLocation[0] == null || 
			arenaLocation[1] == null || 
			center == null       || 
			quaffleSpawnPoint == null || 
			snitchSpawnPoint == null || 
			bludgerSpawnPoint[0] == null || 
			bludgerSpawnPoint[1] == null ||
			spawnLocations[0] == null ||
			spawnLocations[1] == null || 
			playingTeams[0] == null ||
			playingTeams[1] == null)
			return false;

		return true;
	}

	/**
	 * Returns true if all locations are set. This will check the arena
	 * location, center, snitch, quaffle and bludger spawn point and all team
	 * spawn points
	 * 
	 * @return True if all location configured
	 */
	public boolean isAllLocationSet() {
		if (arenaLocation[0] == null || 
			arenaLocation[1] == null || 
			center == null       || 
			quaffleSpawnPoint == null || 
			snitchSpawnPoint == null || 
			bludgerSpawnPoint[0] == null || 
			bludgerSpawnPoint[1] == null ||
			!isAllSpawnpointSet())
			return false;
		return true;
	}

	/**
	 * Checks if the frame locations (both corners and the center) are set
	 * 
	 * @return True if all is set
	 */
	public boolean isAllFrameLocationSet() {
		if (arenaLocation[0] == null || 
			arenaLocation[1] == null ||
			center == null)
			return false;
		return true;
	}
	
	/**
	 * Returns if the spawn point of the team with the given index has been set.
	 * The index starts with <code>0</code> and not with <code>1</code>.
	 * 
	 * @param index
	 *            The index of the team
	 * @return True if set
	 */
	public boolean isSpawnpointSet(int index) {
		if (spawnLocations[index] != null)
			return true;
		return false;
	}

	/**
	 * Returns if all spawn points are set
	 * 
	 * @return True if all are set
	 */
	public boolean isAllSpawnpointSet() {
		for (int i = 0; i < spawnLocations.length; i++)
			if (spawnLocations[i] == null)
				return false;
		return true;
	}

	/**
	 * Sets the spawn point of the team with the given index
	 * 
	 * @param index
	 *            The index of the team
	 * @param spawnPoint
	 *            The spawn point of the team
	 */
	public void setTeamSpawnPoint(int index, Location spawnPoint) {
		spawnLocations[index] = spawnPoint;
	}

	/**
	 * Returns the spawn location of the team with the given index
	 * 
	 * @param index
	 *            The index of the team
	 * @return The spawn location of the team
	 */
	public Location getSpawnLocation(int index) {
		return spawnLocations[index];
	}

	/**
	 * Returns all spawn locations
	 * 
	 * @return The saved spawn locations
	 */
	public Location[] getAllSpawnLocations() {
		// Returns the internal array itself, so writes into it change this arena.
		return spawnLocations;
	}

	public void setActiveTeam(Teams team, int index) {
		playingTeams[index] = team;
	}

	/**
	 * Returns the internal array itself. A null slot means no team has been assigned to it yet.
	 */
	public Teams[] getActiveTeams() {
		return playingTeams;
	}

	public boolean isAllActiveTeamsSet() {
		if (playingTeams[0] == null || playingTeams[1] == null)
			return false;
		return true;
	}

	public Teams getTeam(int index) {
		return playingTeams[index];
	}

	/**
	 * Returns the index of a given team. Note that it returns -1 if the given
	 * team doesn't play in the stadium
	 * 
	 * @param team The team to search for
	 * @return -1 if the given team isn't playing, otherwise the Index
	 */
	
	public int getTeamIndex(Teams team) {
		for (int i = 0; i < playingTeams.length; i++) {
			// Compares by reference. Passing null returns the index of the first unassigned slot.
			if (playingTeams[i] == team)
				return i;
		}
		return -1;
	}

	/**
	 * Returns the other team of the given one or null if the given team isn't
	 * playing
	 * 
	 * @param team
	 *            The Team to get the opponent from
	 * @return The opponent team (or null)
	 */
	public Teams getOtherTeam(Teams team) {
		for (Teams loopTeam : playingTeams) {
			if (loopTeam != team)
				return loopTeam;
		}
		return null;
	}

	/**
	 * Returns true if the given location is inside the arena
	 * 
	 * @param loc The location to check
	 * @return True if it is inside
	 */
	@SuppressWarnings("deprecation")
	public boolean isInside(Location loc) {
		// This is false until finishSelection has succeeded. If the corners change later, the
		// selection keeps the old corners until finishSelection is called again.
		if(selection == null || !isAllFrameLocationSet())
			return false;
		return selection.contains(loc);
	}

}
