/*
 * Lets a player join an arena by clicking one of its signs, then routes that player's clicks in
 * the arena's team choice inventories. A sign click records which arena the player chose and opens
 * the team pick inventory through that arena's choose inventories manager. Later inventory clicks
 * use this record to find the manager that should handle them. The record lives in a synchronized
 * map inside one shared instance, and an entry stays until removePlayerClickedOnSign drops it.
 */
package com.gmail.ialistannen.quidditch.Events;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;

public class ClickJoinSign implements Listener {

    private static volatile ClickJoinSign instance;

    /**
     * Maps a player id to the name of the arena whose sign that player clicked last.
     */
    private Map<UUID, String> playerClickedOnSign;

    public ClickJoinSign() {
        playerClickedOnSign = Collections.synchronizedMap(new HashMap<UUID, String>());
    }

    /**
     * Listens to player interaction events
     * 
     * @param e
     *            interaction event
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = false)
    public void onPlayerInteract(PlayerInteractEvent e) {

        // Only sign posts and wall signs are handled; clicks on air or on any other block end
        // here.
        if (e.getClickedBlock() == null || (e.getClickedBlock().getType() != Material.SIGN_POST && e.getClickedBlock().getType() != Material.WALL_SIGN)) {
            return;
        }
        String arenaThatContainsSign = null;
        Location locOfSign = e.getClickedBlock().getLocation();
        // Every arena is checked, so if several list the same sign location, the last one visited
        // wins.
        for (Arena arena : ArenaManager.getInstance().getList().values()) {
            if (arena.getSignLocationsInstance().contains(locOfSign)) {
                arenaThatContainsSign = arena.getName();
            }
        }

        if (arenaThatContainsSign != null) {
            // Recorded so that this player's later inventory clicks can be routed to this arena's
            // manager.
            playerClickedOnSign.put(e.getPlayer().getUniqueId(), arenaThatContainsSign);
            getArena(arenaThatContainsSign).getChooseInventoriesManager().addPlayer(e.getPlayer());
            getArena(arenaThatContainsSign).getChooseInventoriesManager().getPlayersChooseInventories(e.getPlayer().getUniqueId()).openTeamPickInventory();
        }

    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onItemClickEvent(InventoryClickEvent e) {

        // Only container slots of the first row are handled
        if (e.getSlotType() != InventoryType.SlotType.CONTAINER) {
            return;
        }

        // Slots 0 to 8 form the top row, so a click in slot 9 or beyond is ignored.
        if (e.getSlot() >= 9) {
            return;
        }

        if (e.getInventory().getTitle() == null) {
            return;
        }

        if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) {
            return;
        }

        // Clicks by players who never clicked a join sign are left to other listeners.
        if (!playerClickedOnSign.containsKey(e.getWhoClicked().getUniqueId())) {
            return;
        }

        String arena = playerClickedOnSign.get(e.getWhoClicked().getUniqueId());
        UUID idOfPlayer = e.getWhoClicked().getUniqueId();

        // if the clicked inventory was a team choose inventory
        if (getArena(arena).getChooseInventoriesManager().getPlayersChooseInventories(idOfPlayer).contains(e.getInventory())) {
            // Cancelling keeps the clicked item from being taken out of the choice inventory once
            // the manager has handled the click.
            getArena(arena).getChooseInventoriesManager().handleClick(e.getInventory(), e.getCurrentItem(), idOfPlayer);
            e.setCancelled(true);
        }
    }

    private Arena getArena(String arenaName) {
        return ArenaManager.getInstance().getArena(arenaName);
    }

    /**
     * Unregisters this listener
     */
    public void unregister() {
        HandlerList.unregisterAll(this);
    }

    /**
     * After removal, this player's inventory clicks are no longer routed to any arena.
     */
    public synchronized void removePlayerClickedOnSign(UUID id) {
        playerClickedOnSign.remove(id);
    }

    /**
     * The instance is created on the first call, and the method lock keeps two threads from
     * building separate instances.
     */
    public static synchronized ClickJoinSign getInstance() {
        if (instance == null) {
            instance = new ClickJoinSign();
        }
        return instance;
    }

}
