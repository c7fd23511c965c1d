package com.gmail.ialistannen.quidditch.Balls;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.Quidditch;
import com.gmail.ialistannen.quidditch.TeamManagement.PlayersAndPositions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Owns the two bludger slimes of one arena. It listens only between spawnBludgers and kill.
 */
public class Bludger implements Listener{
	private final String arenaName;
	
	/**
	 * Read from the language file once per instance.
	 */
	final String BLUDGER_NAME = Language.getInstance().BLUDGER_NAME;
	
	/**
	 * Used to store the Bludgers
	 */
	private ArrayList<Slime> slimes;
	
	/**
	 * Associates each Slime with its BukkitRunnable
	 */
	private WeakHashMap<Slime, BludgerTargetRunnable> slimeRunnableMap;
	
	boolean attackMount, attackBeater;
	
	/**
	 * Distinct players already drawn in the current search. The retry task clears it before
	 * searching again.
	 */
	private HashSet<UUID> idSet;
	
	public Bludger(String arenaName) {
		slimes = new ArrayList<Slime>();
		slimeRunnableMap = new WeakHashMap<Slime, BludgerTargetRunnable>();
		this.arenaName = arenaName;
		// Both flags are read at construction, so config changes only affect bludgers created
		// later.
		this.attackMount = Quidditch.getInstance().getConfig().getBoolean("Bludger can attack mount");
		this.attackBeater = Quidditch.getInstance().getConfig().getBoolean("Bludger can attack Beater");
	}
	
	/**
	 * Will make the Bludger target a random player, as long as he is not protected
	 * 
	 * @param slime The Slime, 
	 * @param notThis A HashSet with UUIDs of players to not attack, or null
	 */
	public void targetPlayer(final Slime slime, final HashSet<UUID> notThis) {
		UUID id = null;
		//Without excluded players or with at most one player any player is picked, else search for an allowed one
		if (notThis == null || getArena().getTeamManagerInstance().getPlayerAmount() <= 1) {
			// The bound is exclusive, so the index runs from 0 to playerAmount - 1.
			int player = ThreadLocalRandom.current().nextInt(getArena().getTeamManagerInstance().getPlayerAmount());
			id = getArena().getTeamManagerInstance().getPlayerUUIDByInt(player);
		}
		else {
			idSet = new HashSet<UUID>(getArena().getTeamManagerInstance().getPlayerAmount()+2);
			boolean breakIt=false;
			while (!breakIt) {
				
				//All players were tried, retry later
				if (idSet.size() >= getArena().getTeamManagerInstance().getPlayerAmount()) {
					// Retries after 40 ticks, two seconds at 20 ticks per second, through the
					// arena's current Bludger instance.
					new BukkitRunnable() {
						public void run() {
							idSet.clear();
							getArena().getBludgerInstance().targetPlayer(slime, notThis);
						}
					}.runTaskLater(Quidditch.getInstance(), 40L);
					return;
				}
				
				int playerNumber = ThreadLocalRandom.current().nextInt(getArena().getTeamManagerInstance().getPlayerAmount());
				id = getArena().getTeamManagerInstance().getPlayerUUIDByInt(playerNumber);
				// Only distinct players count. The loop ends once every player has been drawn or
				// an allowed one is found.
				if (!idSet.contains(id))
					idSet.add(id);
				
				// A player is allowed when not excluded and not dead.
				if (!(notThis.contains(id) || Bukkit.getPlayer(id).isDead())) 
					breakIt = true;
			}
		}
		Player play = Bukkit.getPlayer(id);
		
		//Checks if that slime still follows another player and cancels it
			if (slimeRunnableMap.get(slime) != null && !slimeRunnableMap.get(slime).getCancelled()) {
				slimeRunnableMap.get(slime).cancel();
			}
			
			//Creates a new runnable and saves it in the HashMap
			BludgerTargetRunnable target = new BludgerTargetRunnable(play, slime, arenaName);
			slimeRunnableMap.put(slime, target);
			
			//Starts the runnable
			target.runTaskTimer(Quidditch.getInstance(), 0, 2);
	}
	
	/**
	 * Spawns two bludgers at the first bludger location of the arena
	 * 
	 * @param loc1: The first Bludger location
	 * @param loc2: the second Bludger location
	 */
	public void spawnBludgers(Location loc1, Location loc2) {
		// Damage events are handled only from here until kill unregisters the listener.
		Quidditch.getInstance().getServer().getPluginManager().registerEvents(this, Quidditch.getInstance());
		//First slime
		Slime slime = (Slime) loc1.getWorld().spawnEntity(loc1, EntityType.SLIME);
		slime.setCustomName(BLUDGER_NAME);
		slime.setCustomNameVisible(true);
		slime.setSize(2);
		// The metadata lets the damage handlers recognise a bludger without checking the list.
		slime.setMetadata("Bludger", new FixedMetadataValue(Quidditch.getInstance(), true));
		slimes.add(slime);
		// Null exclusions: any player may be chosen.
		targetPlayer(slime, null);
		
		//second slime
		slime = (Slime) loc1.getWorld().spawnEntity(loc1, EntityType.SLIME);
		slime.setCustomName(BLUDGER_NAME);
		slime.setCustomNameVisible(true);
		slime.setSize(2);
		slime.setMetadata("Bludger", new FixedMetadataValue(Quidditch.getInstance(), true));
		slimes.add(slime);
		targetPlayer(slime, null);
	}
	
