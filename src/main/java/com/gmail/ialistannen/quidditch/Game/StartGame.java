/*
 * Runs the lifecycle of one Quidditch match in the named arena: it checks the setup, counts down,
 * starts play, force-ends it after a configured time, and then reports the result. The public
 * start method validates the command, then schedules a one-second timer whose final tick calls the
 * private start. That method teleports both teams, spawns the balls, registers the listeners and
 * schedules the force-end timer, which in turn calls stop. stop tears all of this down and
 * restores players to the locations saved in playerAndTheirLocation. The arena is looked up by
 * name on every access, so all state outside this class lives in the arena's own managers.
 */
package com.gmail.ialistannen.quidditch.Game;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Balls.SnitchCompassTracker;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.Quidditch;
import com.gmail.ialistannen.quidditch.TeamManagement.PlayersAndPositions;
import com.gmail.ialistannen.quidditch.TeamManagement.PlayersAndPositions.Positions;
import com.gmail.ialistannen.quidditch.TeamManagement.TeamManager.Teams;
import com.gmail.ialistannen.quidditch.Util.SignUpdateChoice;
import com.gmail.ialistannen.quidditch.Util.SignUpdateChoiceObject;
import com.gmail.ialistannen.quidditch.Util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * One instance is bound to one arena name; the team pair is passed into each method rather than
 * stored.
 */
public class StartGame {

	/**
	 * Holds each player's location from before the match; tpBack reads it and then clears it, so
	 * it only holds entries between a start and the next return.
	 */
	private HashMap<UUID, Location> playerAndTheirLocation = new HashMap<>();

	private final String arenaName;

	/**
	 * Assigned only in the private start, and cancelled in stop.
	 */
	private BukkitTask endGameAfterCertainTime;

	/**
	 * Becomes true only after all listeners are registered in the private start, and false again
	 * in stop.
	 */
	private boolean isStarted;

	/**
	 * Parsed countdown in seconds; the countdown runnable copies it into its own counter when
	 * created, and the force-end timer reuses it as its initial delay in ticks.
	 */
	int countdown;

	public StartGame(String arenaName) {
		this.arenaName = arenaName;
	}

	/**
	 * Start the game
	 * 
	 * @param sender
	 *            The sender of the command
	 * @param args
	 *            The first team, the second team and the countdown in seconds
	 * @return Always true
	 */
	public boolean start(CommandSender sender, String[] args) {
		// Player-only because the match teleports players into the arena.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "You have to be a player!");
			return true;
		}

		// Expects exactly team1, team2 and countdown seconds; anything else shows the usage text.
		if (args.length != 3) {
			sender.sendMessage(Language.getInstance().START_GAME_USAGE);
			return true;
		}

		// Names that do not match a Teams constant become null and fall through to the
		// UNKNOWN_TEAM reply at the bottom.
		Teams team1 = getTeam(args[0]);
		Teams team2 = getTeam(args[1]);

