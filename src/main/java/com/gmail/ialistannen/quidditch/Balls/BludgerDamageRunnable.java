package com.gmail.ialistannen.quidditch.Balls;

import com.gmail.ialistannen.quidditch.Quidditch;

import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The BukkitRunnable to deal damage to the player by the Bludger. This will
 * repeat endlessly until it can't find a valid player or slime or one of the two gets removed.
 * 
 */
public class BludgerDamageRunnable extends BukkitRunnable{

	private Slime slime;
	private Player player;
	private double multiplier;
	
	public BludgerDamageRunnable(Slime slime, Player player) {
		this.player = player;
		this.slime = slime;
		// Read once per runnable.
		this.multiplier = Quidditch.getInstance().getConfig().getDouble("Bludger slowness vehicle");
	}
	
	@Override
	public void run() {
		//Checks if the player and slime are alive
		if (slime == null || !slime.isValid() || !player.isOnline() || slime.getVehicle() == null) {
			super.cancel();
			return;
		}
		// Zero damage with the slime as source shows the hit without health loss.
		player.damage(0.0, slime);
		
		//Gives the player slowness, if enabled in config
		if (Quidditch.getInstance().getConfig().getBoolean("Bludger give slowness")) {
			// 20 ticks of slowness at amplifier 2 (level 3), replacing any existing effect.
			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20, 2), true);
			if (player.getVehicle() != null) {
				// Scales the vehicle's speed on every run, e.g. 0.5 halves it every 10 ticks.
				player.getVehicle().setVelocity(player.getVehicle().getVelocity().multiply(multiplier));
			}
		}
	}
}
