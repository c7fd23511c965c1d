package com.gmail.ialistannen.quidditch.Balls;

import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Quidditch;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Will make the Bludger move toward its target player. It will cancel itself when the player
 * is near enough to the Slime.
 * 
 */
public class BludgerTargetRunnable extends BukkitRunnable {
	/**
	 * Player: The player that the bludger should head for
	 * Slime: The Slime, this will be the Bludger
	 */
	Player play;
	Slime slime;
	/**
	 * The Arrow the player will sit on, and the slime will 'sit' on the arrow
	 */
	Arrow arrow;
	/**
	 * Stores if this task is cancelled
	 */
	boolean cancelled;
	/**
	* Arena for this Task
	*/
	String arenaName;

	/**
	 * @param play This will be the player the Bludger should head for
	 */
	public BludgerTargetRunnable(Player play, Slime slime, String arenaName) {
		this.play = play;
		this.slime = slime;
		this.cancelled = false;
		this.arenaName = arenaName;
	}

	@Override
	public void run() {
		//Checks if the player and slime are alive
		if (slime == null || !slime.isValid() || !play.isOnline()) {
			this.cancelled = true;
			super.cancel();
			return;
		}
		// Any vehicle is removed so the slime moves freely while chasing.
		if (slime.getVehicle() != null)
			slime.getVehicle().remove();
		// If the target left the team, a new one is chosen with nobody excluded.
		if (!ArenaManager.getInstance().getArena(arenaName).getTeamManagerInstance().contains(play.getUniqueId())) {
			this.cancelled = true;
			super.cancel();
			ArenaManager.getInstance().getArena(arenaName).getBludgerInstance().targetPlayer(slime, null);
			return;
		}	
		// Attaches within 2 blocks (squared distance below 4). The player's stack must be empty,
		// only the quaffle block, or arrow then quaffle block with nothing above.
		if (play.getLocation().distanceSquared(slime.getLocation()) < 4 && 
				(play.getPassenger() == null || play.getPassenger().getType() == EntityType.FALLING_BLOCK 
				|| (play.getPassenger().getType() == EntityType.ARROW && play.getPassenger().getPassenger() != null 
				&& play.getPassenger().getPassenger().getType() == EntityType.FALLING_BLOCK 
				&& play.getPassenger().getPassenger().getPassenger() == null))) {
			// if the player has a fallingblock as passenger add the slime to that , else spawn dummy arrow
			//and add that as passenger
			if (play.getPassenger() != null && play.getPassenger().getType() == EntityType.ARROW && play.getPassenger().getPassenger() != null 
					&& play.getPassenger().getPassenger().getType() == EntityType.FALLING_BLOCK)
				play.getPassenger().getPassenger().setPassenger(slime);
			else  { 
				// The arrow has zero speed and spread. It serves as a seat between player and
				// slime.
				arrow = play.getWorld().spawnArrow(play.getLocation(), new Vector(0, 0, 0), 0F, 0F);
				play.setPassenger(arrow);
				arrow.setPassenger(slime);
			}
			// Set before cancel so Bludger.targetPlayer sees it through getCancelled.
			this.cancelled = true;
			super.cancel();
			// Deals damage every 10 ticks until the slime is removed or unmounted.
			new BludgerDamageRunnable(slime, play).runTaskTimer(Quidditch.getInstance(), 0L, 10L);
		}
		else {
			//multiply the vector to a size that is low enough
			Vector vec = play.getLocation().toVector().subtract(slime.getLocation().toVector());
			// Halves until every component is at most 0.5, keeping direction, e.g. (3, 0, 1)
			// becomes (0.375, 0, 0.125).
			while (Math.abs(vec.getX()) > 0.5 || Math.abs(vec.getY()) > 0.5 || Math.abs(vec.getZ()) > 0.5) {
				vec.multiply(0.5);
			}
			//Give the slime the vector as velocity
			slime.setVelocity(vec);
		}
	}
	/*
	 * @return If this task is cancelled or not
	 */
	public boolean getCancelled() {
		return this.cancelled;
	}
}
