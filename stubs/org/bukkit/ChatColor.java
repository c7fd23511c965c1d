// Stand-in for Bukkit's org.bukkit.ChatColor (stubs/): colour codes as '§' followed by the code's character.
package org.bukkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
	DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), RESET('r');

	private static final Pattern CODE = Pattern.compile("(?i)\u00A7[0-9a-fk-or]");

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] chars = textToTranslate.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) > -1) {
				chars[i] = '\u00A7';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	public static String stripColor(String input) {
		return input == null ? null : CODE.matcher(input).replaceAll("");
	}

	/** @return the last colour code in the text, or "" */
	public static String getLastColors(String input) {
		// Only the single last code comes back in this stub, unlike Bukkit, which also keeps the
		// formatting codes after the last colour.
		String last = "";
		Matcher matcher = CODE.matcher(input);
		while (matcher.find()) {
			last = matcher.group().toLowerCase();
		}
		return last;
	}
}
