/*
 * Provides static helpers for a Bukkit plugin: checking a player's held item against the
 * configured broom list, copying the bundled config.yml to a file, and rewriting or blanking the
 * signs registered to an arena. Sign updates enter through the public updateSign(String,
 * SignUpdateChoiceObject). It picks a language template by event type and fills its placeholders
 * with the arena name, player count, time and team scores. The private updateSign(String, List)
 * then writes the four resulting lines to every stored sign location. The arena is looked up by
 * name through ArenaManager on each call, so it must already be registered under that name.
 */
package com.gmail.ialistannen.quidditch.Util;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.Quidditch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Util {

    // General
    private static boolean sendPermissionMessage = Quidditch.getInstance().getConfig().getBoolean("Send permission message");

    /**
     * Send the "You don't have permission to use that command" message to a sender.
     * 
     * @param sender Sender to send the message to
     */
    public static void sendPermissionMessage(CommandSender sender) {
        // The flag is read from the config once, when the class is loaded; when it is false the
        // sender receives nothing at all.
        if (sendPermissionMessage)
            sender.sendMessage(ChatColor.RED + "You don't have permission to use that command!");
    }

    /**
     * Validates if a player has a permitted broom
     * 
     * @param play The player to check
     * @return True when the player has a permitted broom, else false
     */
    public static boolean validateBroom(Player play) {
        // Collects every parsed material so the failure message can list them; being a set,
        // duplicate config entries appear only once.
        HashSet<Material> matSet = new HashSet<>();

        // Becomes true if any configured material equals the held item's type; the loop still
        // parses the remaining entries so the list is complete and bad entries are found.
        boolean foundAnMaterial = false;

        for (String s : Quidditch.getInstance().getConfig().getStringList("Broom item")) {
            Material mat = null;
            try {
                // Entries are uppercased first, so "stick" matches STICK; an unknown name makes
                // valueOf throw IllegalArgumentException.
                mat = Material.valueOf(s.toUpperCase());
                matSet.add(mat);

                if (play.getItemInHand().getType() == mat) foundAnMaterial = true;
            } catch (IllegalArgumentException ex) {
                // One invalid entry fails the whole check, even when an earlier entry already
                // matched the held item, and warns both the player and the server log.
                play.sendMessage(Language.getInstance().JOIN_TEAM_BROOM_NOT_VALID);
                Quidditch.getInstance().getLogger().log(Level.WARNING, "Broom item in config not valid! Visit this link: https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/Material.html ");
                return false;
            }
        }

        // Example: the config lists stick and blaze_rod, so the builder holds ", stick, blaze rod"
        // and replaceFirst strips the leading separator, giving "stick, blaze rod" for
        // {VALIDITEMS}. The order follows HashSet iteration, not the config order. An empty list
        // never matches and yields an empty item list.
        if (!foundAnMaterial) {
            StringBuilder builder = new StringBuilder();
            for (Material loopMat : matSet) {
                builder.append(", " + loopMat.toString().toLowerCase().replaceAll("_", " "));
            }
            String message = Language.getInstance().JOIN_TEAM_NO_BROOM;
            message = message.replaceAll("\\{VALIDITEMS\\}", builder.toString().replaceFirst(", ", ""));
            play.sendMessage(message);
            return false;
        }

        return true;
    }

    /**
     * Saves the default config to the given File
     * 
     * @param output The file to save to
     */
    public static void saveDefaultConfig(File output) {
        // A null target returns without creating anything or reporting.
        if (output == null) return;

        BufferedWriter writer = null;
        BufferedReader reader = null;

        try {
            if (!output.exists()) output.createNewFile();

            // Copies the bundled config.yml line by line; FileWriter truncates the file, so the
            // output holds only the copied lines, each ended by the platform line separator.
            reader = new BufferedReader(new InputStreamReader(Quidditch.getInstance().getResource("config.yml")));
            writer = new BufferedWriter(new FileWriter(output));
            String tmpString = null;

            while ((tmpString = reader.readLine()) != null) {
                writer.write(tmpString);
                writer.flush();
                writer.newLine();
            }
        } catch (IOException ex) {
            // Any I/O failure while creating, reading or writing disables the whole plugin after
            // reporting to the console.
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "The default config couldn't be generated! Pray to god... What have you done ;)");
            ex.printStackTrace();
            Bukkit.getPluginManager().disablePlugin(Quidditch.getInstance());
        } finally {
            // Each stream is closed in its own try, so a failure closing the reader still lets the
            // writer close.
            if (reader != null) try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (writer != null) try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Update a sign's text
     * 
     * @param arenaName Arena to update
     * @param signChoice an SignUpdateChoiceObject to use
     */
    public static void updateSign(String arenaName, SignUpdateChoiceObject signChoice) {
        // Dispatches on the event type; every branch except default resolves the arena by name, so
        // an unknown name fails here.
        switch (signChoice.getType()) {
        case PLAYER_JOINED:
            updateSignPlayerCount(arenaName, ArenaManager.getInstance().getArena(arenaName).getTeamManagerInstance().getPlayerAmount());
            break;
        case PLAYER_LEFT:
            // When the last player leaves (count zero or below), the signs go back to the default
            // text instead of showing a count.
            if (ArenaManager.getInstance().getArena(arenaName).getTeamManagerInstance().getPlayerAmount() <= 0) {
                updateSignDefault(arenaName);
            } else {
                updateSignPlayerCount(arenaName, ArenaManager.getInstance().getArena(arenaName).getTeamManagerInstance().getPlayerAmount());
            }
            break;
        case ARENA_STARTING_TIME:
            updateSignGameStartTime(arenaName, signChoice.getTime());
            break;
        case ARENA_STOPPING_TIME:
            updateSignGameTimeLeft(arenaName, signChoice.getTime());
            break;
        // Score changes reuse the stopping-time template, since that template is the one whose
        // placeholders include team names and scores.
        case ARENA_SCORE_UPDATE:
            updateSignGameTimeLeft(arenaName, signChoice.getTime());
            break;
        case ARENA_DEFAULT:
            updateSignDefault(arenaName);
            break;
        default:
            break;
        }
    }

    /**
     * Update the player count on all signs belonging to a arena
     * 
     * @param arenaName Name of the arena
     * @param players Player count
     */
    private static void updateSignPlayerCount(String arenaName, int players) {
        // The {PLAYERS} value in the text comes from the arena's live count via
        // replaceCommonPlaceholders, not from the players argument.
        ArrayList<String> signText = new ArrayList<>();

        for (String s : Language.getInstance().UTIL_SIGN_UPDATE_PLAYER_COUNT_CHANGE) {
            signText.add(replaceCommonPlaceholders(arenaName, s));
        }

        updateSign(arenaName, signText);
    }

    /**
     * Update the signs with the starting time of a game
     * 
     * @param arenaName Name of the arena
     * @param timeLeft Time untill the games starts
     */
    private static void updateSignGameStartTime(String arenaName, int timeLeft) {
        ArrayList<String> signText = new ArrayList<>();

        for (String s : Language.getInstance().UTIL_SIGN_UPDATE_STARTING_TIME) {
            s = replaceCommonPlaceholders(arenaName, s);

            // Applied after the common placeholders; for example, a timeLeft of 30 turns "{TIME}s"
            // into "30s".
            s = s.replaceAll("\\{TIME\\}", timeLeft + "");

            signText.add(s);
        }

        updateSign(arenaName, signText);
    }

    /**
     * Update the signs with the time left of a running game
     * 
     * @param arenaName Name of the arena
     * @param timeLeft Time left in the game
     */
    private static void updateSignGameTimeLeft(String arenaName, int timeLeft) {
        ArrayList<String> signText = new ArrayList<>();

        for (String s : Language.getInstance().UTIL_SIGN_UPDATE_STOPPING_TIME) {

            signText.add(replaceTimeLeftPlaceholders(arenaName, s, timeLeft));
        }

        updateSign(arenaName, signText);
    }

    /**
     * Update the signs with the default text
     * 
     * @param arenaName Name of the arena
     */
    private static void updateSignDefault(String arenaName) {
        ArrayList<String> signText = new ArrayList<>();

        for (String s : Language.getInstance().UTIL_SIGN_UPDATE_DEFAULT) {
            signText.add(replaceCommonPlaceholders(arenaName, s));
        }

        updateSign(arenaName, signText);
    }

    /**
     * Team indices 0 and 1 are read from the arena location data, so the arena needs at least two
     * teams. Example: scores 3 and 1 make "{SCORETEAM1}-{SCORETEAM2}" read "3-1".
     */
    private static String replaceTimeLeftPlaceholders(String arenaName, String string, int timeLeft) {
        Arena arena = ArenaManager.getInstance().getArena(arenaName);

        String s = replaceCommonPlaceholders(arenaName, string);
        s = s.replaceAll("\\{TIME\\}", timeLeft + "");

        s = s.replaceAll("\\{TEAM1\\}", arena.getArenaLocationInstance().getTeam(0).getNiceName());
        s = s.replaceAll("\\{TEAM2\\}", arena.getArenaLocationInstance().getTeam(1).getNiceName());

        s = s.replaceAll("\\{SCORETEAM1\\}", arena.getScoreManagerInstance().getScore(arena.getArenaLocationInstance().getTeam(0)) + "");
        s = s.replaceAll("\\{SCORETEAM2\\}", arena.getScoreManagerInstance().getScore(arena.getArenaLocationInstance().getTeam(1)) + "");

        return s;
    }

    /**
     * Fills the two placeholders shared by every sign template: the arena name and the arena's
     * current player count.
     */
    private static String replaceCommonPlaceholders(String arenaName, String string) {
        String s = string.replaceAll("\\{ARENANAME\\}", arenaName);

        s = s.replaceAll("\\{PLAYERS\\}", ArenaManager.getInstance().getArena(arenaName).getTeamManagerInstance().getPlayerAmount() + "");

        return s;
    }

    /**
     * Update a sign's text
     *
     * @param arenaName
     *            Arena to update
     * @param text
     *            String List with the text
     */
    private static void updateSign(String arenaName, List<String> text) {
        // Locations whose block is no longer a sign post or wall sign are dropped from the arena's
        // list; the others get the first four strings of text, so the list needs at least four
        // entries or get throws.
        for (Location loc : ArenaManager.getInstance().getArena(arenaName).getSignLocationsInstance().getList()) {
            if (loc.getBlock() != null && loc.getBlock().getType() != Material.SIGN_POST
                    && loc.getBlock().getType() != Material.WALL_SIGN) {
                ArenaManager.getInstance().getArena(arenaName).getSignLocationsInstance().removeSignLocation(loc);
            } else {
                if (loc.getBlock() != null) {
                    // Reached only when the block is a sign post or wall sign, so its state is a
                    // Sign.
                    Sign sign = (Sign) loc.getBlock().getState();
                    sign.setLine(0, text.get(0));
                    sign.setLine(1, text.get(1));
                    sign.setLine(2, text.get(2));
                    sign.setLine(3, text.get(3));
                    // Pushes the edited state back to the world; without update() the new lines
                    // would not appear.
                    sign.update();
                }
            }
        }
    }

    /**
     * Clear a arena's signs
     * 
     * @param arenaName Name of the arena
     */
    public static void clearSign(String arenaName) {
        for (Location loc : ArenaManager.getInstance().getArena(arenaName).getSignLocationsInstance().getList()) {
            // Unlike the text update, locations that are no longer signs are skipped but kept in
            // the arena's list.
            if (loc.getBlock().getType() == Material.SIGN_POST || loc.getBlock().getType() == Material.WALL_SIGN) {
                Sign sign = (Sign) loc.getBlock().getState();
                sign.setLine(0, "");
                sign.setLine(1, "");
                sign.setLine(2, "");
                sign.setLine(3, "");
                sign.update();

            }
        }
    }
    
    /**
     * Clear a sign
     * 
     * @param sign Sign to clear
     */
    public static void clearSign(Sign sign) {
        // Blanks all four lines of a sign and applies the change to the world right away.
        sign.setLine(0, "");
        sign.setLine(1, "");
        sign.setLine(2, "");
        sign.setLine(3, "");
        sign.update();
    }
}
