package com.gmail.ialistannen.quidditch;

import com.gmail.ialistannen.quidditch.Arena.ArenaManager;
import com.gmail.ialistannen.quidditch.Events.ClickJoinSign;
import com.gmail.ialistannen.quidditch.Events.PlayerDisconnectBeforeGameStarts;
import com.gmail.ialistannen.quidditch.Language.Language;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;

/**
 * Starts the stand-in server, which loads the plug-in from plugin.yml, in a fresh folder for each test, as a new
 * server process would (the plug-in's singletons start anew). Builds the arena "pitch" of the console example.
 */
public abstract class ServerTest {

	protected File folder;
	protected CraftServer server;
	protected World world;
	protected Player alice;

	/** The warnings and errors the server and the plug-in logged since the test began */
	protected final List<LogRecord> logged = new ArrayList<>();

	private final Handler logHandler = new Handler() {
		@Override
		public void publish(LogRecord record) {
			// Only warnings and worse are kept, so a test can assert that none were logged.
			if (record.getLevel().intValue() >= Level.WARNING.intValue()) {
				logged.add(record);
			}
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};

	@Before
	public void startServer() throws Exception {
		folder = Files.createTempDirectory("quidditch").toFile();
		// On the root logger it sees every logger's records; stopServer removes it again.
		Logger.getLogger("").addHandler(logHandler);
		restart();
	}

	/** Stops the server if it runs and starts a new one in the same folder */
	protected void restart() throws Exception {
		if (server != null) {
			server.stop();
		}
		// Cleared after the old server stops and before the new one starts, so no state of the
		// last server carries over.
		for (Class<?> singleton : new Class<?>[] { ArenaManager.class, Language.class, ClickJoinSign.class,
				PlayerDisconnectBeforeGameStarts.class }) {
			java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		server = new CraftServer(folder, null);
		world = server.getWorld();
		alice = server.join("alice");
		// alice is rejoined on each server and made operator for the arena commands.
		alice.setOp(true);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		Logger.getLogger("").removeHandler(logHandler);
		// Reverse order puts files before the folders holding them, so each folder is empty when
		// deleted.
		try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(folder.toPath())) {
			files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
	}

	protected File dataFile(String name) {
		return new File(folder, "plugins/Quidditch/" + name);
	}

	protected Location at(double x, double y, double z) {
		return new Location(world, x, y, z);
	}

	protected Block block(int x, int y, int z) {
		return world.getBlockAt(x, y, z);
	}

	/** The player moves there (teleported) and types the command */
	protected void cmd(Player player, Location where, String command) {
		player.teleport(where);
		player.performCommand(command);
	}

	protected void cmd(Player player, String command) {
		player.performCommand(command);
	}

	/** @return the player's messages without colours, from the given one on */
	protected List<String> messages(Player player, int from) {
		List<String> all = player.getMessages();
		// from must not exceed the number of messages, or subList throws.
		return all.subList(from, all.size()).stream().map(ChatColor::stripColor).collect(Collectors.toList());
	}

	protected String last(Player player) {
		List<String> all = player.getMessages();
		// Throws if the player has no messages.
		return ChatColor.stripColor(all.get(all.size() - 1));
	}

	protected List<Entity> entities(EntityType type) {
		// Removed entities, no longer valid, are left out.
		return world.getEntities().stream().filter(entity -> entity.getType() == type && entity.isValid())
				.collect(Collectors.toList());
	}

	/** alice looks at the block from two blocks away and types the command */
	protected void lookAndCmd(Block target, String command) {
		// E.g. for a goal at -15 70 0 alice stands at -17 69 0.
		alice.teleport(at(target.getLocation().getX() - 2, target.getLocation().getY() - 1, target.getLocation().getZ()));
		alice.look(target);
		alice.performCommand(command);
	}

	/** Frame -20 60 -20 to 20 80 20, spawn points, ball spawn points; no goals */
	protected void buildFrame() {
		// The arena must exist before the pitch subcommands below.
		cmd(alice, "quidditch createarena pitch");
		cmd(alice, at(-20, 60, -20), "quidditch pitch setposition 1");
		cmd(alice, at(20, 80, 20), "quidditch pitch setposition 2");
		cmd(alice, at(0, 64, 0), "quidditch pitch setposition center");
		cmd(alice, at(-10, 64, 0), "quidditch pitch setspawnpoint 1");
		cmd(alice, at(10, 64, 0), "quidditch pitch setspawnpoint 2");
		cmd(alice, at(0, 70, 0), "quidditch pitch setsnitch");
		cmd(alice, at(0, 64, 5), "quidditch pitch setquaffle");
		cmd(alice, at(0, 65, -5), "quidditch pitch setbludger 1");
		cmd(alice, at(0, 65, -8), "quidditch pitch setbludger 2");
	}

	/** The frame and three goals a team: team 1 at x -15, team 2 at x 15 (z -3, 0, 3), radius 2 */
	protected void buildArena() {
		buildFrame();
		for (int team = 1; team <= 2; team++) {
			for (int number = 1; number <= 3; number++) {
				// Goal numbers 1, 2, 3 give z -3, 0, 3, as number * 3 - 6.
				Block goal = block(team == 1 ? -15 : 15, 70, number * 3 - 6);
				goal.setType(Material.GOLD_BLOCK);
				lookAndCmd(goal, "quidditch pitch setgoal " + team + " " + number + " 2");
			}
		}
	}

	/** Three Gryffindor players (harry seeker, ron beater, ginny chaser) and three Slytherin (draco, crabbe, goyle) */
	protected Player[] joinSix() {
		String[][] players = { { "harry", "gryffindor seeker" }, { "ron", "gryffindor beater" },
				{ "ginny", "gryffindor chaser" }, { "draco", "slytherin seeker" }, { "crabbe", "slytherin beater" },
				{ "goyle", "slytherin chaser" } };
		Player[] joined = new Player[players.length];
		// Tests rely on this order: 0 harry, 2 ginny, 3 draco.
		for (int i = 0; i < players.length; i++) {
			joined[i] = server.join(players[i][0]);
			cmd(joined[i], "quidditch pitch join " + players[i][1]);
		}
		return joined;
	}

	/** Starts Gryffindor against Slytherin with a countdown of one second, and lets it pass */
	protected void startGame() {
		cmd(alice, "quidditch pitch startgame gryffindor slytherin 1");
		// 25 ticks outlast the one-second countdown of 20 ticks.
		server.tick(25);
	}
}