		if (team1 != null && team2 != null) {

			// A team cannot play against itself.
			if (team1 == team2) {
				sender.sendMessage(Language.getInstance().START_GAME_USAGE);
				return true;
			}

			if (!getArena().getArenaLocationInstance().isAllSpawnpointSet()) {
				String message = Language.getInstance().START_GAME_SET_SPAWN_FIRST;

				StringBuilder builder = new StringBuilder();
				// Builds a list of the teams whose spawn point is missing; index 0 maps to team1
				// and every other index maps to team2.
				for (int i = 0; i < getArena().getArenaLocationInstance().getAllSpawnLocations().length; i++) {
					if (getArena().getArenaLocationInstance().getSpawnLocation(i) == null) {
						// team1 uses spawn point 0, team2 uses spawn point 1
						if (i == 0) {
							builder.append(", " + team1.getNiceName());
						} else {
							builder.append(", " + team2.getNiceName());
						}
					}
				}

				// Each entry is prefixed with ", ", so removing the first separator turns ", A, B"
				// into "A, B".
				message = message.replaceAll("\\{MISSINGTEAMSPAWN\\}", builder.toString().replaceFirst(", ", ""));

				sender.sendMessage(message);
				return true;
			}

			if (!getArena().getArenaLocationInstance().isAllLocationSet()) {
				sender.sendMessage(Language.getInstance().START_GAME_SET_ARENA_FIRST);
				return true;
			}

			// A scoreboard that is still registered means the previous game's delayed cleanup in
			// stop has not run yet, so a new game would overlap it.
			if (getArena().getArenaLocationInstance().isScoreBoardRegistered()) {
				sender.sendMessage(Language.getInstance().START_GAME_WAIT_UNTIL_SCOREBOARD_REMOVAL);
				return true;
			}

			// Goal set 0 belongs to team1 and goal set 1 to team2, matching the spawn indices.
			if (getArena().getGoalPositionsInstance().allSet(0) && getArena().getGoalPositionsInstance().allSet(1)) {

				// Only the first team found with an empty position is named in the message; the
				// ERROR branch covers the case where allUsedSet fails but isEveryPositionUsed
				// reports everything as used.
				if (!getArena().getTeamManagerInstance().getPlayersAndPositions(team1).allUsedSet()
						|| !getArena().getTeamManagerInstance().getPlayersAndPositions(team2).allUsedSet()) {

					String message = Language.getInstance().START_GAME_NOT_A_PLAYER_IN_EVERY_POSITION;

					StringBuilder builder = new StringBuilder();

					if (!getArena().getTeamManagerInstance().getPlayersAndPositions(team1).isEveryPositionUsed()) {
						message = message.replaceAll("\\{TEAM\\}", team1.getNiceName());

						for (Positions pos : PlayersAndPositions.Positions.values()) {
							if (!getArena().getTeamManagerInstance().getPlayersAndPositions(team1).isUsed(pos)) {
								builder.append(", " + pos.getNiceName());
							}
						}
						String buildedString = builder.toString();
						buildedString = buildedString.replaceFirst(", ", "");

						message = message.replaceAll("\\{POSITION\\}", buildedString);
					} else if (!getArena().getTeamManagerInstance().getPlayersAndPositions(team2).isEveryPositionUsed()) {
						message = message.replaceAll("\\{TEAM\\}", team2.getNiceName());

						for (Positions pos : PlayersAndPositions.Positions.values()) {
							if (!getArena().getTeamManagerInstance().getPlayersAndPositions(team2).isUsed(pos)) {
								builder.append(", " + pos.getNiceName());
							}
						}
						String buildedString = builder.toString();
						buildedString = buildedString.replaceFirst(", ", "");

						message = message.replaceAll("\\{POSITION\\}", buildedString);
					} else {
						message = message.replaceAll("\\{TEAM\\}", ChatColor.RED + "ERROR!");
						message = message.replaceAll("\\{POSITION\\}", ChatColor.RED + "ERROR!");
					}

					sender.sendMessage(message);

					// The warning is always sent, but the start continues when the config allows
					// short-handed teams.
					if (!Quidditch.getInstance().getConfig().getBoolean("Allow start with less than 6 players")) {
						return true;
					}
				}

				// Parsing happens only after all setup checks pass, so a bad number is reported
				// last.
				countdown = 0;
				try {
					countdown = Integer.parseInt(args[2]);
				} catch (NumberFormatException e) {
					sender.sendMessage(Language.getInstance().START_GAME_COUNTDOWN_NO_NUMBER);
					return true;
				}

				// Runs once immediately and then every 20 ticks, which is one second, counting the
				// counter down to 0.
				new BukkitRunnable() {

					int counter = countdown;
					final String message = Language.getInstance().START_GAME_COUNTDOWN_MESSAGE;

					@Override
					public void run() {
						// At 0 the match starts on this tick; a negative countdown cancels on the
						// first run, so the match never starts.
						if (counter == 0) {
							super.cancel();
							start(sender, team1, team2);
							return;
						} else if (counter < 0) {
							super.cancel();
							return;
						}

						// Announces on multiples of five and on every second below ten; for 12
						// that gives 10, then 9 through 1, and start runs at 0.
						if (counter % 5 == 0 || counter < 10) {
							broadcast(message.replaceAll("\\{SECONDS\\}", counter + ""));

							Util.updateSign(arenaName, new SignUpdateChoiceObject(SignUpdateChoice.ARENA_STARTING_TIME,
									counter));
						}
						counter--;
					}
				}.runTaskTimer(Quidditch.getInstance(), 0, 20);

				return true;
			} else {

				String message;

				// Names only the first team whose goals are incomplete and lists its missing goal
				// numbers, for example "2, 3".
				if (!getArena().getGoalPositionsInstance().allSet(0)) {

					StringBuilder builder = new StringBuilder();
					for (Integer integer : getArena().getGoalPositionsInstance().getNotSetGoalNumbers(0)) {
						builder.append(", " + integer);
					}
					String buildedString = builder.toString();
					buildedString = buildedString.replaceFirst(", ", "");
					message = Language.getInstance().START_GAME_SET_GOALS_FIRST;
					message = message.replaceAll("\\{UNSETGOALS\\}", buildedString);
					message = message.replaceAll("\\{UNSETTEAM\\}", team1.getNiceName());
				} else if (!getArena().getGoalPositionsInstance().allSet(1)) {
					StringBuilder builder = new StringBuilder();
					for (Integer integer : getArena().getGoalPositionsInstance().getNotSetGoalNumbers(1)) {
						builder.append(", " + integer);
					}
					String buildedString = builder.toString();
					buildedString = buildedString.replaceFirst(", ", "");
					message = Language.getInstance().START_GAME_SET_GOALS_FIRST;
					message = message.replaceAll("\\{UNSETGOALS\\}", buildedString);
					message = message.replaceAll("\\{UNSETTEAM\\}", team2.getNiceName());
				} else {
					message = Language.getInstance().START_GAME_SET_GOALS_FIRST;
					message = message.replaceAll("\\{UNSETGOALS\\}", ChatColor.RED + "ERROR!");
					message = message.replaceAll("\\{UNSETTEAM\\}", ChatColor.RED + "ERROR");
				}

				sender.sendMessage(message);
				return true;
			}
		} else {
			sender.sendMessage(Language.getInstance().UNKNOWN_TEAM);
			return true;
		}

	}

	/**
	 * Broadcast a message to all Players on the Arena
	 * 
	 * @param message
	 *            The message to broadcast
	 */
	private void broadcast(String message) {
		// Sends the message to every player in the arena's team list, translating '&' color codes.
		for (UUID id : getArena().getTeamManagerInstance().getList().keySet()) {
			Bukkit.getPlayer(id).sendMessage(ChatColor.translateAlternateColorCodes('&', message));
		}
	}

	/**
	 * Get the team represented be the String passed
	 * 
	 * @param teamName
	 *            The name of the team
	 * @return The Team. Null if Team does not exist
	 */
	public Teams getTeam(String teamName) {

		try {
			// Locale.ENGLISH keeps upper-casing independent of the server locale, so input in any
			// case matches a constant.
			return Teams.valueOf(teamName.toUpperCase(Locale.ENGLISH));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Teleport everyone playing at the moment to their respective starting
	 * point. Save their origin position
	 * 
	 * @param team1
	 *            Team at the first spawn point
	 * @param team2
	 *            Team at the second spawn point
	 */
	public void teleportToArena(Teams team1, Teams team2) {

		Player play = null;
		// Only online players are moved; each origin is saved before the teleport so tpBack can
		// return them there.
		for (UUID id : getArena().getTeamManagerInstance().getPlayerinTeam(team1)) {
			if ((play = Bukkit.getPlayer(id)) != null) {
				playerAndTheirLocation.put(id, play.getLocation());
				play.teleport(getArena().getArenaLocationInstance().getSpawnLocation(0),
				        PlayerTeleportEvent.TeleportCause.PLUGIN);
			}
		}

		for (UUID id : getArena().getTeamManagerInstance().getPlayerinTeam(team2)) {
			if ((play = Bukkit.getPlayer(id)) != null) {
				playerAndTheirLocation.put(id, play.getLocation());
				play.teleport(getArena().getArenaLocationInstance().getSpawnLocation(1),
				        PlayerTeleportEvent.TeleportCause.PLUGIN);
			}
		}
	}

	/**
	 * Set the Location a Player had before they teleport into the Arena
	 * 
	 * @param player
	 *            The UUID of the Player to set
	 * @param loc
	 *            The Location to set
	 */
	public void setOriginPosition(UUID player, Location loc) {
		// Overwrites any location saved by teleportToArena for that player.
		playerAndTheirLocation.put(player, loc);
	}

	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * If the Scoreboard is not removed yet
	 * 
	 * @return True if this Game has not ended fully
	 */
	public boolean hasNotEndedFully() {
		// Stays true during the delay between a non-immediate stop and the scoreboard removal.
		return this.getArena().getArenaLocationInstance().isScoreBoardRegistered();
	}

	/**
	 * The location the Player started from
	 * 
	 * @param player
	 *            The UUID of the player
	 * @return The Location the Player was to begin with
	 */
	public Location getOriginPosition(UUID player) {
		return playerAndTheirLocation.get(player);
	}

	/*
	 * Start the game
	 */
	private void start(CommandSender sender, Teams team1, Teams team2) {

		// Teams are activated and bound to spawn indices 0 and 1 before teleporting; stop later
		// clears both indices.
		getArena().getTeamManagerInstance().setActiveByTeam(team1, true);
		getArena().getTeamManagerInstance().setActiveByTeam(team2, true);
		getArena().getArenaLocationInstance().setActiveTeam(team1, 0);
		getArena().getArenaLocationInstance().setActiveTeam(team2, 1);

		teleportToArena(team1, team2);

		// Scores are reset before the balls spawn and the goal listener is registered.
		getArena().getScoreManagerInstance().resetScoreboardValues(0);

		getArena().getSnitchInstance().spawnSnitch(getArena().getArenaLocationInstance().getSnitchSpawnPoint());

		// The compass tracker is scheduled every 20 ticks, and no reference to it is kept here.
		if (Quidditch.getInstance().getConfig().getBoolean("Snitch use compass tracker")) {
			SnitchCompassTracker compassTracker = new SnitchCompassTracker(getArena().getName());

			compassTracker.runTaskTimer(Quidditch.getInstance(), 0, 20); // updates
																			// every
																			// second
		}

		getArena().getQuaffleInstance().spawnQuaffle(getArena().getArenaLocationInstance().getQuaffleSpawnPoint());

		// The bludgers use spawn points 1 and 2.
		getArena().getBludgerInstance().spawnBludgers(getArena().getArenaLocationInstance().getBludgerSpawnPoint(1),
				getArena().getArenaLocationInstance().getBludgerSpawnPoint(2));

		// LISTENERS
		Quidditch.getInstance().getServer().getPluginManager()
				.registerEvents(getArena().getScoredGoalListenerInstance(), Quidditch.getInstance());

		// Each of these listeners is unregistered through its own unregister method in stop.
		Quidditch.getInstance().getServer().getPluginManager()
				.registerEvents(getArena().getMoveEventListenerInstance(), Quidditch.getInstance());
		Quidditch.getInstance().getServer().getPluginManager()
				.registerEvents(getArena().getSnitchCatchedListener(), Quidditch.getInstance());

		Quidditch.getInstance().getServer().getPluginManager()
				.registerEvents(getArena().getPlayerDamageListener(), Quidditch.getInstance());

		Quidditch.getInstance().getServer().getPluginManager()
				.registerEvents(getArena().getPlayerDeathListener(), Quidditch.getInstance());

		isStarted = true;

		String message = Language.getInstance().START_GAME_GAME_STARTED;
		message = message.replaceAll("\\{TEAM1\\}", team1.getNiceName());
		message = message.replaceAll("\\{TEAM2\\}", team2.getNiceName());
		broadcast(message);

		// The force-end timer calls stop with endSave false, so its cleanup uses the configured
		// delay.
		endGameAfterCertainTime = new BukkitRunnable()
		// END TIME
		{
			// The duration is read in seconds when the timer is created; a value of zero or less
			// ends the game on its first run.
			final int duration = Quidditch.getInstance().getConfig().getInt("Force end game after time");
			int timeLeft = duration;
			final String message = Language.getInstance().START_GAME_FORCE_ENDING_COUNTDOWN_MESSAGE;

			@Override
			public void run() {

				if (timeLeft <= 0) {
					super.cancel();
					stop(team1, team2, false);
					return;
				}

				// For a duration of 300 this announces at 300, at 150, at every multiple of 30 and
				// at each of 9 through 1; stop runs when timeLeft reaches 0.
				if (timeLeft == duration || // beginning
						timeLeft == duration / 2 || // middle
						timeLeft % /* every 30 seconds */30 == 0
						|| timeLeft < 10) {
					broadcast(message.replaceAll("\\{SECONDS\\}", timeLeft + ""));

					Util.updateSign(arenaName, new SignUpdateChoiceObject(SignUpdateChoice.ARENA_STOPPING_TIME,
							timeLeft));

					// The arena's remaining time is updated only on announced seconds, not on
					// every tick.
					getArena().setTimeUntilEnd(timeLeft);
				}

				timeLeft -= 1;
			}

		}.runTaskTimer(Quidditch.getInstance(), countdown, 20);
	}

	/**
	 * Stop the Game
	 * 
	 * @param team1
	 *            The first team
	 * @param team2
	 *            The second team
	 * @param endSave
	 *            True to remove the scoreboard and teleport the players back
	 *            at once, false to do so after the configured delay
	 */
	public void stop(final Teams team1, final Teams team2, boolean endSave) {
		// When endSave is false, the scoreboard stays up for the configured seconds times 20 ticks
		// before the players are returned and the sign is reset.
		if (!endSave) {
			new BukkitRunnable() {
				@Override
				public void run() {
					getArena().getShowScoreBoardsInstance().removeScoreboard();

					tpBack(team1, team2);
					Util.updateSign(arenaName, new SignUpdateChoiceObject(SignUpdateChoice.ARENA_DEFAULT));
				}
			}.runTaskLater(Quidditch.getInstance(),
					Quidditch.getInstance().getConfig().getInt("Delay before removing of scoreboard") * 20L);
		} else {
			// The immediate path does not reset the sign here.
			getArena().getShowScoreBoardsInstance().removeScoreboard();
			tpBack(team1, team2);
		}

		// Stops the force-end countdown, which matters when stop is called before that timer runs
		// out.
		endGameAfterCertainTime.cancel();

		getArena().getSnitchInstance().killSnitch();

		// Passes endSave through to the quaffle removal.
		if (endSave) {
			getArena().getQuaffleInstance().killQuaffle(/* Don't need it */null, true);
		} else {
			getArena().getQuaffleInstance().killQuaffle(null, false);
		}

		getArena().getBludgerInstance().kill();

		getArena().getScoredGoalListenerInstance().unregister();

		getArena().getMoveEventListenerInstance().unregister();

		getArena().getSnitchCatchedListener().unregister();

		getArena().getPlayerDamageListener().unregister();
		getArena().getPlayerDeathListener().unregister();

		// The flag is cleared before the result is announced, while the delayed scoreboard removal
		// may still be pending.
		isStarted = false;

		// Get winning team(s)
		Map<Teams, Integer> map = getArena().getScoreManagerInstance().getSortedList();

		// Only the first (highest scoring) entry is looked at
		for (Iterator<Entry<Teams, Integer>> iterator = map.entrySet().iterator(); iterator.hasNext();) {
			Entry<Teams, Integer> entry = iterator.next();

			// A win needs a positive score that is strictly higher than the opponent's: 30 against
			// 10 wins, while 0 against 0 or 20 against 20 is a draw.
			if (entry.getValue() > 0
					&& getArena().getScoreManagerInstance()
							.getScore(getArena().getArenaLocationInstance().getOtherTeam(entry.getKey())) < entry
							.getValue()) {
				// winning Team exists!

				String message = Language.getInstance().START_GAME_TEAM_HAS_WON;

				message = message.replaceAll("\\{WINNINGTEAM\\}", entry.getKey().getNiceName());
				message = message.replaceAll("\\{WINNINGTEAMPOINTS\\}",
						"" + getArena().getScoreManagerInstance().getScore(entry.getKey()));

				if (getArena().getArenaLocationInstance().getOtherTeam(entry.getKey()) == null) {
					// ERROR BEHAVIOUR (Should never happen)
					message = message.replaceAll("\\{LOSINGTEAM\\}", ChatColor.RED + "ERROR!");
					message = message.replaceAll("\\{LOSINGTEAMPOINTS\\}", ChatColor.RED + "-1");
				} else {
					Teams otherTeam = getArena().getArenaLocationInstance().getOtherTeam(entry.getKey());
					message = message.replaceAll("\\{LOSINGTEAM\\}", otherTeam.getNiceName());
					message = message.replaceAll("\\{LOSINGTEAMPOINTS\\}",
							"" + getArena().getScoreManagerInstance().getScore(otherTeam));
				}

				broadcast(message);
			} else {
				// DRAW

				String message = Language.getInstance().START_GAME_DRAW;

				message = message.replaceAll("\\{TEAM1\\}", team1.getNiceName());
				message = message.replaceAll("\\{TEAM1POINTS\\}", getArena().getScoreManagerInstance().getScore(team1)
						+ "");
				message = message.replaceAll("\\{TEAM2\\}", team2.getNiceName());
				message = message.replaceAll("\\{TEAM2POINTS\\}", getArena().getScoreManagerInstance().getScore(team2)
						+ "");

				broadcast(message);
			}

			// Clearing both spawn indices happens inside the loop, so it runs only when the sorted
			// score map has at least one entry.
			getArena().getArenaLocationInstance().setActiveTeam(null, 0);
			getArena().getArenaLocationInstance().setActiveTeam(null, 1);

			// Returns after the top entry, so only the highest score decides the outcome.
			return;
		}

	}

	private void tpBack(Teams team1, Teams team2) {
		// TP back
		Player play = null;

		// Offline players and players without a saved origin are skipped.
		for (UUID id : getArena().getTeamManagerInstance().getPlayerinTeam(team1)) {
			if ((play = Bukkit.getPlayer(id)) != null) {
				if (playerAndTheirLocation.get(id) != null) {
					// The player is ejected from any vehicle first, so they are not riding when
					// teleported.
					if (play.getVehicle() != null) {
						play.getVehicle().eject();
					}
					play.teleport(playerAndTheirLocation.get(id));
				}
			}
		}

		for (UUID id : getArena().getTeamManagerInstance().getPlayerinTeam(team2)) {
			if ((play = Bukkit.getPlayer(id)) != null) {
				if (playerAndTheirLocation.get(id) != null) {
					if (play.getVehicle() != null) {
						play.getVehicle().eject();
					}
					play.teleport(playerAndTheirLocation.get(id));
				}
			}
		}

		// Clearing the map means a later match saves fresh origins rather than reusing these.
		playerAndTheirLocation.clear();
	}

	private Arena getArena() {
		// Fetched on every call so it always reflects the ArenaManager's current mapping for this
		// name.
		return ArenaManager.getInstance().getArena(arenaName);
	}
}
