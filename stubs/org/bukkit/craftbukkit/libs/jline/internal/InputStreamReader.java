// Stand-in for the InputStreamReader CraftBukkit ships in its jline copy (stubs/): a UTF-8 reader over a stream.
package org.bukkit.craftbukkit.libs.jline.internal;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class InputStreamReader extends java.io.InputStreamReader {

	public InputStreamReader(InputStream in) {
		super(in, StandardCharsets.UTF_8);
	}
}
