package com.gmail.ialistannen.quidditch.Balls;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Quidditch;
import com.gmail.ialistannen.quidditch.TeamManagement.PlayersAndPositions;

import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.material.Wool;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * The quaffle lies as a red wool block at its start location until a Chaser picks it up. It is
 * then carried as a falling block. It listens from spawnQuaffle until killQuaffle.
 */
public class Quaffle implements Listener {
	/**
	 * Related arena name
	 */
	private final String arenaName;
	
	/**
	 * Startlocation
	 */
	private Location quaffleLocation;

	/**
	 * The little ball in the middle
	 */
	private FallingBlock fallingBlock;

	/**
	 * The arrow the fallingblock sits on; the arrow itself sits on the player
	 */
	private Arrow dummyArrow;
	
	/**
	 * holds the wool :)
	 */
	private Wool wool;
	
	/**
	 * True once the quaffle was killed without a player, until it is spawned again
	 * 
	 */
	private boolean shouldBeDead;

	/**
	 * Constructor
	 * @param arenaName
	 */
	public Quaffle(String arenaName) {
		this.arenaName = arenaName;
	}
	
	/**
	 * Spawns the Quaffle and set shouldBeDead to false.
	 * 
	 * @param location
	 */
	public void spawnQuaffle(Location location) {
		// The location must be set before the no-argument spawnQuaffle, which reads it directly.
		quaffleLocation = location;
		spawnQuaffle();
	}
	
	/**
	 * Spawns the quaffle and sets shouldBeDead to false and registers itself as listener
	 */
	public void spawnQuaffle() {
		Bukkit.getServer().getPluginManager().registerEvents(this, Quidditch.getInstance());
		this.setShouldBeDead(false);
		Block block = quaffleLocation.getBlock();
		
		// The type is set first so the block state is wool before the colour data is applied.
		block.setType(Material.WOOL);
		
		wool = new Wool(Material.WOOL);
		wool.setColor(DyeColor.RED);
		BlockState state = block.getState();
		
		state.setData(wool);
		// Forced, so it applies even if the block type changed in the meantime.
		state.update(true);
	}

	/**
	 * sets the startlocation of the quaffle to a different one
	 * 
	 * @param location
	 */
	public void setLocation (Location location) {
		this.quaffleLocation = location;
	}
	
	/**
	 * @return true if alive
	 */
	public boolean isAlive() {
		if (fallingBlock != null)
			return fallingBlock.isValid();
		else
			return false;

	}
	/**
	 * Kills the Quaffle
	 * 
	 * @param idOFPlayer
	 * @param registerNoNewTask
	 */
	public void killQuaffle(UUID idOFPlayer, boolean registerNoNewTask) {
		// A null player means the quaffle is dropped entirely rather than handed over.
		if (idOFPlayer == null)
			shouldBeDead = true;
		if (dummyArrow != null)
			dummyArrow.remove();
		// A slime on the falling block is a bludger attached to the carrier.
		if (fallingBlock != null && fallingBlock.isValid() && fallingBlock.getPassenger() != null && fallingBlock.getPassenger().getType() == EntityType.SLIME) {
			if (idOFPlayer == null) {
				fallingBlock.remove();
			}
			else {
				// Retargets that bludger, excluding the former carrier.
				HashSet<UUID> notAttack = new HashSet<UUID>();
				notAttack.add(idOFPlayer);
				ArenaManager.getInstance().getArena(arenaName).getBludgerInstance().
				targetPlayer((Slime) fallingBlock.getPassenger(), notAttack
				);
				
				// The slime moves onto the block's vehicle before the block is removed.
				fallingBlock.getVehicle().setPassenger(fallingBlock.getPassenger());
				fallingBlock.remove();
			}

		}
		else if (fallingBlock != null && fallingBlock.isValid() && fallingBlock.getPassenger() == null)
			fallingBlock.remove();
		else if (!registerNoNewTask){
			// Removes the start wool block on the next tick, and only if it is still wool.
			new BukkitRunnable() {
				public void run() {
					if (quaffleLocation.getBlock().getType() == Material.WOOL)
						quaffleLocation.getBlock().setType(Material.AIR);
				}
			}.runTask(Quidditch.getInstance());
		}
		// The listener is always unregistered, whether or not a player is given.
		this.unregisterEvents();
	}

