/*
 * Returns the first position, in Positions declaration order, that the team's record in the named
 * arena does not report full, or null when every position is full.
 */
package com.gmail.ialistannen.quidditch.TeamManagement;

import com.gmail.ialistannen.quidditch.Arena.ArenaManager;

public class TypesUtil {

	public static PlayersAndPositions.Positions getFreePosition(TeamManager.Teams team,
			String arenaName) {
		boolean isFull = false;
		for (PlayersAndPositions.Positions type : PlayersAndPositions.Positions.values()) {
			isFull = ArenaManager.getInstance().getArena(arenaName).getTeamManagerInstance()
					.getPlayersAndPositions(team).isAlreadyFull(type);
			if (!isFull) {
				return type;
			}
		}
		return null;
	}
}
