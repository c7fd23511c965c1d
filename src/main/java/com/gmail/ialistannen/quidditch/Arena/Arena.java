package com.gmail.ialistannen.quidditch.Arena;

import com.gmail.ialistannen.quidditch.Balls.Bludger;
import com.gmail.ialistannen.quidditch.Balls.Quaffle;
import com.gmail.ialistannen.quidditch.Balls.Snitch;
import com.gmail.ialistannen.quidditch.Events.PlayerDamageAndBreakListener;
import com.gmail.ialistannen.quidditch.Events.PlayerDeathOrDisconnect;
import com.gmail.ialistannen.quidditch.Events.PlayerMoveEventListener;
import com.gmail.ialistannen.quidditch.Events.ScoredGoalListener;
import com.gmail.ialistannen.quidditch.Events.SnitchCatchedListener;
import com.gmail.ialistannen.quidditch.Game.ScoreManager;
import com.gmail.ialistannen.quidditch.Game.StartGame;
import com.gmail.ialistannen.quidditch.Goals.GoalPositions;
import com.gmail.ialistannen.quidditch.ScoreBoards.ScoreboardSetupAndUpdate;
import com.gmail.ialistannen.quidditch.ScoreBoards.ShowScoreboards;
import com.gmail.ialistannen.quidditch.TeamManagement.PlayersAndPositions.Positions;
import com.gmail.ialistannen.quidditch.TeamManagement.TeamManager;
import com.gmail.ialistannen.quidditch.TeamManagement.TeamManager.Teams;
import com.gmail.ialistannen.quidditch.Util.ChooseInventoriesManager;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * An arena: holds one instance of each part of it
 * 
 */
public class Arena {

	/**
	 * Every part below is given only this name, never the Arena itself.
	 */
	private final String name;

	private final ArenaLocation arenaLocation;
	private final ArenaSign signLocations;
	private final GoalPositions goalPositions;
	private final TeamManager teamManager;
	private final StartGame startGame;
	private final ScoreManager scoreManager;
	private final ScoreboardSetupAndUpdate scoreboardSetupAndUpdate;
	private final ShowScoreboards showScoreboards;
	private final Snitch snitch;
	private final Quaffle quaffle;
	private final Bludger bludger;
	private final ChooseInventoriesManager chooseInventoriesManager;
	private final ScoredGoalListener scoredGoalListener;
	private final PlayerMoveEventListener moveEventListener;
	private final SnitchCatchedListener snitchCatchedListener;
	private final PlayerDamageAndBreakListener playerDamageListener;
	private final PlayerDeathOrDisconnect playerDeathListener;

	/**
	 * Seconds left in a running game. It is zero until first set, and nothing here bounds it or
	 * resets it when a game ends.
	 */
	private int timeUntilEnd;

	/**
	 * Creates a new arena
	 * 
	 * @param name
	 *            The name of the arena
	 */
	public Arena(String name) {
		this.name = name;
		// All parts are created once here and the fields are final, so every getter below returns
		// the same non-null instance for the life of the arena.
		arenaLocation = new ArenaLocation();
		signLocations = new ArenaSign();
		goalPositions = new GoalPositions();
		teamManager = new TeamManager(name);
		startGame = new StartGame(name);
		scoreManager = new ScoreManager(name);
		scoreboardSetupAndUpdate = new ScoreboardSetupAndUpdate(name);
		showScoreboards = new ShowScoreboards(name);
		snitch = new Snitch(name);
		quaffle = new Quaffle(name);
		bludger = new Bludger(name);
		chooseInventoriesManager = new ChooseInventoriesManager(name);
		scoredGoalListener = new ScoredGoalListener(name);
		moveEventListener = new PlayerMoveEventListener(name);
		snitchCatchedListener = new SnitchCatchedListener(name);
		playerDamageListener = new PlayerDamageAndBreakListener(name);
		playerDeathListener = new PlayerDeathOrDisconnect(name);
	}

