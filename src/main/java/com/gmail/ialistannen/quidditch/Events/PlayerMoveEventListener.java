/*
 * Keeps an arena's members inside its bounds by cancelling any move whose destination is outside,
 * and sends players who jump too far back to the center.
 */
package com.gmail.ialistannen.quidditch.Events;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * <p>
 * Listens to {@link PlayerMoveEvent}s
 * </p>
 *
 */
public class PlayerMoveEventListener implements Listener {

    private final String arenaName;

    public PlayerMoveEventListener(String arenaName) {
        this.arenaName = arenaName;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void moveEvent(PlayerMoveEvent event) {
        // Players who are not on this arena's teams are never restricted.
        if (!getArena().getTeamManagerInstance().contains(event.getPlayer().getUniqueId())) {
            return;
        }

        // Only handle moves from one block to another, not inside a block
        if (event.getFrom().getBlockX() == event.getTo().getBlockX()) {
            if (event.getFrom().getBlockY() == event.getTo().getBlockY()) {
                if (event.getFrom().getBlockZ() == event.getTo().getBlockZ()) {
                    return;
                }
            }
        }

        // Until the arena location reports every point as set, no bounds are enforced.
        if (!getArena().getArenaLocationInstance().isAllSet()) {
            return;
        }

        if (!getArena().getArenaLocationInstance().isInside(event.getTo())) {
            // Cancelling leaves the player at the position they moved from.
            event.setCancelled(true);

            // A squared distance above 4 means a jump of more than 2 blocks. For example, a move
            // from (0,64,0) to (3,64,0) gives 9, so the player is sent to the arena center instead
            // of being held at the edge.
            if (event.getFrom().distanceSquared(event.getTo()) > 4) {
                event.getPlayer().teleport(getArena().getArenaLocationInstance().getCenter());
            }
        }
    }

    public void unregister() {
        HandlerList.unregisterAll(this);
    }

    public Arena getArena() {
        return ArenaManager.getInstance().getArena(arenaName);
    }
}
