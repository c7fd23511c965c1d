// Stand-in for Bukkit's ConfigurationSerialization (stubs/): the classes read back from a map with a '==' type key,
// through their static deserialize(Map) method.
package org.bukkit.configuration.serialization;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationSerialization {

	public static final String SERIALIZED_TYPE_KEY = "==";

	private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new HashMap<>();

	public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
		aliases.put(clazz.getName(), clazz);
	}

	/** @return the object the map describes; IllegalArgumentException for an unknown type */
	public static ConfigurationSerializable deserializeObject(Map<String, Object> map) {
		Class<? extends ConfigurationSerializable> clazz = aliases.get(String.valueOf(map.get(SERIALIZED_TYPE_KEY)));
		if (clazz == null) {
			throw new IllegalArgumentException("Specified class does not exist ('" + map.get(SERIALIZED_TYPE_KEY) + "')");
		}
		try {
			// Only a static deserialize(Map) is tried here; Bukkit also tries valueOf(Map) and a
			// Map constructor.
			return clazz.cast(clazz.getMethod("deserialize", Map.class).invoke(null, map));
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
			throw new IllegalArgumentException("Could not deserialize " + clazz.getName(), ex);
		}
	}
}
