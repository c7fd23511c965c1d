/*
 * Handles the /quidditch chat command for players, in two stages. A first switch on args[0] serves
 * the subcommands that need no arena (create, save, list, sign lookup, load) and returns. Any
 * other first word falls through and is read as "<arena name> <subcommand>": the arena must exist
 * in ArenaManager before a second switch dispatches on args[1]. Each branch checks its own
 * permission node and sends Util's permission message when it is missing. Text comes from the
 * Language singleton with {PLACEHOLDER} tokens filled in by regex replacement, and arena state is
 * changed only through the ArenaManager singleton and the per-arena objects it returns.
 */
package com.gmail.ialistannen.quidditch;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Balls.BallTypes;
import com.gmail.ialistannen.quidditch.Goals.GoalDescription;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.TeamManagement.JoinTeam;
import com.gmail.ialistannen.quidditch.Util.SignUpdateChoice;
import com.gmail.ialistannen.quidditch.Util.SignUpdateChoiceObject;
import com.gmail.ialistannen.quidditch.Util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Registered as a Bukkit CommandExecutor and holds no fields, so each call works only from its
 * arguments and the shared singletons.
 */
public class MainCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String commandSent, String[] args) {
	// Later branches cast the sender to Player for locations and ray tracing, so console and
	// command-block senders are turned away here.
	if (!(sender instanceof Player)) {
	    sender.sendMessage(ChatColor.RED + "You have to be a player!");
	    return true;
	}

	if (args.length > 0) {
	    // A matching global word always returns from inside this switch, so an arena named, for
	    // example, "list" could never be reached through the arena form below.
	    switch (args[0].toLowerCase()) {
	    // Usage /quidditch createarena <name>
	    case "createarena":
		if (sender.hasPermission("quidditch.createarena")) {
		    if (args.length == 2) {
			// Names are lowercased both when checked and when stored, so "Pitch" and "pitch" count
			// as the same arena.
			if (!ArenaManager.getInstance().contains(args[1].toLowerCase())) {
			    ArenaManager.getInstance().addArena(args[1].toLowerCase());

			    String message = Language.getInstance().MAIN_COMMAND_CREATE_ARENA_CREATED;
			    message = message.replaceAll("\\{ARENANAME\\}", args[1].toLowerCase());

			    sender.sendMessage(message);
			} else {
			    sender.sendMessage(

				    Language.getInstance().MAIN_COMMAND_CREATE_ARENA_ALREADY_EXISTS
				    );
			}
		    } else {
			sender.sendMessage(

				Language.getInstance().MAIN_COMMAND_CREATE_ARENA_USAGE
				);
		    }

		    return true;
		} else {
		    Util.sendPermissionMessage(sender);
		}
		return true;

		// /quidditch save
	    case "save":
		if (sender.hasPermission("quidditch.save")) {
		    // saveArenas reports through its return value: null when there was nothing to save,
		    // otherwise the text put in place of {ARENAS}.
		    String arenaNames = ArenaManager.getInstance().saveArenas();

		    if (arenaNames == null) {
			sender.sendMessage(Language.getInstance().MAIN_COMMAND_SAVED_ARENAS_NO_FOUND
				);
		    } else {
			String message = Language.getInstance().MAIN_COMMAND_SAVED_ARENAS;
			message = message.replaceAll("\\{ARENAS\\}", arenaNames);
			sender.sendMessage(message);
		    }
		} else {
		    Util.sendPermissionMessage(sender);
		}
		return true;

		// /quidditch list
	    case "list":
		if (sender.hasPermission("quidditch.basic.list")) {
		    StringBuilder builder = new StringBuilder();

		    // Each name is prefixed with ", ", so arenas a and b build ", a, b"; the leading two
		    // characters are cut off below.
		    for (Arena arena : ArenaManager.getInstance().getList().values()) {
			builder.append(", " + arena.getName());
		    }

		    String message = Language.getInstance().MAIN_COMMAND_LIST_ARENAS;
		    String buildedString = "None";
		    // More than two characters means at least one name was appended; with no arenas the
		    // builder is empty and "None" is shown instead.
		    if (builder.length() > 2) {
			buildedString = builder.substring(2);
		    }

		    message = message.replaceAll("\\{ARENAS\\}", buildedString);
		    sender.sendMessage(message);

		} else {
		    Util.sendPermissionMessage(sender);
		}
		return true;

		// /quidditch lookupsign
	    case "lookupsign":
		if (sender.hasPermission("quidditch.lookupsign")) {
		    Player player = (Player) sender;

		    Block targetBlock = null;

		    // The server implementation's package name ends in a version segment; the digits after
		    // its leading letter decide which getTargetBlock overload to call.
		    String version = Quidditch.getInstance().getServer().getClass().getPackage().getName();
		    // Takes the three characters after ".v" and drops underscores, so a segment "v1_8_R3"
		    // gives "1_8", then 18, which is above 17 and selects the Material overload; "v1_7_R4"
		    // gives 17 and takes the byte-id path.
		    if (Integer.parseInt(version.substring(version.lastIndexOf(".") + 2, version.lastIndexOf(".") + 5)
			    .replaceAll("_", "")) > 17) {
			// >= 1.8
			HashSet<Material> set = new HashSet<>();
			set.add(Material.AIR);
			// Ray traces at most 5 blocks from the player's eyes, seeing through air only, and
			// returns the first other block hit.
			targetBlock = player.getTargetBlock(set, 5);
		    }

		    else {
			// <= 1.7
			HashSet<Byte> set = new HashSet<>();
			// The older overload takes block ids as bytes; id 0 is the only type treated as
			// see-through here.
			set.add((byte) 0);
			targetBlock = player.getTargetBlock(set, 5);
		    }

		    StringBuilder builder = new StringBuilder();

		    for (Map.Entry<String, Arena> entry : ArenaManager.getInstance().getList().entrySet()) {
			// Compares by Location equality against each arena's registered sign list, so one sign
			// block can be reported under several arenas.
			if (entry.getValue().getSignLocationsInstance().contains(targetBlock.getLocation())) {
			    builder.append(", " + entry.getKey());
			}
		    }

		    if (builder.length() == 0) {
			player.sendMessage(Language.getInstance().MAIN_COMMAND_SIGNS_LOOKUP.replaceAll("\\{ARENAS\\}",
				"None"));
		    } else {
			// replaceFirst removes only the leading ", " separator, leaving the separators between
			// arena names.
			player.sendMessage(Language.getInstance().MAIN_COMMAND_SIGNS_LOOKUP
				.replaceAll("\\{ARENAS\\}", builder.toString().replaceFirst(", ", "")));
		    }

		} else {
		    Util.sendPermissionMessage(sender);
		}
		return true;
		// /quidditch loadsaves
	    case "loadsaves":
	    case "load":
		if (sender.hasPermission("quidditch.loadsaves")) {
		    StringBuilder builder = new StringBuilder();

		    // readSave returns the names it loaded, or null when no save exists, which ends the
		    // command early with its own message.
		    HashSet<String> readSave = ArenaManager.getInstance().readSave();
		    if (readSave == null) {
			sender.sendMessage(Language.getInstance().MAIN_COMMAND_NO_SAVE_FOUND);
			return true;
		    }

		    for (String i : readSave) {
			builder.append(", " + i);
		    }

		    String allReadArenas = builder.toString();
		    // Strips the separator before the first name; an empty but non-null set yields an
		    // empty {ARENAS} value.
		    allReadArenas = allReadArenas.replaceFirst(", ", "");
		    String message = Language.getInstance().MAIN_COMMAND_LOADED_ARENAS;
		    message = message.replaceAll("\\{ARENAS\\}", allReadArenas);
		    sender.sendMessage(message);
		} else {
		    Util.sendPermissionMessage(sender);
		}
		return true;
	    // Unknown global words leave the switch without returning, so they are handled as arena
	    // names below.
	    default:
		break;
	    }
	}

