// The console example (stubs/): starts the stand-in server in the working folder, which loads the plug-in from
// plugin.yml, then carries out each line of standard input as the server would. See README.md for the words.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;

public class Main {

	/**
	 * The args are ignored here, whereas CraftBukkit's Main reads its command-line options from
	 * them before starting a real Minecraft server.
	 */
	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (!line.trim().isEmpty()) {
				try {
					run(server, line.trim().split(" +"));
				} catch (RuntimeException ex) {
					System.out.println("Can't do '" + line.trim() + "': " + ex);
				}
			}
		}
		server.stop();
	}

	private static void run(CraftServer server, String[] words) {
		World world = server.getWorld();
		switch (words[0]) {
		case "op":
			server.join(words[1]).setOp(true);
			return;
		case "setblock":
			block(world, words, 1).setType(Material.valueOf(words[4].toUpperCase()));
			return;
		case "wait":
			server.tick((int) (Double.parseDouble(words[1]) * 20));
			return;
		case "entities":
			for (Entity entity : world.getEntities()) {
				System.out.println(entity instanceof Player ? ((Player) entity).getName() + ": " + entity : entity);
			}
			return;
		case "sign":
			BlockState state = block(world, words, 1).getState();
			for (int i = 0; i < 4 && state instanceof Sign; i++) {
				System.out.println("| " + ((Sign) state).getLine(i));
			}
			return;
		case "board":
			Objective sidebar = server.join(words[1]).getScoreboard().getObjective(DisplaySlot.SIDEBAR);
			if (sidebar == null) {
				System.out.println("(no sidebar)");
				return;
			}
			System.out.println(sidebar.getDisplayName());
			for (Map.Entry<String, Score> entry : sidebar.getScores().entrySet()) {
				System.out.println("  " + entry.getKey() + ": " + entry.getValue().getScore());
			}
			return;
		default:
			break;
		}
		Player player = server.join(words[0]);
		if (words.length > 1 && words[1].startsWith("/")) {
			player.performCommand(String.join(" ", words).substring(words[0].length() + 2));
			return;
		}
		Event event = null;
		switch (words.length > 1 ? words[1] : "") {
		case "move":
			event = player.move(new Location(world, num(words, 2), num(words, 3), num(words, 4),
					player.getLocation().getYaw(), player.getLocation().getPitch()));
			break;
		case "look":
			player.look(block(world, words, 2));
			break;
		case "click":
			event = player.click(block(world, words, 2), Action.RIGHT_CLICK_BLOCK);
			break;
		case "hit":
			event = player.attack((LivingEntity) entity(server, words[2]));
			break;
		case "use":
			event = player.use(entity(server, words[2]));
			break;
		case "slot":
			event = player.clickSlot(Integer.parseInt(words[2]));
			break;
		case "hold":
			player.setItemInHand(new ItemStack(Material.valueOf(words[2].toUpperCase())));
			break;
		case "give":
			player.getInventory().setItem(player.getInventory().firstEmpty(),
					new ItemStack(Material.valueOf(words[2].toUpperCase())));
			break;
		case "break":
			event = player.breakBlock(block(world, words, 2));
			break;
		case "hurt":
			event = player.hurt(DamageCause.valueOf(words[2].toUpperCase()));
			break;
		case "die":
			player.die();
			break;
		case "respawn":
			player.respawn();
			break;
		case "quit":
			player.quit();
			break;
		case "inventory":
			System.out.println(player.getName() + "'s inventory:" + player.getInventory());
			break;
		default:
			System.out.println("Unknown words: " + String.join(" ", words));
		}
		if (event != null && event.isCancelled()) {
			System.out.println("(cancelled)");
		}
	}

	private static double num(String[] words, int index) {
		return Double.parseDouble(words[index]);
	}

	private static Block block(World world, String[] words, int index) {
		return world.getBlockAt((int) Math.floor(num(words, index)), (int) Math.floor(num(words, index + 1)),
				(int) Math.floor(num(words, index + 2)));
	}

	/** @return the entity with that id, or the player of that name */
	private static Entity entity(CraftServer server, String name) {
		for (Entity entity : server.getWorld().getEntities()) {
			if (String.valueOf(entity.getEntityId()).equals(name)
					|| entity instanceof Player && ((Player) entity).getName().equals(name)) {
				return entity;
			}
		}
		throw new IllegalArgumentException("No entity " + name);
	}
}
