// Stand-in for Bukkit's org.bukkit.event.entity.EntityDamageEvent (stubs/).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {

	/**
	 * Only four of Bukkit's many damage causes.
	 */
	public enum DamageCause {
		ENTITY_ATTACK, VOID, FALL, LAVA
	}

	private final Entity entity;
	private final DamageCause cause;
	private double damage;

	public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}

	public void setDamage(double damage) {
		this.damage = damage;
	}
}
