/*
 * Loads every chat message, item name and sign layout the plugin shows from language.yml in the
 * plugin's data folder, and turns '&' color codes in them into chat colors. getInstance creates
 * one shared Language on its first call. The constructor calls loadFile, checks how many top-level
 * keys the file has, and reads a generated languageDefault.yml instead if there are too few. It
 * then fills each public final field from one fixed key through color, and builds the four sign
 * lists line by line. The YamlConfiguration that was read stays reachable through
 * getLanguageConfiguration.
 */
package com.gmail.ialistannen.quidditch.Language;

import com.gmail.ialistannen.quidditch.Quidditch;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * All message fields are final and set only in the constructor, so the values a caller reads never
 * change for the life of an instance; getInstance never replaces the instance it holds once it is
 * built.
 */
public class Language {
	

	/**
	 * Holds the shared instance. It is null until the first getInstance call, and volatile so
	 * threads see the assignment made inside the synchronized getInstance.
	 */
	private static volatile Language instance = null;
	
	/**
	 * Holds the configuration the constructor reads from: first whatever loadFile parsed, then,
	 * when too few keys were found, the contents of languageDefault.yml. It is package-private and
	 * not final, so code in this package can swap it, but the final fields keep the values taken
	 * at construction.
	 */
	YamlConfiguration languageConfig;
	
	public final String UNKNOWN_TEAM;
	
	/**
	 * Only the first character of the "Header char" value is kept, so a value of "=-" yields '='.
	 */
	public final char	HEADER_CHAR;
	
	public final String MAIN_COMMAND_CREATE_ARENA_USAGE;
	public final String MAIN_COMMAND_CREATE_ARENA_CREATED;
	public final String MAIN_COMMAND_CREATE_ARENA_ALREADY_EXISTS;
	public final String MAIN_COMMAND_LOADED_ARENAS;
	public final String MAIN_COMMAND_NO_SAVE_FOUND;
	public final String MAIN_COMMAND_SAVED_ARENAS;
	public final String MAIN_COMMAND_SAVED_ARENAS_NO_FOUND;
	public final String MAIN_COMMAND_LIST_ARENAS;
	public final String MAIN_COMMAND_ARENA_NOT_FOUND;
	public final String MAIN_COMMAND_GAME_ALREADY_STOPPED;
	public final String MAIN_COMMAND_LEAVING_SUCCESSFUL;
	public final String MAIN_COMMAND_LEAVING_IN_NO_TEAM;
	public final String MAIN_COMMAND_SET_POSITION_USAGE;
	public final String MAIN_COMMAND_SET_POSITION_POSITION_SET;
	public final String MAIN_COMMAND_SET_POSITION_ALL_POSITIONS_SET;
	public final String MAIN_COMMAND_SET_POSITION_USAGE_VALID_NUMBERS;
	public final String MAIN_COMMAND_SET_GOAL_TOO_BIG_GOAL_NUMBER;
	public final String MAIN_COMMAND_SET_GOAL_RADIUS_OR_NUMBER_NO_INTEGER;
	public final String MAIN_COMMAND_SET_BLUDGER_USAGE;
	public final String MAIN_COMMAND_SET_BLUDGER_SPAWN_POSITION_WRONG_CHAR;
	public final String MAIN_COMMAND_SET_BALL_SPAWN_POSITION_SUCCESSFUL;
	public final String MAIN_COMMAND_SET_SPAWNPOINT_OF_TEAM_SUCCESSFUL;
	public final String MAIN_COMMAND_SET_SPAWNPOINT_OF_TEAM_NUMBER_NOT_VALID;
	public final String MAIN_COMMAND_SIGNS_ADD_UNSUCCESSFUL;
	public final String MAIN_COMMAND_SIGNS_ADD_SUCCESSFUL;
	public final String MAIN_COMMAND_SIGNS_REMOVE_UNSUCCESSFUL;
	public final String MAIN_COMMAND_SIGNS_REMOVE_SUCCESSFUL;
	public final String MAIN_COMMAND_SIGNS_LOOKUP;
	public final String MAIN_COMMAND_SIGNS_LIST;
	public final String MAIN_COMMAND_REMOVE_ARENA_SUCCESSFUL;
	public final String MAIN_COMMAND_REMOVE_ARENA_UNSUCCESSFUL;
	public final String MAIN_COMMAND_INFO_HEADER;
	public final String MAIN_COMMAND_INFO_LOCATION_READ;
	public final String MAIN_COMMAND_INFO_LOCATION_NOT_SET;
	public final String MAIN_COMMAND_INFO_TEAM_READ;
	public final String MAIN_COMMAND_INFO_TEAM_NOT_SET;
	public final String MAIN_COMMAND_INFO_GOALS_ALL_SET;
	public final String MAIN_COMMAND_INFO_GOALS_NOT_SET;

