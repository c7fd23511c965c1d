// Stand-in for Bukkit's ConfigurationSection / MemorySection (stubs/): values by dotted path, nested sections by key.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	protected final Map<String, Object> map = new LinkedHashMap<>();
	private ConfigurationSection defaults;

	/** Values missing here are looked up in the defaults */
	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}

	public Object get(String path) {
		int dot = path.indexOf('.');
		Object value = map.get(dot < 0 ? path : path.substring(0, dot));
		if (dot >= 0) {
			value = value instanceof ConfigurationSection ? ((ConfigurationSection) value).get(path.substring(dot + 1)) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public void set(String path, Object value) {
		int dot = path.lastIndexOf('.');
		ConfigurationSection section = dot < 0 ? this : createSection(path.substring(0, dot));
		String key = path.substring(dot + 1);
		if (value == null) {
			section.map.remove(key);
		} else {
			section.map.put(key, value);
		}
	}

	/** @return the section at the path, made with any section on the way to it */
	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = this;
		for (String key : path.split("\\.")) {
			Object child = section.map.get(key);
			// An existing section on the path is kept, the last key's too; Bukkit's
			// MemorySection.createSection puts a new empty section at the last key.
			if (!(child instanceof ConfigurationSection)) {
				child = new ConfigurationSection();
				section.map.put(key, child);
			}
			section = (ConfigurationSection) child;
		}
		return section;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(getValues(deep).keySet());
	}

	/** @return the values by key; deep also gives the values of the sections inside, under dotted keys */
	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			values.put(entry.getKey(), entry.getValue());
			if (deep && entry.getValue() instanceof ConfigurationSection) {
				for (Map.Entry<String, Object> child : ((ConfigurationSection) entry.getValue()).getValues(true).entrySet()) {
					values.put(entry.getKey() + "." + child.getKey(), child.getValue());
				}
			}
		}
		return values;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				// Any non-null item is turned into text here, whereas Bukkit's getStringList keeps
				// only strings and primitive wrappers.
				if (item != null) {
					list.add(item.toString());
				}
			}
		}
		return list;
	}
}
