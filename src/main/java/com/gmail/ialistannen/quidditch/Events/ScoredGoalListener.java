/*
 * Counts a goal when a chaser carrying the Quaffle clicks a goal block near one of the arena's
 * goals that belongs to another team. The check runs through nested conditions in turn: click
 * action, configured block type, the passenger chain, nearness to a goal and the player's
 * position. On a goal it adds the configured points, messages every team member, removes the
 * Quaffle and schedules its respawn after the configured number of seconds. Goals come from the
 * arena's goal positions map, and the goal's team is matched through the arena's active teams
 * array.
 */
package com.gmail.ialistannen.quidditch.Events;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Goals.GoalDescription;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.Quidditch;
import com.gmail.ialistannen.quidditch.TeamManagement.PlayersAndPositions;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * <p>
 * Listens to a player scoring a goal
 * </p>
 * <p>
 * If a chaser carrying the Quaffle clicks the goal block of a goal, it will be counted
 * as a goal
 * </p>
 *
 */
public class ScoredGoalListener implements Listener {

    private final String arenaName;

    public ScoredGoalListener(String arenaName) {
        this.arenaName = arenaName;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInteractEvent(PlayerInteractEvent event) {
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK) {

            // The block type is read from the config by its Material constant name, and a name
            // that is no such constant makes valueOf throw.
            if (event.getClickedBlock().getType() == Material.valueOf(Quidditch.getInstance().getConfig().getString("Goal block type"))) {

                // If the player carries an entity
                if (event.getPlayer().getPassenger() != null) {
                    // Only a falling block or an arrow riding on the player counts as carrying
                    // something.
                    if (event.getPlayer().getPassenger().getType() == EntityType.FALLING_BLOCK || event.getPlayer().getPassenger().getType() == EntityType.ARROW) {

                        // If the clicked block is near a goal
                        Location loc = event.getClickedBlock().getLocation();
                        // isNear only shows that some goal is close; the loop further down finds
                        // which one.
                        if (getArena().getGoalPositionsInstance().isNear(loc)) {
                            if (getArena().getTeamManagerInstance().getPlayerPosition(event.getPlayer().getUniqueId()) != null) {
                                // Only players whose position in this arena is chaser can score.
                                if (getArena().getTeamManagerInstance().getPlayerPosition(event.getPlayer().getUniqueId()) == PlayersAndPositions.Positions.CHASER) {

                                    // A falling block passenger must itself be tagged as the
                                    // Quaffle.
                                    if (event.getPlayer().getPassenger().getType() == EntityType.FALLING_BLOCK) {
                                        if (!event.getPlayer().getPassenger().hasMetadata("Quaffle")) {
                                            return;
                                        }
                                    }

                                    // The entity riding on the passenger must also be tagged as
                                    // the Quaffle before any goal is searched for.
                                    if (event.getPlayer().getPassenger().getPassenger() != null && event.getPlayer().getPassenger().getPassenger().hasMetadata("Quaffle")) {

                                        // search the goal_description that holds the interacted goal
                                        for (Map.Entry<Location, GoalDescription> entry : getArena().getGoalPositionsInstance().getMap().entrySet()) {

                                            // A goal matches when the block lies strictly within
                                            // its radius. With radius 3, a block at squared
                                            // distance 5 matches because 5 < 9, while one at
                                            // exactly 9 does not.
                                            if ((entry.getKey().distanceSquared(loc) < Math.pow(entry.getValue().getRadius(), 2f))) {
                                                // The goal's team number indexes the active teams.
                                                // If that team equals the player's own team, it is
                                                // an own goal, and the method returns without
                                                // scoring or cancelling the click.
                                                if (getArena().getArenaLocationInstance().getActiveTeams()[entry.getValue().getTeam()] == getArena().getTeamManagerInstance().getPlayerTeam(event.getPlayer().getUniqueId())) {

                                                    // a player can't score on the goals of their own team
                                                    return;
                                                }
                                                // add the score
                                                getArena().getScoreManagerInstance().addScore(getArena().getTeamManagerInstance().getPlayerTeam(event.getPlayer().getUniqueId()), Quidditch.getInstance().getConfig().getInt("Points for goal"));
                                                // get the message
                                                String message = Language.getInstance().SCORED_GOAL_LISTENER_SCORED_GOAL;
                                                // replace the variables
                                                message = message.replaceAll("\\{PLAYER\\}", event.getPlayer().getDisplayName());
                                                message = message.replaceAll("\\{PLAYERTEAM\\}", getArena().getTeamManagerInstance().getPlayerTeam(event.getPlayer().getUniqueId()).getNiceName());
                                                message = message.replaceAll("\\{TEAM\\}", getArena().getArenaLocationInstance().getActiveTeams()[entry.getValue().getTeam()].getNiceName() + "");
                                                message = message.replaceAll("\\{NUMBER\\}", entry.getValue().getNumber() + "");

                                                // Removes the carried Quaffle before its respawn is
                                                // scheduled.
                                                getArena().getQuaffleInstance().killQuaffle(event.getPlayer().getUniqueId(), false);

                                                String respawnTimeMessage = Language.getInstance().SCORED_GOAL_RESPAWNING_QUAFFLE_ANNOUNCE_TIME;
                                                respawnTimeMessage = respawnTimeMessage.replaceAll("\\{TIME\\}", Quidditch.getInstance().getConfig().getInt("Quaffle respawn time") + "");

                                                // send the message
                                                Player play = null;
                                                // Every player in the team manager's list receives
                                                // both the goal message and the respawn time
                                                // message.
                                                for (UUID id : getArena().getTeamManagerInstance().getList().keySet()) {
                                                    play = Bukkit.getPlayer(id);
                                                    play.sendMessage(message);
                                                    play.sendMessage(respawnTimeMessage);
                                                }

                                                // schedule quaffle spawn task
                                                new BukkitRunnable() {

                                                    // Runs once, 20 ticks per configured second after
                                                    // the goal, so a respawn time of 5 waits 100 ticks.
                                                    @Override
                                                    public void run() {
                                                        // If the Quaffle has been marked to stay dead in the
                                                        // meantime, the respawn and its message are skipped.
                                                        if (getArena().getQuaffleInstance().getShouldBeDead()) {
                                                            super.cancel();
                                                            return;
                                                        }
                                                        String respawnMessage = Language.getInstance().SCORED_GOAL_RESPAWNING_QUAFFLE;
                                                        Player play = null;
                                                        for (UUID id : getArena().getTeamManagerInstance().getList().keySet()) {
                                                            play = Bukkit.getPlayer(id);
                                                            play.sendMessage(respawnMessage);
                                                        }
                                                        getArena().getQuaffleInstance().spawnQuaffle();
                                                    }

                                                }.runTaskLater(Quidditch.getInstance(), 20L * Quidditch.getInstance().getConfig().getInt("Quaffle respawn time"));
                                                // Only the first matching goal is scored, so
                                                // overlapping goal radii cannot count one click
                                                // twice.
                                                break;
                                            }
                                        }
                                        // Reached whenever the Quaffle checks passed and no own
                                        // goal returned, even if no goal radius matched, so the
                                        // click's normal block interaction is cancelled.
                                        event.setCancelled(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters this listener
     */
    public void unregister() {
        HandlerList.unregisterAll(this);
    }

    /**
     * The arena is looked up by name on every call, so the listener always works on the currently
     * registered arena.
     */
    private Arena getArena() {
        return ArenaManager.getInstance().getArena(arenaName);
    }
}
