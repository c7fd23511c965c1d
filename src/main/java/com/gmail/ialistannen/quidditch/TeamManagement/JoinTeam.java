/*
 * Handles a player's request to join a team in a named arena, with an optional position. join
 * checks the argument count, the running-game permission, broom validity when enabled, and the
 * team name. It then takes the position from the arguments or from a free slot and hands off to
 * isChosenValid. That method rejects a repeat or a full position, pulls the player out of another
 * arena or another team, and registers the player either before the game or into the running game.
 */
package com.gmail.ialistannen.quidditch.TeamManagement;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.Quidditch;
import com.gmail.ialistannen.quidditch.Util.Util;

import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Handles the joining of a team
 */
public class JoinTeam {

	/**
	 * Tries to join a team
	 * 
	 * @param play
	 *            The {@link Player} who wants to join
	 * @param args
	 *            The arguments of the command
	 */
	public static void join(final Player play, String[] args, final String arenaName) {

		// The first argument names the team, and an optional second one names the position.
		if (args.length <= 2 && args.length >= 1) {
			// While this arena's game has not fully ended, only players holding
			// quidditch.joinrunningarena may join.
			if (getArena(arenaName).getStartGameInstance().hasNotEndedFully() && !play.hasPermission("quidditch.joinrunningarena")) {
				play.sendMessage(Language.getInstance().JOIN_TEAM_GAME_ALREADY_STARTED);
				return;
			}

			if (Quidditch.getInstance().getConfig().getBoolean("Broom active")) {
				if (!Util.validateBroom(play)) {
					return;
				}
			}

			TeamManager.Teams team = null;
			PlayersAndPositions.Positions position = null;

			try {
				// Upper-casing with the English locale keeps the enum lookup independent of the
				// server's default locale. An unknown name throws and is reported.
				team = TeamManager.Teams.valueOf(args[0].toUpperCase(Locale.ENGLISH));
			} catch (IllegalArgumentException ex) {
				play.sendMessage(Language.getInstance().UNKNOWN_TEAM);
				return;
			}
			if (args.length == 2) {
				try {
					position = PlayersAndPositions.Positions.valueOf(args[1].toUpperCase(Locale.ENGLISH));
					// The boolean result is not used, because isChosenValid sends its own
					// messages.
					isChosenValid(position, team, play, getArena(arenaName));
				} catch (IllegalArgumentException ex) {
					play.sendMessage(Language.getInstance().JOIN_TEAM_UNKNOWN_POSITION);
					return;
				}
			} else {
				play.sendMessage(Language.getInstance().JOIN_TEAM_PUTTING_IN_FREE_POSITION);
				// Without a position argument, TypesUtil picks a free position. A null result
				// means the team has no free slot.
				position = TypesUtil.getFreePosition(team, arenaName);
				if (position == null) {
					String message = Language.getInstance().JOIN_TEAM_ALREADY_FULL;
					message = message.replaceAll("\\{TEAM\\}", team.getNiceName());
					play.sendMessage(message);
					return;
				}
				// add in position
				isChosenValid(position, team, play, getArena(arenaName));
			}
		} else {
			play.sendMessage(Language.getInstance().JOIN_TEAM_WRONG_ARGUMENT_NUMBER);
			return;
		}
	}

