/*
 * Holds the set of sign locations for an arena; add, remove and contains on the set are its only
 * changes and lookups.
 */
package com.gmail.ialistannen.quidditch.Arena;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;

/**
 * Manages all signs that are set for any {@link Arena}
 * 
 */
public class ArenaSign {

	private volatile HashSet<Location> signLocations = new HashSet<Location>();

	public boolean contains(Location loc) {
		return signLocations.contains(loc);
	}

	public synchronized void addSignLocation(Location loc) {
		if (!signLocations.contains(loc))
			signLocations.add(loc);
	}

	public synchronized boolean removeSignLocation(Location loc) {
		// Removal matches on the block's location, while addSignLocation and contains use loc
		// exactly as passed.
		return signLocations.remove(loc.getBlock().getLocation());
	}

	public Set<Location> getList() {
		return Collections.unmodifiableSet(signLocations);
	}

}
