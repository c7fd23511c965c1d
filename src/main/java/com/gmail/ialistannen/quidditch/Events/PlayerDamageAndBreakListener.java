package com.gmail.ialistannen.quidditch.Events;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * <p>
 * Listens for events that may damage a player or break a block
 * </p>
 *
 */
public class PlayerDamageAndBreakListener implements Listener {

    private final String arenaName;

    public PlayerDamageAndBreakListener(String arenaName) {
        this.arenaName = arenaName;
    }

    /**
     * Listens to damage events of players
     *
     * @param event
     *            The event to listen to
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerDamageEvent(EntityDamageEvent event) {
        // Applies only to this arena's team members, and only after the scoreboard is registered.
        if (event.getEntity().getType() == EntityType.PLAYER
                && getArena().getTeamManagerInstance().contains(event.getEntity().getUniqueId())
                && getArena().getArenaLocationInstance().isScoreBoardRegistered()) {

            // Melee and void damage pass through. Every other cause, such as fall or fire, is
            // cancelled for arena players.
            if (event.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK
                    || event.getCause() == EntityDamageEvent.DamageCause.VOID) {
                return;
            } else {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Listens to damage events by other entities
     *
     * @param event
     *            The event to listen to
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = false)
    public void onPlayerDamagyByEntity(EntityDamageByEntityEvent event) {

        // Runs on cancelled events too, so a bludger hit is re-enabled whatever earlier handlers
        // decided. Every other entity hit on an arena player, including player attacks, is
        // cancelled.
        if (event.getEntity().getType() == EntityType.PLAYER
                && getArena().getArenaLocationInstance().isScoreBoardRegistered()
                && getArena().getTeamManagerInstance().contains(event.getEntity().getUniqueId())) {
            if (event.getDamager().getType() == EntityType.SLIME && event.getDamager().hasMetadata("Bludger")) {
                event.setCancelled(false);
            } else {
                event.setCancelled(true);
            }

        }
    }
    
    /**
     * Listens to {@link BlockBreakEvent}
     * <p>
     *     Prevents blocks inside the arena from being broken while the game runs
     * </p>
     * @param event The event
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreakEvent(BlockBreakEvent event) {
        // Only while the game is started, and only for blocks inside the arena. Blocks outside are
        // left alone.
        if (getArena().getStartGameInstance().isStarted()) {
            if (getArena().getArenaLocationInstance().isInside(event.getBlock().getLocation())) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Unregisters this listener
     */
    public void unregister() {
        HandlerList.unregisterAll(this);
    }

    public Arena getArena() {
        return ArenaManager.getInstance().getArena(arenaName);
    }
}
