// Stand-in for Bukkit's YamlConfiguration (stubs/): a configuration read from and written to YAML by SnakeYAML.
// A ConfigurationSerializable value is written as a map with a '==' type key and read back as the object.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

	/** @return the file's configuration; empty when the file is missing or can't be read */
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (IOException ex) {
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		// Malformed YAML lets SnakeYAML's exception through, whereas Bukkit's loadConfiguration
		// catches and logs it.
		Object root = new Yaml().load(reader);
		if (root instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) root).entrySet()) {
				config.map.put(String.valueOf(entry.getKey()), read(entry.getValue()));
			}
		}
		return config;
	}

	private static Object read(Object value) {
		if (value instanceof Map) {
			Map<String, Object> values = new LinkedHashMap<>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				values.put(String.valueOf(entry.getKey()), read(entry.getValue()));
			}
			if (values.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) {
				return ConfigurationSerialization.deserializeObject(values);
			}
			ConfigurationSection section = new ConfigurationSection();
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				section.set(entry.getKey(), entry.getValue());
			}
			return section;
		}
		return value;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// No parent folders are made here, so a missing one makes the write fail; Bukkit's save
		// creates them first.
		Files.write(file.toPath(), new Yaml(options).dump(write(this)).getBytes(StandardCharsets.UTF_8));
	}

	private static Object write(Object value) {
		Map<String, Object> values = new LinkedHashMap<>();
		if (value instanceof ConfigurationSection) {
			values.putAll(((ConfigurationSection) value).getValues(false));
		} else if (value instanceof ConfigurationSerializable) {
			values.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, value.getClass().getName());
			values.putAll(((ConfigurationSerializable) value).serialize());
		} else if (value instanceof List) {
			List<Object> list = new ArrayList<>();
			for (Object item : (List<?>) value) {
				list.add(write(item));
			}
			return list;
		} else {
			return value;
		}
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			entry.setValue(write(entry.getValue()));
		}
		return values;
	}
}
