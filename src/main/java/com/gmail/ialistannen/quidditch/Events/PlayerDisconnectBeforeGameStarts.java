/*
 * Removes a quitting player from every arena they had joined whose game has not started yet, so
 * that waiting teams do not keep players who left. Arenas already in a game are skipped here. A
 * single shared instance is created on the first getInstance call.
 */
package com.gmail.ialistannen.quidditch.Events;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * This class listens to {@link PlayerQuitEvent}s
 *
 */
public class PlayerDisconnectBeforeGameStarts implements Listener {

    private static volatile PlayerDisconnectBeforeGameStarts instance;

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuitEvent(PlayerQuitEvent event) {
        UUID playerId=event.getPlayer().getUniqueId();
        for(Arena arena:ArenaManager.getInstance().getList().values()){
            // Each arena is checked, so a player listed in several waiting arenas is removed from
            // all of them.
            if(!arena.getStartGameInstance().isStarted() && arena.getTeamManagerInstance().contains(playerId)){
                arena.getTeamManagerInstance().removePlayer(playerId);
            }
        }
    }


    public void unregister() {
        HandlerList.unregisterAll(this);
    }

    public static synchronized PlayerDisconnectBeforeGameStarts getInstance() {
        if (instance == null) {
            instance = new PlayerDisconnectBeforeGameStarts();
        }
        
        return instance;
    }
}
