// Stand-in for Bukkit's org.bukkit.potion.PotionEffect (stubs/).
package org.bukkit.potion;

import org.bukkit.entity.LivingEntity;

public class PotionEffect {

	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient) {
		// The ambient flag is dropped; Bukkit's effect keeps it and reports it through isAmbient.
		this(type, duration, amplifier);
	}

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public boolean apply(LivingEntity entity) {
		return entity.addPotionEffect(this);
	}

	public PotionEffectType getType() {
		return type;
	}

	/** @return how many ticks it lasts */
	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}
}
