/*
 * Builds one scoreboard per arena with a Bukkit team for each team type. Each team gets a prefix
 * and suffix from the config, and the arena's players are placed on the scoreboard. The arena is
 * flagged as registered once setup finishes. removeScoreboard returns players to the main
 * scoreboard and drops the field, so the next showScoreboard starts fresh.
 */
package com.gmail.ialistannen.quidditch.ScoreBoards;

import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.Quidditch;
import com.gmail.ialistannen.quidditch.TeamManagement.TeamManager;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Shows the scoreboards
 */
public class ShowScoreboards {
	
	private Scoreboard scoreboard;
	private final String arenaName;
	
	/**
	 * Creates a new {@link ShowScoreboards}
	 * @param arenaName The name of the arena
	 */
	public ShowScoreboards(String arenaName) {
		this.arenaName = arenaName;
	}

	/**
	 * Shows the Scoreboard
	 */
	public void showScoreboard() {
		Player play;

		// A new scoreboard is made only when the field is null, that is, on the first call or
		// after removeScoreboard.
		if (scoreboard == null) {
			scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		}
		for (TeamManager.Teams teamType : TeamManager.Teams.values()) {
			// Bukkit rejects a team name that is already registered on a scoreboard. A second call
			// therefore needs removeScoreboard first.
			Team team = scoreboard.registerNewTeam(teamType.getNiceName());
			team.setAllowFriendlyFire(false);

			String prefix = null;
			String suffix = null;

			prefix = checkString("Team Prefix.", teamType, "Prefix");
			// A missing prefix or suffix aborts the whole setup. The remaining teams stay
			// unregistered and the arena is not flagged as registered.
			if (prefix == null) {
				return;
			}
			suffix = checkString("Team Suffix.", teamType, "Suffix");
			if (suffix == null) {
				return;
			}
			team.setPrefix(prefix);
			team.setSuffix(suffix);

			team.setAllowFriendlyFire(false);
			
			for (UUID id : ArenaManager.getInstance().getArena(arenaName).getTeamManagerInstance().getPlayerinTeam(teamType)) {
				play = Bukkit.getPlayer(id);
				team.addPlayer(play);
	
				play.setScoreboard(scoreboard);
			}
		}
		ArenaManager.getInstance().getArena(arenaName).getArenaLocationInstance().setScoreBoardRegistered(true);
	}

	private String checkString(String path, TeamManager.Teams team, String nameOfString) {
		String string = null;
		// The config returns null for a key that is not set, and translating null throws. The
		// catch turns that into a console warning and a null result.
		try {
			string = ChatColor.translateAlternateColorCodes('&', Quidditch.getInstance().getConfig()
					.getString(path + team.getNiceName()));
		} catch (NullPointerException ex) {
			String message = Language.getInstance().PREFIX_NOT_ALL_SET;
			message = message.replaceAll("\\{TYPE\\}", nameOfString);
			Bukkit.getConsoleSender().sendMessage(message);
			return null;
		}
		// The appended reset keeps the prefix or suffix colour off the player's name. It is
		// skipped when the last colour code is already a reset.
		if (Quidditch.getInstance().getConfig().getBoolean("Remove displayName colors")) {
			if (!ChatColor.getLastColors(string).equals(ChatColor.RESET.toString())) {
				string += ChatColor.RESET;
			}
		}
		// Colour codes count toward the 16-character limit, so they are stripped first, including
		// any reset added above.
		if (string.length() > 16) {
			string = ChatColor.stripColor(string);
			String message = Language.getInstance().PREFIX_TOO_LONG_REMOVE_COLORS;
			message = message.replaceAll("\\{TYPE\\}", nameOfString);
			message = message.replaceAll("\\{TEAMNAME\\}", team.getNiceName());
			Bukkit.getConsoleSender().sendMessage(message);
		}
		if (string.length() > 16) {
			// If the text is still too long after stripping, 14 characters plus a space are kept,
			// so 20 plain characters become 15.
			string = string.substring(0, 14);
			string += " ";
			String message = Language.getInstance().PREFIX_TOO_LONG_TRIM_TO_SIZE;
			message = message.replaceAll("\\{TYPE\\}", nameOfString);
			message = message.replaceAll("\\{TEAMNAME\\}", team.getNiceName());
			Bukkit.getConsoleSender().sendMessage(message);
		}
		return string;
	}

	/**
	 * @return the scoreboard
	 */
	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	/**
	 * Removes the scoreboard
	 */
	public void removeScoreboard() {
		Player play;
		for (UUID id : ArenaManager.getInstance().getArena(arenaName).getTeamManagerInstance().getList().keySet()) {
			play = Bukkit.getPlayer(id);
			play.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
		}
		// With the field cleared, the next showScoreboard builds a new scoreboard instead of
		// re-registering teams on this one.
		scoreboard = null;
		ArenaManager.getInstance().getArena(arenaName).getArenaLocationInstance().setScoreBoardRegistered(false);
	}
}