	public final String TEAMS_GRYFFINDOR_NICE_NAME;
	public final String TEAMS_SLYTHERIN_NICE_NAME;
	public final String TEAMS_HUFFLEPUFF_NICE_NAME;
	public final String TEAMS_RAVENCLAW_NICE_NAME;

	public final String POSITIONS_SEEKER_NICE_NAME;
	public final String POSITIONS_BEATER_NICE_NAME;
	public final String POSITIONS_CHASER_NICE_NAME;
	
	public final String GOAL_POSITION_USAGE_MESSAGE;
	public final String GOAL_POSITION_NOT_LOOKING_AT_BLOCK;
	public final String GOAL_POSITION_UNKNOWN_BLOCK_IN_CONFIG;
	public final String GOAL_POSITION_GOAL_SET;
	
	public final String PREFIX_TOO_LONG_REMOVE_COLORS;
	public final String PREFIX_TOO_LONG_TRIM_TO_SIZE;
	
	public final String PREFIX_NOT_ALL_SET;

	public final String FALLBACK_POSITIONS_ALREADY_FULL;
	public final String POSITIONS_REMOVED_FROM_POSITION;
	
	public final String JOIN_TEAM_WRONG_ARGUMENT_NUMBER;
	public final String JOIN_TEAM_GAME_NOT_OVER;
	public final String JOIN_TEAM_GAME_ALREADY_STARTED;
	public final String JOIN_TEAM_NO_BROOM;
	public final String JOIN_TEAM_BROOM_NOT_VALID;
	public final String JOIN_TEAM_UNKNOWN_POSITION;
	public final String JOIN_TEAM_PUTTING_IN_FREE_POSITION;
	public final String JOIN_TEAM_ALREADY_FULL;
	public final String JOIN_TEAM_ALREADY_IN_THIS_POSITION_AND_TEAM;
	public final String JOIN_TEAM_POSTION_ALREADY_FULL;
	public final String JOIN_TEAM_REMOVED_FROM_TEAM;
	public final String JOIN_TEAM_YOU_ARE_A;

	public final String SCORE_SCOREBOARD_DISPLAY_NAME;
	
	public final String START_GAME_USAGE;
	public final String START_GAME_SET_SPAWN_FIRST;
	public final String START_GAME_SET_ARENA_FIRST;
	public final String START_GAME_WAIT_UNTIL_SCOREBOARD_REMOVAL;
	public final String START_GAME_NOT_A_PLAYER_IN_EVERY_POSITION;
	public final String START_GAME_SET_GOALS_FIRST;
	public final String START_GAME_COUNTDOWN_NO_NUMBER;
	public final String START_GAME_COUNTDOWN_MESSAGE;
	public final String START_GAME_GAME_STARTED;
	public final String START_GAME_TEAM_HAS_WON;
	public final String START_GAME_DRAW;
	public final String START_GAME_FORCE_ENDING_COUNTDOWN_MESSAGE;
	
	public final String SCORED_GOAL_LISTENER_SCORED_GOAL;
	public final String SCORED_GOAL_RESPAWNING_QUAFFLE_ANNOUNCE_TIME;
	public final String SCORED_GOAL_RESPAWNING_QUAFFLE;

	public final String BALL_TYPES_NAME_SNITCH;
	public final String BALL_TYPES_NAME_QUAFFLE;
	public final String BALL_TYPES_NAME_BLUDGER;

