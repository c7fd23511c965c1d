/*
 * Keeps the compasses of an arena's seekers pointed at the snitch while the snitch is alive, and
 * can rename each compass to show the distance. The constructor reads the name template and the
 * config switch, then fills the seeker set through addPlayers. On each pass, run retargets every
 * seeker's compass and, when renaming is on, rewrites the first compass item in that seeker's
 * inventory. run and setName pass the current player, slot and item through instance fields, so
 * setName only works right after run has set play and compassIndex.
 */
package com.gmail.ialistannen.quidditch.Balls;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.Quidditch;
import com.gmail.ialistannen.quidditch.TeamManagement.PlayersAndPositions;
import com.gmail.ialistannen.quidditch.TeamManagement.TeamManager;

import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class SnitchCompassTracker extends BukkitRunnable {

    private final String arenaName;

    private String compassMessage;
    /**
     * True only when the config switch is on and the template holds the {DISTANCE} placeholder.
     */
    private boolean updateCompassName;
    /**
     * Scratch fields that run writes for each seeker and setName reads; they only ever hold the
     * last processed player.
     */
    private Player play = null;
    private int compassIndex = -1;
    private ItemStack compassItem = null;
    private ItemMeta compassMeta = null;
    HashSet<UUID> playerList;

    public SnitchCompassTracker(String arenaName) {
         playerList = new HashSet<>();
        compassMessage = Language.getInstance().SNITCH_COMPASS_TRACKER_COMPASS_NAME;
        updateCompassName = Quidditch.getInstance().getConfig().getBoolean("Snitch use compass name");
        // Without the placeholder every rename would produce the same text, so renaming is turned
        // off.
        if(!compassMessage.contains("{DISTANCE}")){
            updateCompassName=false;
        }
        compassMessage = ChatColor.translateAlternateColorCodes('&', compassMessage);

        this.arenaName = arenaName;

        addPlayers();
    }

    /**
     * Returns the slot of the first compass in getContents order, or -1 when there is none; for
     * example, compasses in slots 3 and 7 give 3.
     */
    public int getCompassIndex(Inventory inv) {

        if (!inv.contains(Material.COMPASS)) {
            return -1;
        }

        int counter = 0;

        for (ItemStack stack : inv.getContents()) {
            if (stack != null) {
                if (stack.getType() == Material.COMPASS) {
                    return counter;
                }
            }

            counter++;
        }

        return -1;
    }

    @Override
    public void run() {
        // Once the snitch is dead the task cancels itself and does not run again.
        if (getArena().getSnitchInstance().isDead()) {
            super.cancel();
            return;
        }
        for (UUID id : playerList) {
            play = Bukkit.getPlayer(id);
            if (play == null) {
                continue;
            }
            compassIndex = getCompassIndex(play.getInventory());
            // The target is set even for seekers who hold no compass; only the rename needs a
            // compass slot.
            play.setCompassTarget(getArena().getSnitchInstance().getLocation());
            if (compassIndex != -1 && updateCompassName) {
                // The distance is cut to whole blocks, so 12.7 blocks shows as 12.
                setName(color(compassMessage.replaceAll("\\{DISTANCE\\}", (int) getArena().getSnitchInstance().getLocation().distance(play.getLocation()) + "")));
                // Writes the renamed stack back into the slot it was read from.
                play.getInventory().setItem(compassIndex, compassItem);
            }
        }
    }

    private void setName(String name) {
        compassItem = play.getInventory().getItem(compassIndex);
        compassMeta = compassItem.getItemMeta();
        compassMeta.setDisplayName(name);
        compassItem.setItemMeta(compassMeta);
    }

    public String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Rebuilds the seeker set from scratch out of the arena's teams 0 and 1. The set merges
     * duplicate teams and ids, and null ids are skipped.
     */
    public void addPlayers() {
        HashSet<TeamManager.Teams> teams = new HashSet<>();
        playerList.clear();
        teams.add(getArena().getArenaLocationInstance().getTeam(0));
        teams.add(getArena().getArenaLocationInstance().getTeam(1));

        for (UUID id : getArena().getTeamManagerInstance().getPlayersInPosition(teams, PlayersAndPositions.Positions.SEEKER)) {
            if (id != null) {
                playerList.add(id);
            }
        }


    }

    private Arena getArena() {
        // The arena is looked up by name on every call rather than held, so each use sees the
        // currently registered arena.
        return ArenaManager.getInstance().getArena(arenaName);
    }
}
