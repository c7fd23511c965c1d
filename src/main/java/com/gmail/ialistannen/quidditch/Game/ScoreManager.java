/*
 * Keeps per-team point totals for one arena, with the four house teams starting at zero. Every
 * change through add, set or remove refreshes that arena's scoreboard and score sign.
 * getSortedList returns a copy ordered from highest to lowest score. resetScoreboardValues shows
 * the scoreboard, sets every team to one value and refreshes the board, but not the sign. The
 * arena is looked up by name each time it is needed.
 */
package com.gmail.ialistannen.quidditch.Game;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.TeamManagement.TeamManager.Teams;
import com.gmail.ialistannen.quidditch.Util.SignUpdateChoice;
import com.gmail.ialistannen.quidditch.Util.SignUpdateChoiceObject;
import com.gmail.ialistannen.quidditch.Util.Util;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ScoreManager {

	private final String arenaName;

	private HashMap<Teams, Integer> teamScoreMap = new HashMap<Teams, Integer>();

	public ScoreManager(String arenaName) {
		teamScoreMap.put(Teams.GRYFFINDOR, 0);
		teamScoreMap.put(Teams.HUFFLEPUFF, 0);
		teamScoreMap.put(Teams.RAVENCLAW, 0);
		teamScoreMap.put(Teams.SLYTHERIN, 0);
		this.arenaName = arenaName;
	}

	public void addScore(Teams team, int amount) {
		// This read-modify-write needs the team to be a key already, which the constructor does
		// for the four teams. For example, 20 plus 150 stores 170.
		teamScoreMap.put(team, teamScoreMap.get(team) + amount);

		getArena().getScoreboardSetupAndUpdateInstance().update();
		updateSign();
	}

	public void setScore(Teams team, int amount) {
		teamScoreMap.put(team, amount);

		getArena().getScoreboardSetupAndUpdateInstance().update();
		updateSign();
	}

	public void removeScore(Teams team, int amount) {
		teamScoreMap.put(team, teamScoreMap.get(team) - amount);

		getArena().getScoreboardSetupAndUpdateInstance().update();
		updateSign();
	}

	private void updateSign() {
		// Sends the arena's remaining time along with the ARENA_SCORE_UPDATE choice.
		Util.updateSign(arenaName,
				new SignUpdateChoiceObject(SignUpdateChoice.ARENA_SCORE_UPDATE, getArena().getTimeUntilEnd()));
	}

	public int getScore(Teams team) {
		return teamScoreMap.get(team);
	}

	public Map<Teams, Integer> getSortedList() {
		List<Map.Entry<Teams, Integer>> list = new LinkedList<Map.Entry<Teams, Integer>>(teamScoreMap.entrySet());

		// Comparing o2 to o1 sorts in descending order, and equal scores keep their HashMap
		// iteration order because Collections.sort is stable. For example, G:10, H:30, R:0, S:30
		// gives H and S first, then G, then R.
		Collections.sort(list, new Comparator<Map.Entry<Teams, Integer>>() {
			@Override
			public int compare(Map.Entry<Teams, Integer> o1, Map.Entry<Teams, Integer> o2) {
				return (o2.getValue()).compareTo(o1.getValue());
			}
		});

		// A LinkedHashMap keeps the sorted insertion order for callers that iterate the result.
		Map<Teams, Integer> resultMap = new LinkedHashMap<Teams, Integer>();
		for (Map.Entry<Teams, Integer> entry : list) {
			resultMap.put(entry.getKey(), entry.getValue());
		}
		return resultMap;
	}

	public void resetScoreboardValues(int resetValue) {
		getArena().getShowScoreBoardsInstance().showScoreboard();
		// Looping over Teams.values() sets a key for every enum constant.
		for (Teams team : Teams.values()) {
			teamScoreMap.put(team, resetValue);
		}
		getArena().getScoreboardSetupAndUpdateInstance().update();
	}

	private Arena getArena() {
		return ArenaManager.getInstance().getArena(arenaName);
	}
}
