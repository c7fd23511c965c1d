// Stand-in for Bukkit's org.bukkit.scoreboard.Team (stubs/): a prefix, a suffix and the players in the team.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Team {

	private final String name;
	private final Set<String> entries = new LinkedHashSet<>();
	private String prefix = "";
	private String suffix = "";
	private boolean allowFriendlyFire = true;

	Team(String name) {
		this.name = name;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		if (prefix.length() > 16) {
			throw new IllegalArgumentException("Prefix '" + prefix + "' is longer than the limit of 16 characters");
		}
		this.prefix = prefix;
	}

	public void setSuffix(String suffix) {
		if (suffix.length() > 16) {
			throw new IllegalArgumentException("Suffix '" + suffix + "' is longer than the limit of 16 characters");
		}
		this.suffix = suffix;
	}

	public void setAllowFriendlyFire(boolean enabled) {
		// Stored only; Bukkit then stops members hurting each other.
		allowFriendlyFire = enabled;
	}

	public void addPlayer(OfflinePlayer player) {
		// The name stays in any other team too; Bukkit moves it.
		entries.add(player.getName());
	}

	public boolean removePlayer(OfflinePlayer player) {
		return entries.remove(player.getName());
	}

	public boolean hasPlayer(OfflinePlayer player) {
		return entries.contains(player.getName());
	}
}
