// Stand-in for Bukkit's org.bukkit.event.Event and Cancellable (stubs/): an event, which a handler may cancel.
package org.bukkit.event;

public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
