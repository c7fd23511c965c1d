// Stand-in for Bukkit's org.bukkit.Server (stubs/): the members the plug-in calls on getServer().
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {

	PluginManager getPluginManager();
}