	/**
	 * Adds a player to a running game: into the team, to the team's spawn
	 * point and onto the game's scoreboard
	 * 
	 * @param id
	 *            The UUID of the player
	 * @param team
	 *            The team the player joins
	 * @param position
	 *            The position the player plays
	 */
	public void addPlayerWhileGameRunning(UUID id, Teams team, Positions position) {
		// The player must be online: Bukkit.getPlayer returns null for an offline UUID, and
		// player.getLocation() below would then throw.
		Player player = Bukkit.getPlayer(id);
		teamManager.addPlayer(id, team);
		// The origin is read before the teleport, so it keeps where the player stood when joining,
		// not the team spawn point.
		startGame.setOriginPosition(id, player.getLocation());
		// getTeamIndex turns the team into a spawn index. Spawn points are counted from 0, so team
		// 1 is at 0 and team 2 at 1. The PLUGIN cause marks the teleport as made by a plug-in for
		// any teleport listener.
		player.teleport(arenaLocation.getSpawnLocation(arenaLocation.getTeamIndex(team)),
				PlayerTeleportEvent.TeleportCause.PLUGIN);
		// The game scoreboard must already hold a team under the team's nice name, for example
		// "Slytherin"; Scoreboard.getTeam returns null otherwise.
		showScoreboards.getScoreboard().getTeam(team.getNiceName()).addPlayer(player);
		// Switching to the shared game scoreboard shows this player the same teams and scores the
		// other players see.
		player.setScoreboard(showScoreboards.getScoreboard());
	}

	/**
	 * @return The name of this arena
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return The locations of this arena
	 */
	public ArenaLocation getArenaLocationInstance() {
		return arenaLocation;
	}

	/**
	 * @return The join signs of this arena
	 */
	public ArenaSign getSignLocationsInstance() {
		return signLocations;
	}

	/**
	 * @return The goals of this arena
	 */
	public GoalPositions getGoalPositionsInstance() {
		return goalPositions;
	}

	/**
	 * @return The teams of this arena
	 */
	public TeamManager getTeamManagerInstance() {
		return teamManager;
	}

	/**
	 * @return The game of this arena
	 */
	public StartGame getStartGameInstance() {
		return startGame;
	}

	/**
	 * @return The scores of this arena
	 */
	public ScoreManager getScoreManagerInstance() {
		return scoreManager;
	}

	/**
	 * @return The score scoreboard of this arena
	 */
	public ScoreboardSetupAndUpdate getScoreboardSetupAndUpdateInstance() {
		return scoreboardSetupAndUpdate;
	}

	/**
	 * @return The team scoreboard of this arena
	 */
	public ShowScoreboards getShowScoreBoardsInstance() {
		return showScoreboards;
	}

	/**
	 * @return The snitch of this arena
	 */
	public Snitch getSnitchInstance() {
		return snitch;
	}

	/**
	 * @return The quaffle of this arena
	 */
	public Quaffle getQuaffleInstance() {
		return quaffle;
	}

	/**
	 * @return The bludgers of this arena
	 */
	public Bludger getBludgerInstance() {
		return bludger;
	}

	/**
	 * @return The join inventories of this arena
	 */
	public ChooseInventoriesManager getChooseInventoriesManager() {
		return chooseInventoriesManager;
	}

	/**
	 * @return The goal listener of this arena
	 */
	public ScoredGoalListener getScoredGoalListenerInstance() {
		return scoredGoalListener;
	}

	/**
	 * @return The move listener of this arena
	 */
	public PlayerMoveEventListener getMoveEventListenerInstance() {
		return moveEventListener;
	}

	/**
	 * @return The snitch listener of this arena
	 */
	public SnitchCatchedListener getSnitchCatchedListener() {
		return snitchCatchedListener;
	}

	/**
	 * @return The damage and break listener of this arena
	 */
	public PlayerDamageAndBreakListener getPlayerDamageListener() {
		return playerDamageListener;
	}

	/**
	 * @return The death and quit listener of this arena
	 */
	public PlayerDeathOrDisconnect getPlayerDeathListener() {
		return playerDeathListener;
	}

	/**
	 * The seconds left in the running game, as last announced
	 * 
	 * @return The seconds left
	 */
	public int getTimeUntilEnd() {
		return timeUntilEnd;
	}

	/**
	 * Sets the seconds left in the running game
	 * 
	 * @param timeUntilEnd
	 *            The seconds left
	 */
	public void setTimeUntilEnd(int timeUntilEnd) {
		this.timeUntilEnd = timeUntilEnd;
	}
}
