package com.gmail.ialistannen.quidditch.TeamManagement;

import com.gmail.ialistannen.quidditch.Language.Language;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;

/**
 * Saves a player and his position
 */
public class PlayersAndPositions {

    /*
     * Amount of the three Types
     */
    private int seekers;
    private int beaters;
    private int chasers;

    /*
     * Maximum of the types
     */
    private static final int maxSeeker = 1;
    /**
     * The per-team maxima are 1 seeker, 2 beaters and 3 chasers, six players at most.
     */
    private static final int maxBeater = 2;
    private static final int maxChaser = 3;

    private HashMap<UUID, Positions> playerTypeMap = new HashMap<>();

    /**
     * Initializes the three fields with the given parameters
     *
     * @param seeker  How many Seekers
     * @param beaters How many Beaters
     * @param chasers How many Chasers
     */
    public PlayersAndPositions(int seeker, int beaters, int chasers) {
        // The starting counts count toward the maxima but have no UUIDs behind them. For example,
        // seeker = 1 makes SEEKER full at once.
        seekers = seeker;
        this.beaters = beaters;
        this.chasers = chasers;
    }

    /**
     * Returns the position of a player
     *
     * @param player The {@link UUID} of the player
     * @return The {@link Positions}
     */
    public Positions getPlayer(UUID player) {
        return playerTypeMap.get(player);
    }

    /**
     * Returns all {@link UUID}s of players playing specified Position
     *
     * @param position The position
     * @return The set of players
     */
    public HashSet<UUID> getPlayersInPosition(Positions position) {
        // Builds a new set on each call, so changing it leaves the map untouched.
        HashSet<UUID> players = new HashSet<>();

        for (Map.Entry<UUID, Positions> entry : playerTypeMap.entrySet()) {
            if (entry.getValue() == position) {
                players.add(entry.getKey());
            }
        }

        return players;
    }

    /**
     * Is this Player already set playing a {@link Positions}
     *
     * @param id The {@link UUID} of the {@link Player}
     * @return Whether the positions already contains the player
     */
    public boolean isAlreadySet(UUID id) {
        return playerTypeMap.containsKey(id);
    }

    /**
     * Does {@link Positions} already have it's full player amount
     *
     * @param position The {@link Positions}
     * @return {@code true} if the maximum playerAmount is reached
     */
    public boolean isAlreadyFull(Positions position) {
        // Any position not handled here counts as full, so addPlayer refuses it.
        switch (position) {
            case SEEKER:
                return allSeekerSet();
            case BEATER:
                return allBeaterSet();
            case CHASER:
                return allChaserSet();
        }
        // If all cases fail set it full
        return true;
    }

    /**
     * Is there one player playing each position?
     *
     * @return Whether {@code ALL} positions are filled
     */
    public boolean isEveryPositionUsed() {
        // Only tests that each counter is above zero, not the maxima. This is the same test as
        // allUsedSet.
        if (seekers > 0 && beaters > 0 && chasers > 0) {
            return true;
        }
        return false;
    }

    /**
     * Is at least one player playing the specified position?
     *
     * @param position The position to check for usage
     * @return Whether the position is used
     */
    public boolean isUsed(Positions position) {
        switch (position) {
            case SEEKER:
                return seekers > 0;
            case BEATER:
                return beaters > 0;
            case CHASER:
                return chasers > 0;
        }
        return false;
    }

    /**
     * Adds the player in the given position to the Map
     *
     * @param id       The {@link UUID} of the {@link Player}
     * @param position The position he's playing
     * @return Whether the player was successfully added
     */
    public boolean addPlayer(UUID id, Positions position) {
        // A player who already holds a position is removed before the full check. With 3 chasers,
        // a chaser choosing CHASER again drops the count to 2 and is added back. If the new
        // position is full, the player is left with no position.
        if (isAlreadySet(id)) {
            String message = Language.getInstance().POSITIONS_REMOVED_FROM_POSITION;
            message = message.replaceAll("\\{POSITION\\}", getPlayer(id).getNiceName());
            // Bukkit.getPlayer needs the player online to deliver the message.
            Bukkit.getPlayer(id).sendMessage(message);
            removePlayer(id);
        }
        if (isAlreadyFull(position)) {
            String message = Language.getInstance().FALLBACK_POSITIONS_ALREADY_FULL;
            message = message.replaceAll("\\{POSITION\\}", position.getNiceName());
            Bukkit.getPlayer(id).sendMessage(message);
            return false;
        }
        switch (position) {
            case SEEKER:
                addSeeker(id);
                break;
            case BEATER:
                addBeater(id);
                break;
            case CHASER:
                addChaser(id);
                break;
        }
        return true;
    }

