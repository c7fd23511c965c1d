/*
 * Handles damage dealt to an entity tagged with "Snitch" metadata. When the damager is a player in
 * the seeker position in the named arena, it sends the catch message to every player in that
 * arena's team list, adds 150 points to the seeker's team and stops the game. The listener stores
 * only the arena name and looks the arena up through ArenaManager on each use. unregister detaches
 * it from all Bukkit handler lists.
 */
package com.gmail.ialistannen.quidditch.Events;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.TeamManagement.PlayersAndPositions;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class SnitchCatchedListener implements Listener {

	private final String arenaName;

	public SnitchCatchedListener(String arenaName) {
		this.arenaName = arenaName;
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = false)
	public void snitchCatchedEvent(EntityDamageByEntityEvent event) {
		// Checking the damager type first means non-player damagers never reach the team manager
		// lookup.
		if (event.getEntity().hasMetadata("Snitch") && event.getDamager().getType() == EntityType.PLAYER) {
			if (getArena().getTeamManagerInstance().getPlayerPosition(event.getDamager().getUniqueId())
					== PlayersAndPositions.Positions.SEEKER) {
				String message = Language.getInstance().SNITCH_CATCHED;
				// Braces are escaped because replaceAll treats the first argument as a regular
				// expression.
				message = message.replaceAll("\\{PLAYER\\}", ((Player) event.getDamager()).getDisplayName());
				message = message.replaceAll("\\{TEAM\\}",
						getArena().getTeamManagerInstance().getPlayerTeam(event.getDamager().getUniqueId()).getNiceName());

				Player play = null;
				for (UUID id : getArena().getTeamManagerInstance().getList().keySet()) {
					play = Bukkit.getPlayer(id);
					play.sendMessage(message);
				}

				// Points are added before stop, so the score and scoreboard are updated while the
				// game is still running.
				getArena().getScoreManagerInstance().addScore(getArena().getTeamManagerInstance()
						.getPlayerTeam(event.getDamager().getUniqueId()), 150);

				getArena().getStartGameInstance().stop(getArena().getArenaLocationInstance().getTeam(0),
						getArena().getArenaLocationInstance().getTeam(1), false);
			}
		}
	}

	public void unregister() {
		HandlerList.unregisterAll(this);
	}

	/**
	 * The arena is resolved on every call rather than cached, so the listener always uses the
	 * Arena instance ArenaManager currently holds for the name.
	 */
	private Arena getArena() {
		return ArenaManager.getInstance().getArena(arenaName);
	}
}