	/**
	 * Checks if the slime at the given list index is alive, starting at 0
	 * 
	 * @param index
	 * @return True, if alive
	 */
	public boolean isAlive(int index) {
		// After spawnBludgers the valid indices are 0 and 1. After kill the list is empty.
		return slimes.get(index).isValid();
	}
	
	/**
	 * Will kill all slimes and cancel all runnables
	 */
	public void kill() {
		//Cancels all runnables
		for (Map.Entry<Slime, BludgerTargetRunnable> entry : slimeRunnableMap.entrySet()) {
			entry.getValue().cancel();
		}
		//Removes the arrows the slimes sit on
		//and removes the slimes from the world
		for (Slime slime : slimes) {
			if (slime == null)
				continue;
			// A slime attached to a player sits on a dummy arrow, which is removed together with
			// it.
			if (slime.getVehicle() != null && slime.getVehicle().getType() == EntityType.ARROW)
				slime.getVehicle().remove();
			slime.remove();
		}
		//Clears the lists
		slimes.clear();
		slimeRunnableMap.clear();
		//Unregister listener
		HandlerList.unregisterAll(this);
	}
	
	/**
	 * Removes a slime from its mount, if any
	 * 
	 * @param slime
	 */
	public void unMount(Slime slime) {
		if (slime.getVehicle()== null)
			return;
		// Removing the arrow drops the slime. A player vehicle ejects it instead.
		if (slime.getVehicle().getType() == EntityType.ARROW) {
			slime.getVehicle().remove();
		}
		else if (slime.getVehicle().getType() == EntityType.PLAYER) {
			slime.getVehicle().eject();
		}
	}
	
	/**
	 * Returns the UUID of the Player currently 
	 * being mounted by the slime.
	 * 
	 * @param slime
	 * @return UUID or null
	 */	
	public UUID getPlayerBeingMounted(Slime slime) {
		if (slime.getVehicle() == null)
			return null;
		// Arrow case: the chain is player, then arrow, then slime, so the player is the arrow's
		// vehicle.
		if (slime.getVehicle().getType() == EntityType.ARROW && slime.getVehicle().getVehicle() != null)
			return slime.getVehicle().getVehicle().getUniqueId();
		else if (slime.getVehicle().getType() == EntityType.PLAYER) {
			return slime.getVehicle().getUniqueId();
		}
		return null;	
	}
	
	/**
	 * Players can't damage the bludger; a beater hitting it makes it target another player.
	 * Damage dealt by a bludger is set to zero.
	 * 
	 * @param event
	 */
	@EventHandler(priority=EventPriority.HIGH, ignoreCancelled=false)
	public void onEntityDamageEvent(EntityDamageByEntityEvent event) {
		if (event.getDamager().getType() == EntityType.PLAYER && event.getEntity().getType() == EntityType.SLIME 
				&& event.getEntity().hasMetadata("Bludger")) {
			// Only this instance's slimes are cancelled here. onEntityDamage cancels every tagged
			// slime.
			if (slimes.contains(event.getEntity())) {
				event.setCancelled(true);
			}
			// Only a Beater's hit sends the bludger to a new target.
			if (getArena().getTeamManagerInstance().getPlayerPosition(event.getDamager().getUniqueId()) != null
					&& getArena().getTeamManagerInstance().getPlayerPosition(event.getDamager().getUniqueId()) == PlayersAndPositions.Positions.BEATER) {
				Slime slime = (Slime) event.getEntity();
				slimeRunnableMap.get(slime).cancel();
				HashSet<UUID> notThisPlayer;
				// Null means nobody is excluded. Otherwise the set holds the hitter and/or the
				// carried player, per config.
				if (attackBeater && attackMount)
					 notThisPlayer = null;
				else
					 notThisPlayer = new HashSet<UUID>(2);
				if (!attackBeater)
					notThisPlayer.add(event.getDamager().getUniqueId());
				if (!attackMount)
					notThisPlayer.add(getPlayerBeingMounted(slime));
			    // Unmounted before retargeting so the slime can fly to its new target.
			    unMount(slime);
				targetPlayer(slime, notThisPlayer);
			}
		}
		else if (event.getDamager().getType() == EntityType.SLIME && event.getEntity().getType() == EntityType.PLAYER 
				&& event.getDamager().hasMetadata("Bludger")) {
			// The hit still happens but causes no health loss.
			event.setDamage(0.0);
		}
	}
	
	/**
	 * Returns the arena related to this Bludger
	 * @return the arena
	 */
	private Arena getArena() {
		// Looked up by name on every call, so the manager's current entry is used.
		return ArenaManager.getInstance().getArena(arenaName);
	}
	
	/**
	 * If the Bludger gets damaged it will be cancelled
	 * 
	 * @param event
	 */
	@EventHandler(priority=EventPriority.HIGH, ignoreCancelled=true)
	public void onEntityDamage(EntityDamageEvent event) {
		// Covers every damage cause, not only hits by entities.
		if (event.getEntity().getType() == EntityType.SLIME  
				&& event.getEntity().hasMetadata("Bludger")) {
			event.setCancelled(true);
		}
	}
}