	// /quidditch <arena name> <sub-command>

	if (args.length < 2) {
	    // Reached both with no arguments and with a single word that matched no global subcommand,
	    // since the arena form needs a second word.
	    sendHelp(sender);
	    return true;
	}

	// Lowercased with Locale.ENGLISH so the lookup matches the lowercased names stored by
	// createarena regardless of the server's default locale.
	String arenaName = args[0].toLowerCase(Locale.ENGLISH);
	if (ArenaManager.getInstance().getArena(arenaName) == null) {
	    String message = Language.getInstance().MAIN_COMMAND_ARENA_NOT_FOUND;

	    // The arena name is raw user input, so quoteReplacement keeps any "$" or "\" in it from
	    // being read as a regex group reference by replaceAll.
	    message = message.replaceAll("\\{ARENANAME\\}", Matcher.quoteReplacement(arenaName));

	    sender.sendMessage(message);

	    return true;
	}

	// Safe to cast from here on because non-players already returned at the top.
	Player player = (Player) sender;

	// Every branch below runs only after the arena was found, so the getArena calls inside them
	// see an existing arena.
	switch (args[1].toLowerCase(Locale.ENGLISH)) {
	// Usage /quidditch <arena name> info
	case "info":
	    if (sender.hasPermission("quidditch.basic.info")) {
		info(args, player, arenaName);
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;

	    // Usage /quidditch <arena name> setsnitchspawnpoint
	case "setsnitchspawnpoint":
	case "setsnitch":
	    if (sender.hasPermission("quidditch.setposition.setsnitchspawnpoint")) {
		setSnitchSpawnPoint(player, arenaName);
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;

	    // Usage /quidditch <arena name> setquaffle
	case "setquaffle":
	case "setquafflespawnpoint":
	    if (sender.hasPermission("quidditch.setposition.setquafflespawnpoint")) {
		setQuaffleSpawnPoint(player, arenaName);
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;

	    // Usage /quidditch <arena name> setbludger <number>
	case "setbludger":
	case "setbludgerspawnpoint":
	    if (sender.hasPermission("quidditch.setposition.setbludgerspawnpoint")) {
		setBludgerSpawnPoint(args, player, arenaName);
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;

	    // Usage /quidditch <arena name> setgoal <team number || "team">
	    // <number> <radius>
	case "setgoal":
	    if (sender.hasPermission("quidditch.setposition.setgoal")) {
		setGoal(args, player, arenaName);
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;

	    // Usage /quidditch <arena name> setspawnpoint <team number>
	case "setspawnpoint":
	    if (sender.hasPermission("quidditch.setposition.setspawnpoint")) {
		setSpawnPosition(args, player, arenaName);
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;

	    // Usage /quidditch <arena name> setposition <1..2>
	case "setposition":
	    if (sender.hasPermission("quidditch.setposition.setposition")) {
		setPosition(args, player, arenaName);
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;
	    // /quidditch <arena name> addSign
	case "addsign":
	    if (sender.hasPermission("quidditch.addsign")) {
		Block targetBlock = null;

		String version = Quidditch.getInstance().getServer().getClass().getPackage().getName();
		if (Integer.parseInt(version.substring(version.lastIndexOf(".") + 2, version.lastIndexOf(".") + 5)
			.replaceAll("_", "")) > 17) {
		    // >= 1.8
		    HashSet<Material> set = new HashSet<>();
		    set.add(Material.AIR);
		    targetBlock = player.getTargetBlock(set, 5);
		}

		else {
		    // <= 1.7
		    HashSet<Byte> set = new HashSet<>();
		    set.add((byte) 0);
		    targetBlock = player.getTargetBlock(set, 5);
		}

		// A sign is added only if the block is a standing or wall sign and its location is not yet
		// registered for this arena; a duplicate falls to the unsuccessful message.
		if ((targetBlock != null && targetBlock.getType() == Material.SIGN_POST || targetBlock != null
			&& targetBlock.getType() == Material.WALL_SIGN)
			&& !getArena(arenaName).getSignLocationsInstance().contains(targetBlock.getLocation())) {

		    // After registering the location, the arena's signs are redrawn through
		    // Util.updateSign so the new sign shows the arena's state at once.
		    getArena(arenaName).getSignLocationsInstance().addSignLocation(targetBlock.getLocation());

		    player.sendMessage(Language.getInstance().MAIN_COMMAND_SIGNS_ADD_SUCCESSFUL
			    .replaceAll("\\{ARENANAME\\}", arenaName));

		    // update signs
		    Util.updateSign(arenaName, new SignUpdateChoiceObject(SignUpdateChoice.PLAYER_JOINED));

		} else {
		    player.sendMessage(Language.getInstance().MAIN_COMMAND_SIGNS_ADD_UNSUCCESSFUL
			    .replaceAll("\\{ARENANAME\\}", arenaName));
		}
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;
	    // /quidditch <arena name> removeSign
	case "removesign":
	    if (sender.hasPermission("quidditch.removesign")) {
		Block targetBlock = null;

		String version = Quidditch.getInstance().getServer().getClass().getPackage().getName();
		if (Integer.parseInt(version.substring(version.lastIndexOf(".") + 2, version.lastIndexOf(".") + 5)
			.replaceAll("_", "")) > 17) {
		    // >= 1.8
		    HashSet<Material> set = new HashSet<>();
		    set.add(Material.AIR);
		    targetBlock = player.getTargetBlock(set, 5);
		}

		else {
		    // <= 1.7
		    HashSet<Byte> set = new HashSet<>();
		    set.add((byte) 0);
		    targetBlock = player.getTargetBlock(set, 5);
		}

		// Only sign blocks are considered; any other block goes straight to the unsuccessful
		// message.
		if (targetBlock.getType() == Material.WALL_SIGN || targetBlock.getType() == Material.SIGN_POST) {
		    // removeSignLocation reports whether the location was registered, so a sign belonging
		    // to another arena is left untouched.
		    if (getArena(arenaName).getSignLocationsInstance().removeSignLocation(targetBlock.getLocation())) {

			player.sendMessage(Language.getInstance().MAIN_COMMAND_SIGNS_REMOVE_SUCCESSFUL
				.replaceAll("\\{ARENANAME\\}", arenaName));

			// The block is known to be a sign here, so its state can be cast to Sign and its text
			// cleared after it stops being tracked.
			Util.clearSign((Sign) targetBlock.getState());
			return true;
		    } else {
			player.sendMessage(Language.getInstance().MAIN_COMMAND_SIGNS_REMOVE_UNSUCCESSFUL
				.replaceAll("\\{ARENANAME\\}", arenaName));
		    }
		} else {
		    player.sendMessage(Language.getInstance().MAIN_COMMAND_SIGNS_REMOVE_UNSUCCESSFUL
			    .replaceAll("\\{ARENANAME\\}", arenaName));
		}
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;
	    // /quidditch <arena name> listsigns
	case "listsigns":
	    if (sender.hasPermission("quidditch.listsigns")) {
		int count = getArena(arenaName).getSignLocationsInstance().getList().size();

		StringBuilder builder = new StringBuilder();

		for (Location location : getArena(arenaName).getSignLocationsInstance().getList()) {
		    // Coordinates are the raw doubles, so a sign shows as "10.0 64.0 -3.0"; entries are
		    // joined by "; " and the first separator is removed below.
		    builder.append("; " + location.getX() + " " + location.getY() + " " + location.getZ());
		}

		String message = Language.getInstance().MAIN_COMMAND_SIGNS_LIST;

		// The count is taken before the loop from the same list; with no signs it reads 0 and the
		// locations text is empty.
		message = message.replaceAll("\\{SIGNSAMOUNT\\}", count + "");

		message = message.replaceAll("\\{SIGNSLOCATIONS\\}",
			builder.toString().replaceFirst("; ", ""));
		player.sendMessage(message);
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;
	    // Usage /quidditch <arena name> startgame
	case "startgame":
	    if (sender.hasPermission("quidditch.startgame")) {
		startGame(args, player, arenaName);
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;

	    // Usage /quidditch <arena name> stopgame
	case "stopgame":
	    if (sender.hasPermission("quidditch.stopgame")) {
		// stop is only called on a running game; it is handed both teams of the arena's location
		// object, indexed 0 and 1.
		if (getArena(arenaName).getStartGameInstance().isStarted()) {
		    getArena(arenaName).getStartGameInstance().stop(
			    getArena(arenaName).getArenaLocationInstance().getTeam(0),
			    getArena(arenaName).getArenaLocationInstance().getTeam(1), false);
		} else {
		    player.sendMessage(Language.getInstance().MAIN_COMMAND_GAME_ALREADY_STOPPED);
		}
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;

	    // Usage /quidditch <arena name> join <Team>
	case "join":
	    if (sender.hasPermission("quidditch.basic.join")) {
		joinTeam(args, player, arenaName);
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;
	    
	    // Usage /quidditch <arena name> leave
	case "leave":
	    if (sender.hasPermission("quidditch.basic.leave")) {
		// Works on whichever arena the player is currently in, looked up by UUID, not on the arena
		// named in the command.
		if (ArenaManager.getInstance().getPlayerArena(player.getUniqueId()) != null
			&& ArenaManager.getInstance().getPlayerArena(player.getUniqueId()).getTeamManagerInstance()
				.contains(player.getUniqueId())) {

		    // The player is removed from the team before the game state is checked below.
		    ArenaManager
			    .getInstance()
			    .getPlayerArena(player.getUniqueId())
			    .getTeamManagerInstance()
			    .removePlayer(player.getUniqueId());

		    // Only while the game has not fully ended is the player handled as having disappeared
		    // and sent back; otherwise just the team membership changes.
		    if (ArenaManager.getInstance().getPlayerArena(player.getUniqueId()).getStartGameInstance()
			    .hasNotEndedFully()) {

			ArenaManager.getInstance().getPlayerArena(player.getUniqueId()).getPlayerDeathListener()
				.handlePlayerDisappear(player);

			// Runs 10 ticks later, after handlePlayerDisappear has returned, and looks the arena
			// up again at that time.
			new BukkitRunnable() {

			    @Override
			    public void run() {
				// Teleports to the position stored for this player's UUID by the start-game object
				// and puts the server's main scoreboard back in place of the game's.
				player.teleport(ArenaManager.getInstance().getPlayerArena(player.getUniqueId())
					.getStartGameInstance().getOriginPosition(player.getUniqueId()));
				player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
			    }

			}.runTaskLater(Quidditch.getInstance(), 10L);
		    }

		    sender.sendMessage(
			    Language.getInstance().MAIN_COMMAND_LEAVING_SUCCESSFUL);
		} else {
		    sender.sendMessage(
			    Language.getInstance().MAIN_COMMAND_LEAVING_IN_NO_TEAM);
		}
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;

	    // Usage /quidditch <arena name> removescoreboard
	case "removescoreboard":
	    if (sender.hasPermission("quidditch.removescoreboard")) {
		getArena(arenaName).getShowScoreBoardsInstance().removeScoreboard();
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;
	    // Usage /quidditch <arena name> delete
	case "delete":
	    if (sender.hasPermission("quidditch.delete")) {
		// deleteArena returns whether anything was removed, which chooses between the two
		// messages.
		if (ArenaManager.getInstance().deleteArena(arenaName)) {
		    player.sendMessage(Language.getInstance().MAIN_COMMAND_REMOVE_ARENA_SUCCESSFUL
			    .replaceAll("\\{ARENANAME\\}", arenaName));
		} else {
		    player.sendMessage(Language.getInstance().MAIN_COMMAND_REMOVE_ARENA_UNSUCCESSFUL
			    .replaceAll("\\{ARENANAME\\}", arenaName));
		}
	    } else {
		Util.sendPermissionMessage(sender);
	    }
	    return true;

	default:
	    // An unknown arena subcommand shows the same help list as a bare /quidditch.
	    sendHelp(player);
	    break;
	}
	return true;
    }

    private void setBludgerSpawnPoint(String[] args, Player player, String arenaName) {
	// Expects exactly "<arena> setbludger <number>", three words in all.
	if (args.length != 3) {
	    player.sendMessage(Language.getInstance().MAIN_COMMAND_SET_BLUDGER_USAGE);
	    return;
	} else {

	    int number = 0;
	    try {
		// A non-numeric value such as "two" gets the same message as a value the arena object
		// rejects below.
		number = Integer.parseInt(args[2]);
	    } catch (NumberFormatException ex) {
		player.sendMessage(
			Language.getInstance().MAIN_COMMAND_SET_BLUDGER_SPAWN_POSITION_WRONG_CHAR);
		return;
	    }

	    try {
		// Stores the player's exact location, not snapped to a block, under the given bludger
		// number; range checking happens inside setBludgerSpawnPoint.
		getArena(arenaName).getArenaLocationInstance().setBludgerSpawnPoint(
			player.getLocation(), number);

		String message = Language.getInstance().MAIN_COMMAND_SET_BALL_SPAWN_POSITION_SUCCESSFUL;
		message = message.replaceAll("\\{BALLTYPE\\}",
			BallTypes.BLUDGER.getNiceName() + " " + number);

		player.sendMessage(message);
	    } catch (IllegalArgumentException ex) {
		player.sendMessage(
			Language.getInstance().MAIN_COMMAND_SET_BLUDGER_SPAWN_POSITION_WRONG_CHAR);
	    }
	}
    }

    private void setQuaffleSpawnPoint(Player player, String arenaName) {
	// The quaffle point is taken from the block the player stands in, so its coordinates are whole
	// numbers, while snitch and bludger points keep the exact position.
	getArena(arenaName).getArenaLocationInstance()
		.setQuaffleSpawnPoint(player.getLocation().getBlock().getLocation());

	String message = Language.getInstance().MAIN_COMMAND_SET_BALL_SPAWN_POSITION_SUCCESSFUL;
	message = message.replaceAll("\\{BALLTYPE\\}", BallTypes.QUAFFLE.getNiceName());
	player.sendMessage(message);
    }

    private void setSnitchSpawnPoint(Player player, String arenaName) {
	// Uses the player's exact location, including fractions and facing.
	getArena(arenaName).getArenaLocationInstance().setSnitchSpawnPoint(player.getLocation());

	String message = Language.getInstance().MAIN_COMMAND_SET_BALL_SPAWN_POSITION_SUCCESSFUL;
	message = message.replaceAll("\\{BALLTYPE\\}", BallTypes.SNITCH.getNiceName());
	player.sendMessage(message);
    }

    private void joinTeam(String[] args, Player player, String arenaName) {
	// Drops the arena name and "join", so "arena join team1" passes ["team1"]; the earlier
	// two-word check keeps the length at zero or more.
	String[] argsToPass = new String[args.length - 2];

	for (int i = 0; i < argsToPass.length; i++) {
	    argsToPass[i] = args[i + 2];
	}

	JoinTeam.join(player, argsToPass, arenaName);
    }

    // Usage /quidditch <arena name> setgoal <team number || "team">
    // <number> <radius>
    private void setGoal(String[] args, Player player, String arenaName) {
	// Needs "<arena> setgoal <team> <number> <radius>", five words in all.
	if (args.length != 5) {
	    player.sendMessage(Language.getInstance().GOAL_POSITION_USAGE_MESSAGE);
	    return;
	}

	int goalNumber = 0;
	int radius = 0;
	int teamIndex = 0;
	try {
	    // "team" is stripped before parsing, so "Team2" and "2" both give team index 1; the index
	    // itself is not range-checked here.
	    teamIndex = Integer.parseInt(args[2].toLowerCase(Locale.ENGLISH).replaceAll("team", "")) - 1;
	    goalNumber = Integer.parseInt(args[3]);
	    radius = Integer.parseInt(args[4]);
	} catch (NumberFormatException ex) {
	    player.sendMessage(

		    Language.getInstance().MAIN_COMMAND_SET_GOAL_RADIUS_OR_NUMBER_NO_INTEGER
		    );
	    return;
	}

	// Goal numbers are one-based and capped by the config's "Amount of goals"; with 3 goals, 0 and
	// 4 are rejected and 1 to 3 accepted.
	if (goalNumber > Quidditch.getInstance().getConfig().getInt("Amount of goals") || goalNumber < 1) {
	    String message = Language.getInstance().MAIN_COMMAND_SET_GOAL_TOO_BIG_GOAL_NUMBER;
	    message = message.replaceAll("\\{NUMBER\\}", goalNumber + "");
	    message = message.replaceAll(
		    "\\{MAXNUMBER\\}",
		    Quidditch.getInstance().getConfig().getInt("Amount of goals") + "");
	    player.sendMessage(message);
	    return;
	}

	// The description is built before the block check, but it is only used if the player is
	// looking at the configured block.
	GoalDescription desc = new GoalDescription(teamIndex, goalNumber, radius);

	Block targetBlock = null;

	String version = Quidditch.getInstance().getServer().getClass().getPackage().getName();
	// Same version test as in onCommand: a digit value above 17 selects the Material overload.
	if (Integer.parseInt(version.substring(version.lastIndexOf(".") + 2, version.lastIndexOf(".") + 5)
		.replaceAll("_", "")) > 17) {
	    // >= 1.8
	    HashSet<Material> set = new HashSet<>();
	    set.add(Material.AIR);
	    targetBlock = player.getTargetBlock(set, 5);
	}

	else {
	    // <= 1.7
	    HashSet<Byte> set = new HashSet<>();
	    set.add((byte) 0);
	    targetBlock = player.getTargetBlock(set, 5);
	}

	try {
	    // The config string must be an exact Material constant name; a missing key gives null and
	    // an unknown name throws, and both are caught below.
	    if (targetBlock.getType() != Material.valueOf(Quidditch.getInstance().getConfig()
		    .getString("Goal block type"))) {
		String message = Language.getInstance().GOAL_POSITION_NOT_LOOKING_AT_BLOCK;
		message = message.replaceAll("\\{BLOCK\\}",
			Quidditch.getInstance().getConfig().getString("Goal block type"));
		player.sendMessage(message);
		return;
	    }
	} catch (NullPointerException | IllegalArgumentException ex) {
	    // Covers the NullPointerException from a missing config value and the
	    // IllegalArgumentException from Material.valueOf on an unknown name.
	    player.sendMessage(

		    Language.getInstance().GOAL_POSITION_UNKNOWN_BLOCK_IN_CONFIG
		    );
	    return;
	}

	// The player is passed along so addLocation can report the outcome itself; this method sends
	// no success message.
	getArena(arenaName).getGoalPositionsInstance().addLocation(targetBlock.getLocation(), desc, player);
    }

    // Usage: /quidditch <arena name> setposition <1..2>
    private void setPosition(String[] args, Player player, String arenaName) {

	if (args.length != 3) {
	    player.sendMessage(

		    Language.getInstance().MAIN_COMMAND_SET_POSITION_USAGE
		    );
	} else {
	    // "center" is checked before number parsing, so it bypasses the 1 or 2 rule and the parse
	    // error.
	    if (args[2].equalsIgnoreCase("center")) {
		getArena(arenaName).getArenaLocationInstance().setCenter(player.getLocation());

		String message = Language.getInstance().MAIN_COMMAND_SET_POSITION_POSITION_SET;
		message = message.replaceAll("\\{NUMBER\\}", "center");
		player.sendMessage(message);

		// Once every frame location is set, finishSelection runs; this check repeats on each call
		// that sets a position.
		if (getArena(arenaName).getArenaLocationInstance().isAllFrameLocationSet()) {
		    player.sendMessage(

			    Language.getInstance().MAIN_COMMAND_SET_POSITION_ALL_POSITIONS_SET
			    );
		    getArena(arenaName).getArenaLocationInstance().finishSelection();
		}

		return;
	    }

	    int positionNumber = 0;

	    try {
		// Anything that is neither "center" nor an integer ends here with the valid-numbers
		// message.
		positionNumber = Integer.parseInt(args[2]);
	    } catch (NumberFormatException ex) {
		player.sendMessage(Language.getInstance().MAIN_COMMAND_SET_POSITION_USAGE_VALID_NUMBERS
			);
		return;
	    }

	    // Only 1 and 2 are corner positions; any other integer gets the valid-numbers message but
	    // still reaches the all-set check below.
	    if (positionNumber == 1) {
		getArena(arenaName).getArenaLocationInstance().setfirstArenaLocation(player.getLocation());
		String message = Language.getInstance().MAIN_COMMAND_SET_POSITION_POSITION_SET;
		message = message.replaceAll("\\{NUMBER\\}", positionNumber + "");
		player.sendMessage(message);
	    } else if (positionNumber == 2) {
		getArena(arenaName).getArenaLocationInstance().setSecondArenaLocation(player.getLocation());
		String message = Language.getInstance().MAIN_COMMAND_SET_POSITION_POSITION_SET;
		message = message.replaceAll("\\{NUMBER\\}", positionNumber + "");
		player.sendMessage(message);
	    } else {
		player.sendMessage(

			Language.getInstance().MAIN_COMMAND_SET_POSITION_USAGE_VALID_NUMBERS
			);
	    }

	    // Same completion check as the center branch, so setting the last missing corner triggers
	    // finishSelection.
	    if (getArena(arenaName).getArenaLocationInstance().isAllFrameLocationSet()) {
		player.sendMessage(Language.getInstance().MAIN_COMMAND_SET_POSITION_ALL_POSITIONS_SET
			);
		getArena(arenaName).getArenaLocationInstance().finishSelection();
	    }
	}
    }

    private void setSpawnPosition(String[] args, Player player, String arenaName) {
	// Needs exactly "<arena> setspawnpoint <team>"; any other word count gets the not-valid
	// message.
	if (args != null && args.length == 3) {
	    int index = 0;

	    // Accepts "team1", "Team1" or "1", since "team" is removed after lowercasing.
	    String argsString = args[2].toLowerCase().replaceAll("team", "");

	    try {
		// The value is pre-decremented before the range test, so input 1 becomes index 0 and 2
		// becomes 1; 0 or 3 fall outside 0..1 and are refused.
		index = Integer.parseInt(argsString);
	    } catch (NumberFormatException ex) {
		player.sendMessage(Language.getInstance().UNKNOWN_TEAM);
		return;
	    }

	    // -1 because input "1" needs to be the 0. index
	    if (--index >= 0 && index <= 1) {
		// The success message adds 1 back, so the player sees the number typed in.
		getArena(arenaName).getArenaLocationInstance().setTeamSpawnPoint(index, player.getLocation());
		String message = Language.getInstance().MAIN_COMMAND_SET_SPAWNPOINT_OF_TEAM_SUCCESSFUL;
		message = message.replaceAll("\\{TEAMNUMBER\\}", (index + 1) + "");
		player.sendMessage(message);
	    } else {
		player.sendMessage(Language.getInstance().MAIN_COMMAND_SET_SPAWNPOINT_OF_TEAM_NUMBER_NOT_VALID
			);
	    }
	} else {
	    player.sendMessage(Language.getInstance().MAIN_COMMAND_SET_SPAWNPOINT_OF_TEAM_NUMBER_NOT_VALID);
	}
    }

    // Usage: /quidditch <arena name> info
    private void info(String[] args, Player player, String arenaName) {
	// info only runs when exactly "<arena> info" was given.
	if (args.length != 2) {
	    player.sendMessage("NOPE arguments");
	    return;
	}

	Arena arena = getArena(arenaName);

	ArrayList<String> textToSend = new ArrayList<>();

	// The header template may contain {CENTERPLACEHOLDER}, which is filled with padding so the
	// header centres on a 52-character line.
	String header = Language.getInstance().MAIN_COMMAND_INFO_HEADER.replaceAll("\\{ARENANAME\\}", arenaName);

	StringBuilder builder = new StringBuilder();
	char charToAppend = Language.getInstance().HEADER_CHAR;

	// The padding length is half of what the header lacks from 52, by integer division: a header
	// of 20 characters without placeholders gets 16 pad characters.
	for (int i = 0; i < (52 - header.replaceAll("\\{CENTERPLACEHOLDER\\}", "").length()) / 2; i++) {
	    builder.append(charToAppend);
	}

	// replaceAll fills every placeholder with the same padding, so a header with one on each side
	// becomes 16 + 20 + 16 = 52 characters.
	header = header.replaceAll("\\{CENTERPLACEHOLDER\\}", builder.toString());

	textToSend.add(header);

	builder = new StringBuilder();

	// List the positions and if they are set
	for (Map.Entry<String, Location> entry : arena.getArenaLocationInstance().getAllLocation().entrySet()) {
	    // Each location name gets one line: the read template with block coordinates when it is
	    // set, or the not-set template when its value is null.
	    String message = "";
	    if (entry.getValue() != null) {
		// Arena and Game Positions

		message = Language.getInstance().MAIN_COMMAND_INFO_LOCATION_READ;

		// Dots in the location key become spaces for display.
		message = message.replaceAll("\\{NAME\\}", entry.getKey().replaceAll("\\.", " "));

		// Shifts digits in the text before the coordinates are inserted: every "1" becomes "2",
		// then every "0" becomes "1", so zero-based indexes read as one-based; the opposite order
		// would turn 0 into 2.
		message = message.replaceAll("1", "2").replaceAll("0", "1");

		message = message.replaceAll("\\{POSITIONX\\}", entry.getValue().getBlockX() + "");
		message = message.replaceAll("\\{POSITIONY\\}", entry.getValue().getBlockY() + "");
		message = message.replaceAll("\\{POSITIONZ\\}", entry.getValue().getBlockZ() + "");
	    } else {
		message = Language.getInstance().MAIN_COMMAND_INFO_LOCATION_NOT_SET;

		// In the not-set case dots in the key are removed rather than replaced by spaces.
		message = message.replaceAll("\\{NAME\\}", entry.getKey().replaceAll("\\.", ""));

		message = message.replaceAll("1", "2").replaceAll("0", "1");
	    }
	    textToSend.add(message);
	}

	// The active team slots are listed as missing until both of the two slots hold a team.
	if (!arena.getArenaLocationInstance().isAllActiveTeamsSet()) {
	    // some teams are missing

	    String message = Language.getInstance().MAIN_COMMAND_INFO_TEAM_NOT_SET;

	    // Collects the one-based numbers of empty slots, for example "2" when only the second team
	    // is unset; the leading separator is removed when filling {TEAMNUMBER}.
	    for (int i = 0; i < 2; i++) {
		if (arena.getArenaLocationInstance().getActiveTeams()[i] == null) {
		    builder.append(", " + (i + 1));
		}
	    }

	    message = message.replaceAll("\\{TEAMNUMBER\\}", builder.toString().replaceFirst(", ", ""));
	    textToSend.add(message);
	} else {
	    // All teams are set

	    String message = Language.getInstance().MAIN_COMMAND_INFO_TEAM_READ;
	    message = message.replaceAll("\\{TEAM1\\}", arena.getArenaLocationInstance().getActiveTeams()[0]
		    .getNiceName());
	    message = message.replaceAll("\\{TEAM2\\}", arena.getArenaLocationInstance().getActiveTeams()[1]
		    .getNiceName());
	    textToSend.add(message);
	}

	builder = new StringBuilder();
	// List of not set goals
	String message = "";
	// The not-set branch runs if either team, indexed 0 or 1, still lacks a goal.
	if (!arena.getGoalPositionsInstance().allSet(0) || !arena.getGoalPositionsInstance().allSet(1)) {
	    // not set
	    message = Language.getInstance().MAIN_COMMAND_INFO_GOALS_NOT_SET;

	    // Builds the missing goal numbers per team, comma-separated, with a ";" after team 0's
	    // list: team 0 missing 1 and 3 and team 1 missing none gives "1, 3;".
	    for (int i = 0; i < 2; i++) {
		boolean appendComma = false;

		if (arena.getGoalPositionsInstance().getNotSetGoalNumbers(i).size() > 0) {
		    for (int j : arena.getGoalPositionsInstance().getNotSetGoalNumbers(i)) {
			if (appendComma) {
			    builder.append(", " + j);
			} else {
			    builder.append(j);
			    appendComma = true;
			}
		    }
		}

		// The semicolon follows team 0 even when its list is empty, so it always separates the two
		// teams' lists.
		if (i == 0) {
		    builder.append(";");
		}
	    }

	    // The whole builder text, semicolon included, replaces {TEAMNUMBER}.
	    message = message.replaceAll("\\{TEAMNUMBER\\}", builder.toString());

	    textToSend.add(message);
	} else {
	    textToSend.add(Language.getInstance().MAIN_COMMAND_INFO_GOALS_ALL_SET);
	}

	// Send all messages to the player
	for (String s : textToSend) {
	    player.sendMessage(s);
	}
    }

    // Usage /quidditch <arena name> startgame
    private void startGame(String[] args, Player player, String arenaName) {
	// Same slicing as joinTeam: everything after "<arena> startgame" goes to the start-game
	// object, which interprets it itself.
	String[] argsToPass = new String[args.length - 2];

	for (int i = 0; i < argsToPass.length; i++) {
	    argsToPass[i] = args[i + 2];
	}

	getArena(arenaName).getStartGameInstance().start(player, argsToPass);
    }

    public void sendHelp(CommandSender sender) {
	// Each line of the "Main command help" list in the language configuration is sent in order,
	// with its colour codes translated.
	for (String entry : Language.getInstance().getLanguageConfiguration().getStringList("Main command help")) {
	    sender.sendMessage(color(entry));
	}
    }

    public Arena getArena(String arenaName) {
	// Returns null for an unknown name; onCommand relies on that null to report a missing arena.
	return ArenaManager.getInstance().getArena(arenaName);
    }

    public String color(String text) {
	// Turns "&" colour codes such as "&c" into Minecraft's section-sign codes so chat shows them
	// as colours.
	return ChatColor.translateAlternateColorCodes('&', text);
    }

}