    /**
     * Removes this player from playing any position
     *
     * @param id The {@link UUID} of the player
     */
    public void removePlayer(UUID id) {
        // Unknown ids are ignored, and the counters stay unchanged.
        if (!isAlreadySet(id)) {
            return;
        }

        // Is it beater,seeker or chaser?
        Positions type = getPlayer(id);

        switch (type) {
            case SEEKER:
                removeSeeker(id);
                break;
            case BEATER:
                removeBeater(id);
                break;
            case CHASER:
                removeChaser(id);
                break;
        }
    }

    /**
     * Are all seekers already set?
     *
     * @return {@code true} if they are
     */
    private boolean allSeekerSet() {
        // Free slots are the maximum minus the count. Using <= 0 also treats counts above the
        // maximum as full: 3 beaters at the start gives -1 free.
        int seekersFree = maxSeeker - seekers;
        return seekersFree <= 0;
    }

    /**
     * Are all beaters already set?
     *
     * @return {@code true} if they are
     */
    private boolean allBeaterSet() {
        int beaterFree = maxBeater - beaters;
        return beaterFree <= 0;
    }

    /**
     * Are all chasers already set?
     *
     * @return {@code true} if they are
     */
    private boolean allChaserSet() {
        int chaserFree = maxChaser - chasers;
        return chaserFree <= 0;
    }

    /**
     * Adds the player to the {@link Positions#SEEKER} group
     *
     * @param player The {@link UUID} of the {@link Player}
     */
    private void addSeeker(UUID player) {
        // The map entry and the counter change together in every add and remove helper. This keeps
        // the counts equal to the entries per position, apart from the constructor's starting
        // counts.
        playerTypeMap.put(player, Positions.SEEKER);
        seekers++;
    }

    /**
     * Adds the player to the {@link Positions#BEATER} group
     *
     * @param player The {@link UUID} of the {@link Player}
     */
    private void addBeater(UUID player) {
        playerTypeMap.put(player, Positions.BEATER);
        beaters++;
    }

    /**
     * Adds the player to the {@link Positions#CHASER} group
     *
     * @param player The {@link UUID} of the {@link Player}
     */
    private void addChaser(UUID player) {
        playerTypeMap.put(player, Positions.CHASER);
        chasers++;
    }

    /**
     * Removes the player from beeing a seeker
     *
     * @param player The {@link UUID} of the {@link Player}
     */
    private void removeSeeker(UUID player) {
        playerTypeMap.remove(player);
        seekers--;
    }

    /**
     * Removes the player from beeing a Beater
     *
     * @param player The {@link UUID} of the {@link Player}
     */
    private void removeBeater(UUID player) {
        playerTypeMap.remove(player);
        beaters--;
    }

    /**
     * Removes the player from beeing a Chaser
     *
     * @param player The {@link UUID} of the {@link Player}
     */
    private void removeChaser(UUID player) {
        playerTypeMap.remove(player);
        chasers--;
    }

    /**
     * Same test as isEveryPositionUsed.
     */
    public boolean allUsedSet() {
        if (seekers > 0 && beaters > 0 && chasers > 0) {
            return true;
        }
        return false;
    }

    /**
     * All Positions we have
     */
    public enum Positions {
        /**
         * The nice names are read from Language once, when the enum is initialised. Language must
         * be loaded before then, and later language changes do not reach these names.
         */
        SEEKER(Language.getInstance().POSITIONS_SEEKER_NICE_NAME), BEATER(Language.getInstance().POSITIONS_BEATER_NICE_NAME), CHASER(Language.getInstance()
                .POSITIONS_CHASER_NICE_NAME);

        private String niceName;

        private Positions(String niceName) {
            this.niceName = niceName;
        }

        /**
         * @return The nicely formatted name
         */
        public String getNiceName() {
            return niceName;
        }
    }

}