	/**
	 * Adds the player to the Position in the team
	 * 
	 * @param position
	 *            The position
	 * @param team
	 *            The {@link TeamManager.Teams}
	 * @param play
	 *            The {@link Player} to add
	 * @param arena
	 *            the arena this refers to
	 * @return Whether we added anyone
	 */
	public static boolean isChosenValid(PlayersAndPositions.Positions position, TeamManager.Teams team, final Player play, final Arena arena) {

		// Nothing changes only when the team, the position and the arena all match the player's
		// current ones.
		if (team == arena.getTeamManagerInstance().getPlayerTeam(play.getUniqueId())
				&& position == arena.getTeamManagerInstance().getPlayerPosition(play.getUniqueId())
				&& arena == ArenaManager.getInstance().getPlayerArena(play.getUniqueId())) {
			String message = Language.getInstance().JOIN_TEAM_ALREADY_IN_THIS_POSITION_AND_TEAM;
			message = message.replaceAll("\\{POSITION\\}", position.getNiceName());
			message = message.replaceAll("\\{TEAM\\}", team.getNiceName());
			message = message.replaceAll("\\{ARENA\\}", arena.getName());

			play.sendMessage(message);
			return false;
		}
		// This check runs before any removal, so a refused join leaves the player's current team
		// and arena untouched.
		if (arena.getTeamManagerInstance().getPlayersAndPositions(team).isAlreadyFull(position)) {
			String message = Language.getInstance().JOIN_TEAM_POSTION_ALREADY_FULL;
			message = message.replaceAll("\\{POSITION\\}", position.getNiceName());
			message = message.replaceAll("\\{TEAM\\}", team.getNiceName());
			play.sendMessage(message);
			return false;
		}
		if (ArenaManager.getInstance().getPlayerArena(play.getUniqueId()) != null
				&& arena != ArenaManager.getInstance().getPlayerArena(play.getUniqueId())) {
			// The origin location is read before the player is removed from the old arena.
			final Location teleportTo = ArenaManager.getInstance().getPlayerArena(play.getUniqueId()).getStartGameInstance()
                    .getOriginPosition(play.getUniqueId());
			ArenaManager.getInstance().getPlayerArena(play.getUniqueId()).getTeamManagerInstance().removePlayer(play.getUniqueId());
			ArenaManager.getInstance().getPlayerArena(play.getUniqueId()).getPlayerDeathListener().handlePlayerDisappear(play);
			if (ArenaManager.getInstance().getPlayerArena(play.getUniqueId()).getStartGameInstance().hasNotEndedFully()) {
				play.sendMessage(Language.getInstance().JOIN_TEAM_GAME_NOT_OVER);
				// The teleport back happens only while the old game has not fully ended. It runs
				// 20 ticks later, which is one second at the normal tick rate.
				new BukkitRunnable() {

					@Override
					public void run() {
						play.teleport(teleportTo);
					}
				}.runTaskLater(Quidditch.getInstance(), 20);
			}
		}
		// Switching team inside the same arena drops the old team entry here. A position change
		// within the same team skips this block: for a beater asking for chaser,
		// PlayersAndPositions.addPlayer removes the beater entry and then adds the chaser.
		if (arena == ArenaManager.getInstance().getPlayerArena(play.getUniqueId())
				&& arena.getTeamManagerInstance().getPlayerTeam(play.getUniqueId()) != null
				&& arena.getTeamManagerInstance().getPlayerTeam(play.getUniqueId()) != team) {
			arena.getTeamManagerInstance().getPlayersAndPositions(play.getUniqueId()).removePlayer(play.getUniqueId());
			String message = Language.getInstance().JOIN_TEAM_REMOVED_FROM_TEAM;
			message = message.replaceAll("\\{POSITION\\}", position.getNiceName());
			message = message.replaceAll("\\{TEAM\\}", team.getNiceName());
			play.sendMessage(message);
		}

		// In if case it's not a running game
		if (!arena.getStartGameInstance().isStarted()
				&& arena.getTeamManagerInstance().getPlayersAndPositions(team).addPlayer(play.getUniqueId(), position)) {

			// Reached only before the game starts and after addPlayer accepted the position. The
			// player's arena is recorded, then the team manager records the team.
			String message = Language.getInstance().JOIN_TEAM_YOU_ARE_A;
			message = message.replaceAll("\\{POSITION\\}", position.getNiceName());
			message = message.replaceAll("\\{TEAM\\}", team.getNiceName());
			message = message.replaceAll("\\{ARENA\\}", arena.getName());

			play.sendMessage(message);
			ArenaManager.getInstance().setPlayerArena(play.getUniqueId(), arena);
			/*
			 * Actually adds the player to his position to the Team
			 */
			arena.getTeamManagerInstance().addPlayer(play.getUniqueId(), team);

		}

        // In a running game, the arena itself places the player through addPlayerWhileGameRunning
        // instead of the plain team manager add.
        if (arena.getStartGameInstance().isStarted() && arena.getTeamManagerInstance().getPlayersAndPositions(team).addPlayer(play.getUniqueId(), position)) {
            String message = Language.getInstance().JOIN_TEAM_YOU_ARE_A;
            message = message.replaceAll("\\{POSITION\\}", position.getNiceName());
            message = message.replaceAll("\\{TEAM\\}", team.getNiceName());
            message = message.replaceAll("\\{ARENA\\}", arena.getName());

            play.sendMessage(message);
            ArenaManager.getInstance().setPlayerArena(play.getUniqueId(), arena);
            arena.addPlayerWhileGameRunning(play.getUniqueId(), team, position);
        }
		// Every path past the two early checks returns true, whether or not addPlayer accepted the
		// player.
		return true;
	}

	private static Arena getArena(String name) {
		return ArenaManager.getInstance().getArena(name);
	}
}
