package com.gmail.ialistannen.quidditch.Balls;

import com.gmail.ialistannen.quidditch.Arena.Arena;
import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Language.Language;
import com.gmail.ialistannen.quidditch.Quidditch;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Bat;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * A bat serves as the snitch. It listens from spawnSnitch until killSnitch.
 */
public class Snitch implements Listener{
	/**
	 * Related arena name
	 */
	private final String arenaName;
	
	/**
	 * The name of the Snitch
	 */
	private final String snitchName = Language.getInstance().SNITCH_NAME;
	
	/**
	 * Speed multiplication factor of the snitch
	 */
	private double multiplyFactor;
	
	/*
	 * The Bat that represents the snitch
	 */
	private Bat bat;
	
	/**
	 * Stores arena data
	 * @param arenaName
	 */
	public Snitch(String arenaName){
		this.arenaName = arenaName;
	}
	
	/**
	 * this makes a new snitch and sets metadata "Snitch".
	 * 
	 * @param loc it will be spawned at this location
	 */
	public void spawnSnitch(Location loc) {
		Bukkit.getServer().getPluginManager().registerEvents(this, Quidditch.getInstance());
		multiplyFactor = Quidditch.getInstance().getConfig().getDouble("Snitch speed boost");
		// Only one bat per instance, so a previous one is removed.
		if (bat != null && bat.isValid())
			bat.remove();
		bat = (Bat) loc.getWorld().spawnEntity(loc, EntityType.BAT);
		controlMob(loc);
		bat.setCustomName(snitchName);
		bat.setMetadata("Snitch", new FixedMetadataValue (Quidditch.getInstance(), true));
		if (Quidditch.getInstance().getConfig().getBoolean("Visual announce on Snitch")) {
			// The local copy ties the timer to this bat even after a respawn replaces the field.
			final Bat bat = this.bat;
			// The period comes from config, in ticks.
			new BukkitRunnable() {
				@Override
				public void run() {
						if (!bat.isValid()) {
							super.cancel();
							return;
						}
						// Effect data 0, seen within a radius of 64 blocks.
						bat.getLocation().getWorld().playEffect(bat.getLocation(),
								Effect.ENDER_SIGNAL, 0,
								64);  
				}
			}.runTaskTimer(Quidditch.getInstance(), 0L, Quidditch.getInstance().getConfig().getInt("Time between visual announces on Snitch"));
		}
	}
	/**
	 * Controls the Snitch
	 * @param loc
	 */
	public void controlMob(Location loc) {
		// Speed at amplifier 20 for practically unlimited time.
		PotionEffect effect = new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 20, false);
		effect.apply(bat);
		// Also caps the speed of the pull back toward the centre, per component.
		double multiplier = Quidditch.getInstance().getConfig().getDouble("Snitch boost when hitting wall");
		final Bat bat = this.bat;
		new BukkitRunnable() {
			public void run() {
				if (!bat.isValid()) {
					super.cancel();
					return;
				}
				// Outside the arena or inside a cobweb, the bat is pushed toward the arena centre.
				if (!getArena().getArenaLocationInstance().isInside(bat.getLocation())||bat.getLocation().getBlock().getType() == Material.WEB) {
					Vector to = getArena().getArenaLocationInstance().
							getCenter().toVector().subtract(bat.getLocation().toVector());
					// Halves until every component lies within plus or minus the multiplier, e.g.
					// multiplier 1 and offset (6, 2, 0) give (0.75, 0.25, 0).
					while (to.getX() > multiplier  || to.getY() > multiplier || to.getZ() > multiplier
							|| to.getX() < -multiplier || to.getY() < -multiplier || to.getZ() < -multiplier) {
						to.multiply(0.5);
					}
					bat.setVelocity(to);
				}
				else
					bat.setVelocity(bat.getVelocity().multiply(multiplyFactor));
			}
		}.runTaskTimer(Quidditch.getInstance(), 0, 1);
	}
	
	/**
	 * 
	 * @return the location of the snitch
	 */
	public Location getLocation() {
		return bat.getLocation();
	}
	public void killSnitch() {
		// Requires spawnSnitch to have run, since it uses the bat directly.
		bat.remove();
		HandlerList.unregisterAll(this);
	}
	
	/**
	 * 
	 * @return true if the Snitch is dead
	 */
	public boolean isDead() {
		return !bat.isValid();
	}
	
	/**
	 * @return The arena related to this Snitch
	 */
	public Arena getArena() {
		return ArenaManager.getInstance().getArena(arenaName);
	}
	
	/**
	 * prevents the snitch from taking any damage
	 * 
	 * @param event
	 */
	@EventHandler(priority=EventPriority.HIGH, ignoreCancelled=true)
	public void snitchDamageEvent(EntityDamageEvent event) {
		// Compares identity with the current bat only.
		if (event.getEntity() == bat) {
			event.setCancelled(true);
		}
	}
}
