/*
 * Shows each team's score for one arena in a sidebar. The first update takes the arena's shared
 * scoreboard and reuses or registers its "TeamScores" objective. Every update then sets each
 * team's score and gives that board to every player in the arena's team list.
 */
package com.gmail.ialistannen.quidditch.ScoreBoards;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.TeamManagement.TeamManager;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreScoreboard {

	private final String arenaName;
	private Scoreboard scoreboard;
	private Objective objective;

	public ScoreScoreboard(String arenaName) {
		this.arenaName = arenaName;
	}

	/**
	 * Updates the scoreboard
	 */
	public void update() {
		if (scoreboard == null) {
			scoreboard = getArena().getShowScoreBoardsInstance().getScoreboard();
			// Reusing an objective that already exists matters because registering a name twice
			// makes Bukkit throw.
			if ((objective = scoreboard.getObjective("TeamScores")) == null) {
				objective = scoreboard.registerNewObjective("TeamScores", "dummy");
			}
			objective.setDisplaySlot(DisplaySlot.SIDEBAR);
			objective.setDisplayName(Language.getInstance().SCORE_SCOREBOARD_DISPLAY_NAME);
		}

		for (TeamManager.Teams team : TeamManager.Teams.values()) {
			// Each sidebar line is keyed by the team's nice name.
			objective.getScore(team.getNiceName()).setScore(getArena().getScoreManagerInstance().getScore(team));
		}

		Player player = null;

		for (UUID uuid : getArena().getTeamManagerInstance().getList().keySet()) {
			player = Bukkit.getPlayer(uuid);

			player.setScoreboard(scoreboard);
		}

	}

	/**
	 * Looks the arena up by name on every call instead of keeping a reference to it.
	 */
	private Arena getArena() {
		return ArenaManager.getInstance().getArena(arenaName);
	}
}
