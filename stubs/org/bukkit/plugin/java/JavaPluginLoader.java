// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPluginLoader (stubs/): loads a plug-in as its plugin.yml describes it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.plugin.PluginManager;
import org.yaml.snakeyaml.Yaml;

public class JavaPluginLoader {

	/**
	 * Creates the main class of the plugin.yml on the classpath, with the data folder plugins/&lt;name&gt;, its
	 * commands, and the permissions it gives to everyone
	 */
	public static JavaPlugin loadPlugin(File pluginsFolder, PluginManager manager) throws ReflectiveOperationException {
		InputStream stream = JavaPluginLoader.class.getClassLoader().getResourceAsStream("plugin.yml");
		if (stream == null) {
			throw new IllegalStateException("No plugin.yml on the classpath");
		}
		Map<String, Object> description = new Yaml().load(stream);
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		plugin.name = (String) description.get("name");
		plugin.dataFolder = new File(pluginsFolder, plugin.name);
		for (Map.Entry<String, Map<String, Object>> command : section(description, "commands").entrySet()) {
			plugin.commands.put(command.getKey().toLowerCase(),
					new Command(command.getKey(), (String) command.getValue().get("usage")));
		}
		for (Map.Entry<String, Map<String, Object>> permission : section(description, "permissions").entrySet()) {
			// Only default: true counts here; Bukkit also accepts op, not op and false.
			if (Boolean.TRUE.equals(permission.getValue().get("default"))) {
				manager.giveToEveryone(permission.getKey());
			}
		}
		return plugin;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Map<String, Object>> section(Map<String, Object> description, String key) {
		Object section = description.get(key);
		return section instanceof Map ? (Map<String, Map<String, Object>>) section : Collections.emptyMap();
	}
}
