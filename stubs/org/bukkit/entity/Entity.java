// Stand-in for Bukkit's org.bukkit.entity.Entity (stubs/): an entity of the world, with one passenger and one vehicle.
// remove() makes it invalid at once; the server drops it and unlinks it on its next tick.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class Entity {

	private static int lastId;

	private final int entityId = ++lastId;
	private final UUID uniqueId = UUID.randomUUID();
	private final EntityType type;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private final Map<String, FixedMetadataValue> metadata = new HashMap<>();
	private String customName;
	private boolean customNameVisible;
	private Entity passenger;
	private Entity vehicle;
	boolean valid = true;

	protected Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location.clone();
		location.getWorld().getEntities().add(this);
	}

	public int getEntityId() {
		return entityId;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public EntityType getType() {
		return type;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** @return where the entity is: a passenger is where its vehicle is */
	public Location getLocation() {
		return vehicle != null ? vehicle.getLocation() : location.clone();
	}

	public boolean teleport(Location loc) {
		// Always succeeds here; CraftBukkit 1.8 refuses, returning false, for a dead entity or one
		// carrying a passenger.
		leaveVehicle();
		location = loc.clone();
		return true;
	}

	public boolean teleport(Location loc, PlayerTeleportEvent.TeleportCause cause) {
		return teleport(loc);
	}

	public Vector getVelocity() {
		return velocity.clone();
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	public void setMetadata(String key, FixedMetadataValue value) {
		metadata.put(key, value);
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public void setCustomNameVisible(boolean flag) {
		customNameVisible = flag;
	}

	public Entity getPassenger() {
		return passenger;
	}

	public Entity getVehicle() {
		return vehicle;
	}

	/** Puts the entity on this one, in place of the passenger it had */
	public boolean setPassenger(Entity entity) {
		eject();
		entity.leaveVehicle();
		passenger = entity;
		entity.vehicle = this;
		return true;
	}

	/** Lets the passenger off, where this entity is */
	public boolean eject() {
		if (passenger == null) {
			return false;
		}
		passenger.location = getLocation();
		passenger.vehicle = null;
		passenger = null;
		return true;
	}

	public boolean leaveVehicle() {
		return vehicle != null && vehicle.eject();
	}

	public boolean isValid() {
		return valid;
	}

	public void remove() {
		valid = false;
	}

	/** One tick of the server: drops a removed entity, else moves it by its velocity when it rides nothing */
	public void tick() {
		if (!valid) {
			leaveVehicle();
			eject();
			getWorld().getEntities().remove(this);
		} else if (vehicle == null) {
			location.add(velocity);
		}
	}

	@Override
	public String toString() {
		return entityId + " " + type + (customName == null ? "" : " '" + customName + "'") + " at "
				+ String.format("%.1f %.1f %.1f", getLocation().getX(), getLocation().getY(), getLocation().getZ())
				+ (vehicle == null ? "" : " riding " + vehicle.getEntityId())
				+ (passenger == null ? "" : " carrying " + passenger.getEntityId());
	}
}