	public final String SNITCH_COMPASS_TRACKER_COMPASS_NAME;
	public final String SNITCH_NAME;
	public final String SNITCH_CATCHED;
	
	public final String BLUDGER_NAME;

	public final String UTIL_CHOOSE_TEAM_INVENTORY_NAME;
	public final String UTIL_CHOOSE_TEAM_INVENTORY_GRYFFINDOR_NAME;
	public final String UTIL_CHOOSE_TEAM_INVENTORY_SLYTHERIN_NAME;
	public final String UTIL_CHOOSE_TEAM_INVENTORY_HUFFLEPUFF_NAME;
	public final String UTIL_CHOOSE_TEAM_INVENTORY_RAVENCLAW_NAME;
	public final String UTIL_CHOOSE_POSITION_INVENTORY_NAME;
	public final String UTIL_CHOOSE_POSITION_INVENTORY_SEEKER_NAME;
	public final String UTIL_CHOOSE_POSITION_INVENTORY_BEATER_NAME;
	public final String UTIL_CHOOSE_POSITION_INVENTORY_CHASER_NAME;
	
	/**
	 * Each list holds one colored string per entry of a YAML string list, in file order;
	 * getStringList gives an empty list for a missing key, so a missing entry leaves the matching
	 * list empty rather than null.
	 */
	public final ArrayList<String>	UTIL_SIGN_UPDATE_PLAYER_COUNT_CHANGE;
	public final ArrayList<String>	UTIL_SIGN_UPDATE_STARTING_TIME;
	public final ArrayList<String>	UTIL_SIGN_UPDATE_STOPPING_TIME;
	public final ArrayList<String>	UTIL_SIGN_UPDATE_DEFAULT;
	
	
	/**
	 * Public, so calling new directly reads the files again and builds a separate object with its
	 * own fields, apart from the one getInstance returns.
	 */
	public Language() {
		
		// Must run before anything below, since the key count check and every assignment read
		// languageConfig.
		loadFile();
		
		//check whether the language file has all entries; otherwise write a default one and disable the plugin
		if (languageConfig.getKeys(false).size() < 105) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "The language file misses some entries. Generating default one with name " + ChatColor.DARK_RED + "languageDefault.yml");
			// The default file is written next to language.yml under the absolute data folder
			// path; createLanguageFile reports failure only through its boolean result, which here
			// just produces one more console line.
			if (!Quidditch.getInstance().createLanguageFile((new File(Quidditch.getInstance().getDataFolder().getAbsolutePath() + "/languageDefault.yml")))) {
				Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Even that didn't work!");
			}
			// Disabling the plugin does not end this constructor: it goes on to read the default
			// file, and every final field below must still be assigned before the constructor can
			// return normally.
			Bukkit.getServer().getPluginManager().disablePlugin(Quidditch.getInstance());
			// From here on, all lookups read languageDefault.yml, so the user's language.yml is
			// ignored entirely for this instance, not just for its missing keys.
			languageConfig = YamlConfiguration.loadConfiguration(new File(Quidditch.getInstance().getDataFolder().getAbsolutePath() + "/languageDefault.yml"));
		}
		
		
		// getString returns null for an absent key, and that null is handed straight to color
		// without a check.
		UNKNOWN_TEAM = color(languageConfig.getString("Unknown team"));
		
		// An empty value gives a zero-length array, so index 0 throws
		// ArrayIndexOutOfBoundsException. A missing key gives null and throws
		// NullPointerException. Either way the constructor, and so getInstance, fails.
		HEADER_CHAR = languageConfig.getString("Header char").toCharArray()[0];
		
		
		// Each lookup key must match the YAML key exactly, including case and spaces. The
		// assignment order here differs from the declaration order above, which is harmless
		// because each assignment reads only its own key.
		MAIN_COMMAND_CREATE_ARENA_USAGE              = color(languageConfig.getString("Main command create arena usage"));
		MAIN_COMMAND_CREATE_ARENA_CREATED            = color(languageConfig.getString("Main command create arena created"));
		MAIN_COMMAND_CREATE_ARENA_ALREADY_EXISTS     = color(languageConfig.getString("Main command create arena already exists"));
		MAIN_COMMAND_LOADED_ARENAS                   = color(languageConfig.getString("Main command loaded arenas"));
		MAIN_COMMAND_NO_SAVE_FOUND                   = color(languageConfig.getString("Main command no save found"));
		MAIN_COMMAND_SAVED_ARENAS                    = color(languageConfig.getString("Main command saved arenas"));
		MAIN_COMMAND_SAVED_ARENAS_NO_FOUND           = color(languageConfig.getString("Main command saved arenas no found"));
		MAIN_COMMAND_LIST_ARENAS                     = color(languageConfig.getString("Main command list arenas"));
		MAIN_COMMAND_ARENA_NOT_FOUND                 = color(languageConfig.getString("Main command arena not found"));
		MAIN_COMMAND_GAME_ALREADY_STOPPED            = color(languageConfig.getString("Main command game already stopped"));
		MAIN_COMMAND_LEAVING_IN_NO_TEAM              = color(languageConfig.getString("Main command leaving in no team"));
		MAIN_COMMAND_LEAVING_SUCCESSFUL              = color(languageConfig.getString("Main command leaving successful"));
		MAIN_COMMAND_SET_POSITION_USAGE              = color(languageConfig.getString("Main command set position usage"));
		MAIN_COMMAND_SET_POSITION_POSITION_SET       = color(languageConfig.getString("Main command set position position set"));
		// The key looked up is the literal string shown here ("all position set"), not a form
		// built from the field name, so renaming the field leaves the YAML key unchanged.
		MAIN_COMMAND_SET_POSITION_ALL_POSITIONS_SET  = color(languageConfig.getString("Main command set position all position set"));
		MAIN_COMMAND_SET_POSITION_USAGE_VALID_NUMBERS= color(languageConfig.getString("Main command set position usage valid numbers"));
		MAIN_COMMAND_SET_GOAL_TOO_BIG_GOAL_NUMBER    = color(languageConfig.getString("Main command set goal too big goal number"));
		MAIN_COMMAND_SET_GOAL_RADIUS_OR_NUMBER_NO_INTEGER = color(languageConfig.getString("Main command set goal radius or number no integer"));
		// The YAML key for this field is "Main command set bludger spawn wrong char"; language
		// files must use that text, not the field name.
		MAIN_COMMAND_SET_BLUDGER_SPAWN_POSITION_WRONG_CHAR= color(languageConfig.getString("Main command set bludger spawn wrong char"));  
		MAIN_COMMAND_SET_BLUDGER_USAGE               = color(languageConfig.getString("Main command set bludger usage"));      
		MAIN_COMMAND_SET_BALL_SPAWN_POSITION_SUCCESSFUL                  = color(languageConfig.getString("Main command set ball spawn position successful"));
		MAIN_COMMAND_SET_SPAWNPOINT_OF_TEAM_SUCCESSFUL                   = color(languageConfig.getString("Main command set spawnpoint of team successful"));
		MAIN_COMMAND_SET_SPAWNPOINT_OF_TEAM_NUMBER_NOT_VALID             = color(languageConfig.getString("Main command set spawnpoint of team number not valid"));
		MAIN_COMMAND_SIGNS_ADD_UNSUCCESSFUL          = color(languageConfig.getString("Main command signs add unsuccessful"));  
		MAIN_COMMAND_SIGNS_ADD_SUCCESSFUL            = color(languageConfig.getString("Main command signs add successful"));  
		MAIN_COMMAND_SIGNS_REMOVE_UNSUCCESSFUL       = color(languageConfig.getString("Main command signs remove unsuccessful"));  
		MAIN_COMMAND_SIGNS_REMOVE_SUCCESSFUL         = color(languageConfig.getString("Main command signs remove successful"));  
		MAIN_COMMAND_SIGNS_LOOKUP                    = color(languageConfig.getString("Main command signs lookup"));  
		MAIN_COMMAND_SIGNS_LIST                      = color(languageConfig.getString("Main command signs list"));  
		MAIN_COMMAND_REMOVE_ARENA_SUCCESSFUL         = color(languageConfig.getString("Main command remove arena successful"));
		MAIN_COMMAND_REMOVE_ARENA_UNSUCCESSFUL       = color(languageConfig.getString("Main command remove arena unsuccessful"));
		MAIN_COMMAND_INFO_HEADER                     = color(languageConfig.getString("Main command info header"));
		MAIN_COMMAND_INFO_LOCATION_READ              = color(languageConfig.getString("Main command info location read"));
		MAIN_COMMAND_INFO_LOCATION_NOT_SET           = color(languageConfig.getString("Main command info location not set"));
		MAIN_COMMAND_INFO_TEAM_READ                  = color(languageConfig.getString("Main command info team read"));
		MAIN_COMMAND_INFO_TEAM_NOT_SET               = color(languageConfig.getString("Main command info team not set"));
		MAIN_COMMAND_INFO_GOALS_ALL_SET              = color(languageConfig.getString("Main command info goals all set"));
		MAIN_COMMAND_INFO_GOALS_NOT_SET              = color(languageConfig.getString("Main command info goals not set"));

		// The team display names come from the "Teams ... nice name" keys. The team inventory
		// names further down are looked up separately, so the two can differ.
		TEAMS_GRYFFINDOR_NICE_NAME     = color(languageConfig.getString("Teams gryffindor nice name"));
		TEAMS_HUFFLEPUFF_NICE_NAME     = color(languageConfig.getString("Teams hufflepuff nice name"));
		TEAMS_RAVENCLAW_NICE_NAME      = color(languageConfig.getString("Teams ravenclaw nice name"));
		TEAMS_SLYTHERIN_NICE_NAME      = color(languageConfig.getString("Teams slytherin nice name"));

		POSITIONS_BEATER_NICE_NAME     = color(languageConfig.getString("Positions beater nice name"));
		POSITIONS_CHASER_NICE_NAME     = color(languageConfig.getString("Positions chaser nice name"));
		POSITIONS_SEEKER_NICE_NAME     = color(languageConfig.getString("Positions seeker nice name"));
		
		GOAL_POSITION_USAGE_MESSAGE             = color(languageConfig.getString("Goal position usage message"));
		GOAL_POSITION_NOT_LOOKING_AT_BLOCK      = color(languageConfig.getString("Goal position not looking at block"));
		GOAL_POSITION_UNKNOWN_BLOCK_IN_CONFIG   = color(languageConfig.getString("Goal position unknown block in config"));
		GOAL_POSITION_GOAL_SET                  = color(languageConfig.getString("Goal position goal set"));
		
		PREFIX_TOO_LONG_REMOVE_COLORS = color(languageConfig.getString("Prefix too long remove colors"));
		PREFIX_TOO_LONG_TRIM_TO_SIZE  = color(languageConfig.getString("Prefix too long trim to size"));

		PREFIX_NOT_ALL_SET = color(languageConfig.getString("Prefix not all set"));

		FALLBACK_POSITIONS_ALREADY_FULL = color(languageConfig.getString("Fallback positions already full"));
		POSITIONS_REMOVED_FROM_POSITION = color(languageConfig.getString("Positions removed from position"));
		
		JOIN_TEAM_WRONG_ARGUMENT_NUMBER                = color(languageConfig.getString("Join team wrong argument number"));  
		JOIN_TEAM_GAME_NOT_OVER                        = color(languageConfig.getString("Join team game not over"));
		JOIN_TEAM_GAME_ALREADY_STARTED                 = color(languageConfig.getString("Join team game already started"));
		JOIN_TEAM_NO_BROOM                             = color(languageConfig.getString("Join team no broom"));
		JOIN_TEAM_BROOM_NOT_VALID                      = color(languageConfig.getString("Join team broom not valid"));
		JOIN_TEAM_UNKNOWN_POSITION                     = color(languageConfig.getString("Join team unknown position"));
		JOIN_TEAM_PUTTING_IN_FREE_POSITION             = color(languageConfig.getString("Join team putting in free position"));
		JOIN_TEAM_ALREADY_FULL                         = color(languageConfig.getString("Join team already full"));
		JOIN_TEAM_ALREADY_IN_THIS_POSITION_AND_TEAM    = color(languageConfig.getString("Join team already in this position and team"));
		// The key is spelled "position" while the field name is spelled POSTION; only the quoted
		// key text matters for the lookup.
		JOIN_TEAM_POSTION_ALREADY_FULL                 = color(languageConfig.getString("Join team position already full"));
		JOIN_TEAM_REMOVED_FROM_TEAM                    = color(languageConfig.getString("Join team removed from team"));
		JOIN_TEAM_YOU_ARE_A                            = color(languageConfig.getString("Join team you are a"));

		SCORE_SCOREBOARD_DISPLAY_NAME = color(languageConfig.getString("Score scoreboard display name"));

		START_GAME_USAGE                                 = color(languageConfig.getString("Start game usage"));
		START_GAME_SET_SPAWN_FIRST                       = color(languageConfig.getString("Start game set spawn first"));
		START_GAME_SET_ARENA_FIRST                       = color(languageConfig.getString("Start game set arena first"));
		START_GAME_WAIT_UNTIL_SCOREBOARD_REMOVAL         = color(languageConfig.getString("Start game wait until scoreboard removal"));
		START_GAME_NOT_A_PLAYER_IN_EVERY_POSITION        = color(languageConfig.getString("Start game not a player in every position"));
		START_GAME_SET_GOALS_FIRST                       = color(languageConfig.getString("Start game set goals first"));
		START_GAME_COUNTDOWN_NO_NUMBER                   = color(languageConfig.getString("Start game countdown no number"));
		START_GAME_COUNTDOWN_MESSAGE                     = color(languageConfig.getString("Start game countdown message"));
		START_GAME_GAME_STARTED                          = color(languageConfig.getString("Start game game started"));
		START_GAME_TEAM_HAS_WON                          = color(languageConfig.getString("Start game team has won"));
		START_GAME_DRAW                                  = color(languageConfig.getString("Start game draw"));
		START_GAME_FORCE_ENDING_COUNTDOWN_MESSAGE        = color(languageConfig.getString("Start game force ending countdown message"));

		// These three messages share the "Scored goal" key prefix and are read independently, like
		// every other entry.
		SCORED_GOAL_LISTENER_SCORED_GOAL = color(languageConfig.getString("Scored goal listener scored goal"));
		SCORED_GOAL_RESPAWNING_QUAFFLE_ANNOUNCE_TIME = color(languageConfig.getString("Scored goal respawning quaffle announce time"));
		SCORED_GOAL_RESPAWNING_QUAFFLE = color(languageConfig.getString("Scored goal respawning quaffle"));

		BALL_TYPES_NAME_BLUDGER = color(languageConfig.getString("Ball types name bludger"));
		BALL_TYPES_NAME_QUAFFLE = color(languageConfig.getString("Ball types name quaffle"));
		BALL_TYPES_NAME_SNITCH  = color(languageConfig.getString("Ball types name snitch"));
		
		SNITCH_COMPASS_TRACKER_COMPASS_NAME = color(languageConfig.getString("Snitch compass tracker compass name"));
		SNITCH_NAME    = color(languageConfig.getString("Snitch name"));
		SNITCH_CATCHED = color(languageConfig.getString("Snitch catched"));
		
		BLUDGER_NAME = color(languageConfig.getString("Bludger name"));

		// The team selection inventory title and each item label have their own keys, so changing
		// a team's nice name above does not rename its inventory item.
		UTIL_CHOOSE_TEAM_INVENTORY_NAME             = color(languageConfig.getString("Util choose team inventory name"));
		UTIL_CHOOSE_TEAM_INVENTORY_GRYFFINDOR_NAME  = color(languageConfig.getString("Util choose team inventory gryffindor name"));
		UTIL_CHOOSE_TEAM_INVENTORY_SLYTHERIN_NAME   = color(languageConfig.getString("Util choose team inventory slytherin name"));
		UTIL_CHOOSE_TEAM_INVENTORY_HUFFLEPUFF_NAME  = color(languageConfig.getString("Util choose team inventory hufflepuff name"));
		UTIL_CHOOSE_TEAM_INVENTORY_RAVENCLAW_NAME   = color(languageConfig.getString("Util choose team inventory ravenclaw name"));
		UTIL_CHOOSE_POSITION_INVENTORY_NAME         = color(languageConfig.getString("Util choose position inventory name"));
		UTIL_CHOOSE_POSITION_INVENTORY_SEEKER_NAME  = color(languageConfig.getString("Util choose position inventory seeker name"));
		UTIL_CHOOSE_POSITION_INVENTORY_BEATER_NAME  = color(languageConfig.getString("Util choose position inventory beater name"));
		UTIL_CHOOSE_POSITION_INVENTORY_CHASER_NAME = color(languageConfig.getString("Util choose position inventory chaser name"));
		
		// Each list gets a fresh ArrayList, and every line is colored on its own, so a color code
		// set on one sign line does not carry into the next line's string.
		UTIL_SIGN_UPDATE_PLAYER_COUNT_CHANGE = new ArrayList<>();
		for (String item : languageConfig.getStringList("Util sign update player count change")) {
			UTIL_SIGN_UPDATE_PLAYER_COUNT_CHANGE.add(color(item));
		}
		UTIL_SIGN_UPDATE_STARTING_TIME       = new ArrayList<>();
		for (String item : languageConfig.getStringList("Util sign update starting time")) {
			UTIL_SIGN_UPDATE_STARTING_TIME.add(color(item));
		}
		UTIL_SIGN_UPDATE_STOPPING_TIME       = new ArrayList<>();
		for (String item : languageConfig.getStringList("Util sign update stopping time")) {
			UTIL_SIGN_UPDATE_STOPPING_TIME.add(color(item));
		}
		// Filled the same way as the three lists above; after this loop every final field has been
		// assigned, which the compiler requires before the constructor can finish.
		UTIL_SIGN_UPDATE_DEFAULT             = new ArrayList<>();
		for (String item : languageConfig.getStringList("Util sign update default")) {
			UTIL_SIGN_UPDATE_DEFAULT.add(color(item));
		}
		
		
	}

	/**
	 * Replaces '&' with the section sign only when it is followed by a recognised color or format
	 * code character. For example, "&cHello" becomes "§cHello" and shows red in chat, while "&z"
	 * or a lone trailing '&' is left as written.
	 */
	public String color(String string) {
		return ChatColor.translateAlternateColorCodes('&', string);
	}

	/**
	 * Can be called again later, but that only replaces languageConfig: the final fields keep
	 * their old values, so only readers of getLanguageConfiguration see the newly read file.
	 */
	public void loadFile() {
		try {
			// The path is the plugin's absolute data folder path with "/language.yml" appended.
			languageConfig = YamlConfiguration.loadConfiguration(new File(Quidditch.getInstance().getDataFolder().getAbsolutePath() + "/language.yml"));
		} catch (IllegalArgumentException ex) {
			// After this is logged, languageConfig keeps its previous value. On a fresh instance
			// that value is null, so the constructor's getKeys call right after loadFile throws
			// NullPointerException.
			Quidditch.getInstance().getLogger().log(Level.SEVERE, "Language File not found", ex);
		}
	}

	/**
	 * Returns the same object the constructor read from, not a copy, so changes made through it
	 * are seen by later lookups on it. They do not reach the final fields, which are already set.
	 */
	public YamlConfiguration getLanguageConfiguration() {
		return languageConfig;
	}
	
	
	/**
	 * Builds the instance lazily on the first call. Because the method is synchronized, two
	 * threads calling it at once cannot both see null and create two instances. Any exception
	 * thrown by the constructor propagates here, leaves instance null, and the next call tries
	 * again.
	 */
	public static synchronized Language getInstance() {
		if (instance == null) {
			instance = new Language();
		}
		return instance;
	}
	
}
