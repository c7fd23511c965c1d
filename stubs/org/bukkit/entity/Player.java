// Stand-in for Bukkit's org.bukkit.entity.Player (stubs/): a player on the stand-in server, with the messages it got.
// Its actions (move, click, attack, ...) fire the events the server fires for a real player's actions.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer, InventoryHolder {

	private final String name;
	private boolean op;
	private boolean online = true;
	private boolean dead;
	private final List<String> messages = new ArrayList<>();
	private ItemStack itemInHand;
	private final Inventory inventory = new Inventory(36, "Inventory");
	private Inventory openInventory;
	private Location compassTarget;
	private Scoreboard scoreboard;

	public Player(String name, Location location) {
		super(EntityType.PLAYER, location);
		this.name = name;
		scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean value) {
		op = value;
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isDead() {
		return dead;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		Bukkit.getServer().print(name, message);
	}

	/** @return every message received so far */
	public List<String> getMessages() {
		return messages;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Ops get every permission here; in Bukkit a permission whose plugin.yml default is false
		// or not op is withheld from ops.
		return op || Bukkit.getPluginManager().isGivenToEveryone(permission);
	}

	/** Runs a command line (without '/') as this player */
	public boolean performCommand(String command) {
		return Bukkit.getServer().dispatchCommand(this, command);
	}

	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		Set<Material> materials = EnumSet.noneOf(Material.class);
		for (Material material : Material.values()) {
			if (transparent != null && transparent.contains((byte) material.getId())) {
				materials.add(material);
			}
		}
		return getTargetBlock(transparent == null ? null : materials, maxDistance);
	}

	/** @return where the player's eyes are */
	public Location getEyeLocation() {
		return getLocation().add(new Vector(0, 1.62, 0));
	}

	/** @return the first block along the line of sight that is not transparent (AIR when null), else the last one */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		Location eye = getEyeLocation();
		Vector step = eye.getDirection().multiply(0.05);
		Block block = eye.getBlock();
		// Sampling every 0.05 blocks can miss a block the line only grazes, and maxDistance isn't
		// capped; Bukkit walks each block in turn and caps the distance at 120.
		for (int i = 0; i < maxDistance * 20; i++) {
			block = eye.add(step).getBlock();
			if (transparent == null ? block.getType() != Material.AIR : !transparent.contains(block.getType())) {
				break;
			}
		}
		return block;
	}

	public ItemStack getItemInHand() {
		return itemInHand == null ? new ItemStack(Material.AIR) : itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** @return the inventory open on screen, or null */
	public Inventory getOpenInventory() {
		// Null when nothing is open here; Bukkit never gives null but a view of the player's own
		// inventory.
		return openInventory;
	}

	public void openInventory(Inventory inv) {
		openInventory = inv;
		Bukkit.getServer().print(name, "opens '" + inv.getTitle() + "':" + inv);
	}

	public void closeInventory() {
		openInventory = null;
	}

	public Location getCompassTarget() {
		return compassTarget;
	}

	public void setCompassTarget(Location loc) {
		compassTarget = loc;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	// ### the player's actions, as the server turns them into events

	private <T extends Event> T call(T event) {
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	/** Walks to the location; a cancelled move leaves the player where they are */
	public PlayerMoveEvent move(Location to) {
		PlayerMoveEvent event = call(new PlayerMoveEvent(this, getLocation(), to.clone()));
		if (!event.isCancelled()) {
			teleport(event.getTo());
		}
		return event;
	}

	/** Turns to face the block */
	public void look(Block block) {
		Location eye = getEyeLocation();
		Vector toBlock = block.getLocation().add(new Vector(0.5, 0.5, 0.5)).toVector().subtract(eye.toVector());
		Location facing = getLocation().setDirection(toBlock);
		teleport(facing);
	}

	public PlayerInteractEvent click(Block block, Action action) {
		return call(new PlayerInteractEvent(this, action, block));
	}

	public PlayerInteractEntityEvent use(Entity entity) {
		return call(new PlayerInteractEntityEvent(this, entity));
	}

	public EntityDamageByEntityEvent attack(LivingEntity entity) {
		return call(new EntityDamageByEntityEvent(this, entity, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1));
	}

	/** Clicks a slot of the inventory open on screen */
	public InventoryClickEvent clickSlot(int slot) {
		return call(new InventoryClickEvent(this, openInventory, slot, openInventory.getItem(slot)));
	}

	/** Breaks the block: it becomes AIR unless the break is cancelled */
	public BlockBreakEvent breakBlock(Block block) {
		BlockBreakEvent event = call(new BlockBreakEvent(block, this));
		if (!event.isCancelled()) {
			block.setType(Material.AIR);
		}
		return event;
	}

	public EntityDamageEvent hurt(EntityDamageEvent.DamageCause cause) {
		return call(new EntityDamageEvent(this, cause, 1));
	}

	public void die() {
		dead = true;
		call(new PlayerDeathEvent(this));
	}

	/** Comes back at the world's spawn */
	public void respawn() {
		dead = false;
		teleport(getWorld().getSpawnLocation());
		call(new PlayerRespawnEvent(this));
	}

	/** Leaves the server: afterwards the player is offline */
	public void quit() {
		call(new PlayerQuitEvent(this));
		closeInventory();
		online = false;
		remove();
	}
}
