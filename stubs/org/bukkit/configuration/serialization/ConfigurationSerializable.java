// Stand-in for Bukkit's ConfigurationSerializable (stubs/): an object written to configurations as a map.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {

	Map<String, Object> serialize();
}