	/**
	 * Unregisters the event listener
	 */
	public void unregisterEvents() {
		HandlerList.unregisterAll(this);
	}

	/**
	 * @return true if the quaffle was killed without a player and not spawned again since
	 */
	public boolean getShouldBeDead() {
		return shouldBeDead;
	}

	/**
	 * Sets the value of the variable shouldBeDead
	 * @param isDead
	 */
	public void setShouldBeDead(boolean isDead) {
		shouldBeDead = isDead;
	}

	/**
	 * Picks up quaffle if someone clicks on it with right/left click
	 *
	 * @param event
	 */
	@EventHandler(priority=EventPriority.HIGH, ignoreCancelled=false)
	public void onInteractEvent(PlayerInteractEvent event) {
		// Only the wool block at the start location counts as the quaffle.
		if ((event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK) 
				&& event.getClickedBlock().getType() == Material.WOOL && event.getClickedBlock().equals(quaffleLocation.getBlock())) {
			if (getArena().getTeamManagerInstance().getPlayerPosition(event.getPlayer().getUniqueId()) != null
					&& getArena().getTeamManagerInstance().getPlayerPosition(event.getPlayer().getUniqueId()) == PlayersAndPositions.Positions.CHASER) {
				if (fallingBlock == null || !fallingBlock.isValid()) {
					// Reuses a live falling block, else spawns one at the start location.
					fallingBlock = quaffleLocation.getWorld().spawnFallingBlock(quaffleLocation, Material.WOOL, DyeColor.RED.getData());
				}
				fallingBlock.setDropItem(false);
				// Zero velocity stops the block drifting before it is mounted.
				fallingBlock.setVelocity(new Vector(0, 0, 0));
		        fallingBlock.setMetadata("Quaffle", new FixedMetadataValue(Quidditch.getInstance(), true));
		        addAsPassenger(event.getPlayer());
				// Removing the wool leaves a single quaffle. Cancelling stops the click from
				// breaking or using the block.
				event.getClickedBlock().setType(Material.AIR);
				event.setCancelled(true);
			}
		}
	}
	
	/**
	 * Adds the quaffle into the right players passenger stack
	 * 
	 * @param play
	 */
	private void addAsPassenger(Player play) {
		// If a bludger is attached (player, arrow, slime), the stack becomes player, arrow, block,
		// slime, keeping the existing arrow.
		if (play.getPassenger() != null && play.getPassenger().getType() == EntityType.ARROW && play.getPassenger().getPassenger() != null 
				&& play.getPassenger().getPassenger().getType() == EntityType.SLIME) {
			dummyArrow = (Arrow) play.getPassenger();
			Slime slime = (Slime) play.getPassenger().getPassenger();
			// Ejected first so the arrow can take the block as its passenger.
			dummyArrow.eject();
			play.setPassenger(dummyArrow);
			dummyArrow.setPassenger(fallingBlock);
			fallingBlock.setPassenger(slime);
		}
		else  { 
			dummyArrow = quaffleLocation.getWorld().spawnArrow(play.getLocation(), new Vector(0, 0, 0), 0F, 0F);
			play.setPassenger(dummyArrow);
			dummyArrow.setPassenger(fallingBlock);
		}
	}
	@EventHandler(priority=EventPriority.HIGH, ignoreCancelled=false)
	public void onEntityInteract(PlayerInteractEntityEvent event) {
		// A Chaser right-clicking the carried block takes it from its carrier.
		if (fallingBlock != null && event.getRightClicked() == fallingBlock) {
			if (getArena().getTeamManagerInstance().getPlayerPosition(event.getPlayer().getUniqueId()) == PlayersAndPositions.Positions.CHASER) {
				if (fallingBlock.getVehicle() != null) {
					// Removing the dummy arrow detaches the block from the previous carrier.
					if (fallingBlock.getVehicle() == dummyArrow)
						dummyArrow.remove();
					else {
						if (fallingBlock.getVehicle().getType() == EntityType.PLAYER || fallingBlock.getVehicle().getType() == EntityType.SLIME)
							fallingBlock.getVehicle().eject();
					}
				}
				
				addAsPassenger(event.getPlayer());
			}
		}
	}
	
	/**
	 * Returns the arena related to this Quaffle
	 * @return the arena
	 */
	private Arena getArena() {
		return ArenaManager.getInstance().getArena(arenaName);
	}
}
