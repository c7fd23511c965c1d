// Stand-in for Bukkit's org.bukkit.entity.LivingEntity (stubs/): keeps the potion effects it gets for their duration;
// damage fires an event.
package org.bukkit.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {

	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

	protected LivingEntity(EntityType type, Location location) {
		super(type, location);
	}

	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		if (!force && effects.containsKey(effect.getType())) {
			return false;
		}
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		return addPotionEffect(effect, false);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return effects.values();
	}

	/** Damage dealt by another entity: fires an {@link EntityDamageByEntityEvent} */
	public void damage(double amount, Entity source) {
		// Only fires the event; there is no health here, whereas Bukkit's damage lowers it.
		Bukkit.getPluginManager().callEvent(new EntityDamageByEntityEvent(source, this, DamageCause.ENTITY_ATTACK, amount));
	}

	/** One tick of the server: besides, each potion effect counts down and is dropped when it runs out */
	@Override
	public void tick() {
		super.tick();
		effects.replaceAll((type, effect) -> new PotionEffect(type, effect.getDuration() - 1, effect.getAmplifier()));
		effects.values().removeIf(effect -> effect.getDuration() <= 0);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(super.toString());
		for (PotionEffect effect : effects.values()) {
			builder.append(" ").append(effect.getType()).append(" ").append(effect.getAmplifier());
		}
		return builder.toString();
	}
}
