/*
 * Tests starting and stopping the plug-in on the test server from ServerTest: start writes
 * config.yml and language.yml to the data folder, messages are read from that language file, a
 * language file missing entries leaves the plug-in disabled, and stopping the server ends a
 * running game at once.
 */
package com.gmail.ialistannen.quidditch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gmail.ialistannen.quidditch.Arena.ArenaManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.Test;

/** Job 1: start and stop */
public class PluginTest extends ServerTest {

	@Test
	public void startWritesConfigAndLanguageAndStopEndsRunningGamesAtOnce() {
		assertTrue(dataFile("config.yml").exists());
		assertTrue(dataFile("language.yml").exists());
		buildArena();
		Player[] players = joinSix();
		startGame();
		// -10 is the x of spawn point 1 from buildFrame, so harry stands on his team's spawn once
		// the game began.
		assertEquals(-10, players[0].getLocation().getX(), 0);

		// No tick passes between stop and the checks, so the game must end within stop itself.
		server.stop();

		assertFalse(ArenaManager.getInstance().getArena("pitch").getStartGameInstance().isStarted());
		assertEquals(world.getSpawnLocation(), players[0].getLocation());
		assertEquals(Bukkit.getScoreboardManager().getMainScoreboard(), players[0].getScoreboard());
	}

	@Test
	public void messagesComeFromTheDataFoldersLanguageFile() throws Exception {
		String language = new String(Files.readAllBytes(dataFile("language.yml").toPath()), StandardCharsets.UTF_8);
		Files.write(dataFile("language.yml").toPath(),
				language.replace("'&aArena &e{ARENANAME} &acreated.'", "'Built {ARENANAME}'").getBytes(StandardCharsets.UTF_8));
		restart();

		cmd(alice, "quidditch createarena pitch");

		assertEquals("Built pitch", last(alice));
	}

	@Test
	public void languageFileMissingEntriesMakesDefaultOneAndDisablesThePlugin() throws Exception {
		List<String> lines = Files.readAllLines(dataFile("language.yml").toPath());
		// Keeps only the lines above the "Main command help:" line, which must be present, or
		// subList(0, -1) throws.
		Files.write(dataFile("language.yml").toPath(), lines.subList(0, lines.indexOf("Main command help:")));
		restart();

		assertFalse(server.getPlugin().isEnabled());
		assertTrue(dataFile("languageDefault.yml").exists());
		assertTrue(ChatColor.stripColor(server.getConsoleSender().getMessages().get(0)).startsWith("The language file misses some entries"));
		cmd(alice, "quidditch list");
		assertEquals("An internal error occurred while attempting to perform this command", last(alice));
	}
}
