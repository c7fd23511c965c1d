/*
 * Handles arena members who die, respawn or leave while the arena's game is running. Death and
 * quit both go through handlePlayerDisappear, which releases a slime the player carries on an
 * arrow to the arena's bludger handling; quit then also removes the player from the team manager.
 * Respawn sends the player to their team's spawn one tick later. Each instance serves the arena
 * named in its constructor, and that arena is looked up fresh on every call.
 */
package com.gmail.ialistannen.quidditch.Events;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Quidditch;

import java.util.HashSet;
import java.util.UUID;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * <p>
 * Listens to {@link PlayerDeathEvent}, {@link PlayerRespawnEvent} and {@link PlayerQuitEvent}
 * </p>
 *
 */
public class PlayerDeathOrDisconnect implements Listener {
    private final String arenaName;

    public PlayerDeathOrDisconnect(String arenaName) {
        this.arenaName = arenaName;
    }

    /**
     * Listens to the death of a player
     * <p>
     * Applies effects if the player was bludger holding
     * </p>
     *
     * @param event
     *            The event to listen to
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onDeathEvent(PlayerDeathEvent event) {

        // Only members of this arena are handled, and only once its game has started.
        if (getArena().getStartGameInstance().isStarted() && getArena().getTeamManagerInstance().contains(event.getEntity().getUniqueId())) {
            handlePlayerDisappear(event.getEntity());
        }
    }

    /**
     * Listens to the respawn of a player
     * 
     * @param event
     *            The Event
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onRespawn(final PlayerRespawnEvent event) {
        if (getArena().getStartGameInstance().isStarted() && getArena().getTeamManagerInstance().contains(event.getPlayer().getUniqueId())) {

            // Deferred by one tick so that the teleport happens after the server has finished
            // placing the respawned player.
            new BukkitRunnable() {

                @Override
                public void run() {
                    // Maps the player's team to its index in the arena so that the matching spawn
                    // point is used.
                    int index = getArena().getArenaLocationInstance().getTeamIndex(getArena().getTeamManagerInstance().getPlayerTeam(event.getPlayer().getUniqueId()));
                    event.getPlayer().teleport(getArena().getArenaLocationInstance().getSpawnLocation(index));
                }
            }.runTaskLater(Quidditch.getInstance(), 1);

        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerDisconnect(PlayerQuitEvent event) {

        if (getArena().getTeamManagerInstance().contains(event.getPlayer().getUniqueId()) && getArena().getStartGameInstance().isStarted()) {
            handlePlayerDisappear(event.getPlayer());

            // Removal comes after handlePlayerDisappear, because that method still reads the
            // player's passengers.
            getArena().getTeamManagerInstance().removePlayer(event.getPlayer().getUniqueId());

        }
    }
    
    /**
     * Acts only when the player carries an arrow that itself carries a slime. In that case the
     * arrow is removed and the slime is passed to targetPlayer along with a set holding just this
     * player's id. Any other passenger setup leaves the player untouched.
     */
    public void handlePlayerDisappear(Player p){
        if (p.getPassenger() != null) {
            if (p.getPassenger().getType() == EntityType.ARROW) {
                if (p.getPassenger().getPassenger() != null) {
                    if (p.getPassenger().getPassenger().getType() == EntityType.SLIME) {
                        Slime slime = (Slime) p.getPassenger().getPassenger();

                        p.getPassenger().remove();

                        HashSet<UUID> id = new HashSet<>();
                        id.add(p.getUniqueId());
                        getArena().getBludgerInstance().targetPlayer(slime, id);
                    }
                }
            }
        }
    }
    
    /**
     * Unregisters itself
     */
    public void unregister() {
        HandlerList.unregisterAll(this);
    }

    
    public Arena getArena() {
        return ArenaManager.getInstance().getArena(arenaName);
    }

}
