/*
 * Guards iron doors with passwords kept in the plugin config, using a wall sign beside the door's
 * upper half as both marker and display. Placing a sign tagged [pd] or [ProtectedDoors] stores its
 * second line as the door name and its third line as the password under that name. Right-clicking
 * a closed guarded door, on either half or on its sign, cancels the click and records a pending
 * attempt under the player's name: a flag and the lower half's coordinates go to the config, and
 * the sign is kept in memory. The next chat line or /pd password opens the door if the password
 * matches, and either outcome clears the flag. While the flag is set, chat, block placing and
 * block breaking are cancelled.
 */
package lantevia;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registered as its own listener in onEnable, so every handler below shares the fields and config
 * of the one plugin instance.
 */
public class LanteVia extends JavaPlugin implements Listener {

	/**
	 * Material data of the lower door half most recently examined by onPlayerInteract; a data
	 * value below 4 means closed. It is overwritten on every matching click by any player, and set
	 * to null when a clicked sign has no iron door beside the block under it.
	 */
	private MaterialData door;
	/**
	 * Sign most recently found by onPlayerInteract, shared by all players; a pending attempt keeps
	 * its own reference in the signs map, so the command and chat paths never read this field.
	 */
	private Sign sign;
	// The sign of the door that each player is opening
	private final Map<String, Sign> signs = new HashMap<String, Sign>();
	/**
	 * Takes the lower half's data value the first time a door is opened while it is 0, and is
	 * reset to 0 whenever a door is locked.
	 */
	private int DoorData = 0;

	@Override
	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(this, this);

		// Pending flags live in the config file and survive a restart, but the signs map starts
		// empty, so each flag left true is cleared here. Otherwise a player would keep having
		// chat, placing and breaking cancelled with no sign to check a password against.
		// getKeys(false) returns top-level keys, which include door names as well as player names.
		for (String name : getConfig().getKeys(false)) {
			if (getConfig().getBoolean(name + ".IsOpeningADoor")) {
				getConfig().set(name + ".IsOpeningADoor", false);
				// Saves once for each cleared flag, so the file on disk is up to date before any
				// player acts.
				saveConfig();
			}
		}
	}

	private String getPrefix() {
		return ChatColor.RED + "[" + ChatColor.GREEN + "ProtectedDoors"
				+ ChatColor.RED + "] ";
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		// Returning false here and on the usage paths below makes Bukkit show the command's usage
		// text as well.
		if (!cmd.getName().equalsIgnoreCase("pd"))
			return false;
		if (args.length == 0) {
			sender.sendMessage(getPrefix() + ChatColor.RED + "Commands:");
			sender.sendMessage(getPrefix()
					+ ChatColor.RED
					+ "/pd password <doorpassword>: Write the door password from command.");
			sender.sendMessage(getPrefix()
					+ ChatColor.RED
					+ "Use the symbol (_) to make a space in the door password if it has a space.");
			sender.sendMessage(getPrefix()
					+ ChatColor.RED
					+ "/pd about: Show about ProtectedDoors.");
			sender.sendMessage(getPrefix()
					+ ChatColor.RED
					+ "/pd improvements: Show improvements in this version.");
			return false;
		}
		if (args[0].equalsIgnoreCase("password")) {
			if (args.length < 2) {
				sender.sendMessage(getPrefix()
						+ ChatColor.RED
						+ "/pd password <doorpassword>: Write the door password from command.");
				return false;
			}
			// The flag is set only together with a signs map entry, and onEnable clears flags left
			// from before the map existed, so the lookup below finds a sign.
			if (getConfig().getBoolean(sender.getName() + ".IsOpeningADoor")) {
				Sign sign = signs.get(sender.getName());
				// Underscores stand in for spaces because arguments are split on spaces, and only
				// args[1] is used: '/pd password my_old_key' is compared as 'my old key', ignoring
				// case, with the password stored under the door name on the sign's second line.
				if (args[1].replace("_", " ").equalsIgnoreCase(
						getConfig().getString(sign.getLine(1) + ".Password"))) {
					getConfig().set(sender.getName() + ".IsOpeningADoor", false);
					saveConfig();
					// Rebuilds the lower half's block from the coordinates saved at click time;
					// they are whole block coordinates, so the Location lands exactly on that
					// block.
					Block block = ((Player) sender).getWorld().getBlockAt(
							new Location(((Player) sender).getWorld(), getConfig().getDouble(
									sender.getName() + ".OpeningDoorLocation.X"),
									getConfig().getDouble(
											sender.getName() + ".OpeningDoorLocation.Y"),
									getConfig().getDouble(
											sender.getName() + ".OpeningDoorLocation.Z")));
				if(DoorData == 0){
					DoorData = block.getData();
				}
					// Adding 4 to the lower half's data value marks the door as open
					if (block.getData() < 4) {
						block.setData((byte) (block.getData() + 4));
						sign.setLine(2, ChatColor.GREEN + "Unlocked");
						sign.update();
						((Player) sender).playEffect(
								((Player) sender).getLocation(),
								Effect.DOOR_TOGGLE, 1);
						sender.sendMessage(getPrefix()
								+ ChatColor.GREEN
								+ "The door password is correct and you opened the door.");
					} else {
						sender.sendMessage(getPrefix() + ChatColor.GREEN + "The door is already open.");
					}
				} else {
					// A wrong password also ends the attempt, so the player gets chat and building
					// back and must right-click the door again to retry.
					getConfig().set(sender.getName() + ".IsOpeningADoor", false);
					saveConfig();
					sender.sendMessage(getPrefix() + ChatColor.RED + "The door password is wrong.");
				}
			} else {
				sender.sendMessage(getPrefix() + ChatColor.RED + "There is no door to open.");
			}
		} else if (args[0].equalsIgnoreCase("about")) {
			sender.sendMessage(getPrefix() + ChatColor.GOLD + "ProtectedDoors 1.4");
			sender.sendMessage(getPrefix() + ChatColor.GOLD + "by DoorSmith");
		} else if (args[0].equalsIgnoreCase("improvements")) {
			sender.sendMessage(getPrefix() + ChatColor.GOLD + "Improvements:");
			sender.sendMessage(getPrefix() + ChatColor.GOLD + "1. Now when you write wrong door password will allow you to chat, place and break blocks.");
		} else {
			sender.sendMessage(getPrefix()
					+ ChatColor.RED
					+ "This command does not exist in this version.");
		}
		return true;
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent interact) {
		// Only right-clicks on blocks are handled, so getClickedBlock is non-null in all three
		// branches below.
		if (interact.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// Data value 8 is the upper half of the door; the open state is kept in the lower half
			if (interact.getClickedBlock().getData() == 8 && interact.getClickedBlock().getType() == Material.IRON_DOOR_BLOCK) {
				// The open state lives in the lower half, so its data is read even though the
				// upper half was clicked.
				door = interact.getClickedBlock().getRelative(BlockFace.DOWN).getState().getData();
				// Signs are looked for only beside the upper half. When more than one side has a
				// wall sign, the first of south, north, west and east wins, and the same order
				// picks the sign below.
				if (interact.getClickedBlock().getRelative(BlockFace.SOUTH).getType() == Material.WALL_SIGN
						|| interact.getClickedBlock().getRelative(BlockFace.NORTH).getType() == Material.WALL_SIGN
						|| interact.getClickedBlock().getRelative(BlockFace.WEST).getType() == Material.WALL_SIGN
						|| interact.getClickedBlock().getRelative(BlockFace.EAST).getType() == Material.WALL_SIGN) {
					if (interact.getClickedBlock().getRelative(BlockFace.SOUTH).getType() == Material.WALL_SIGN) {
						sign = (Sign) interact.getClickedBlock().getRelative(BlockFace.SOUTH).getState();
					} else if (interact.getClickedBlock().getRelative(BlockFace.NORTH).getType() == Material.WALL_SIGN) {
						sign = (Sign) interact.getClickedBlock().getRelative(BlockFace.NORTH).getState();
					} else if (interact.getClickedBlock().getRelative(BlockFace.WEST).getType() == Material.WALL_SIGN) {
						sign = (Sign) interact.getClickedBlock().getRelative(BlockFace.WEST).getState();
					} else if (interact.getClickedBlock().getRelative(BlockFace.EAST).getType() == Material.WALL_SIGN) {
						sign = (Sign) interact.getClickedBlock().getRelative(BlockFace.EAST).getState();
					}
					// Below 4 means the door is closed
					if (door.getData() < 4) {
						// A sign without the marker, or with an empty name line, falls through and
						// leaves the click to act normally.
						if (sign.getLine(0).equalsIgnoreCase(getPrefix())) {
							if (!sign.getLine(1).equalsIgnoreCase("")) {
								// Pending state is keyed by player name: the flag and the lower
								// half's coordinates go to the config, and the sign goes to the
								// signs map.
								getConfig().set(interact.getPlayer().getName() + ".IsOpeningADoor", true);
								signs.put(interact.getPlayer().getName(), sign);
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.X",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getLocation().getX());
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.Y",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getLocation().getY());
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.Z",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getLocation().getZ());
								saveConfig();
								// Cancelling stops the normal door interaction while the player is
								// asked for the password.
								interact.setCancelled(true);
								interact.getPlayer().sendMessage(getPrefix() + ChatColor.RED
										+ "This door is protected. You must write in chat or from command the door password to open it.");
							}
						}
					} else {
						// Clicking an open door that has a wall sign beside it locks it: the flag
						// is cleared, 4 is taken off the lower half's data (5 back to 1), and the
						// sign shows Locked. The sign's text is not checked on this path.
						getConfig().set(interact.getPlayer().getName() + ".IsOpeningADoor", false);
						saveConfig();
						Block block = interact.getClickedBlock().getRelative(BlockFace.DOWN);
						block.setData((byte) (block.getData() - 4));
						sign.setLine(2, ChatColor.RED + "Locked");
						sign.update();
						DoorData = 0;
						interact.getPlayer().playEffect(interact.getPlayer().getLocation(), Effect.DOOR_TOGGLE, 1);
					}
				}
			} else if (interact.getClickedBlock().getData() < 8 && interact.getClickedBlock().getType() == Material.IRON_DOOR_BLOCK) {
				// Here the lower half was clicked, so its own data holds the open state, and the
				// sign is looked for beside the block above it in the same south, north, west,
				// east order.
				door = interact.getClickedBlock().getState().getData();
				if (interact
						.getClickedBlock()
						.getRelative(BlockFace.UP)
						.getRelative(BlockFace.SOUTH).getType() == Material.WALL_SIGN
						|| interact.getClickedBlock().getRelative(BlockFace.UP)
								.getRelative(BlockFace.NORTH).getType() == Material.WALL_SIGN
						|| interact.getClickedBlock().getRelative(BlockFace.UP)
								.getRelative(BlockFace.WEST).getType() == Material.WALL_SIGN
						|| interact.getClickedBlock().getRelative(BlockFace.UP)
								.getRelative(BlockFace.EAST).getType() == Material.WALL_SIGN) {
					if (interact
							.getClickedBlock()
							.getRelative(BlockFace.UP)
							.getRelative(BlockFace.SOUTH).getType() == Material.WALL_SIGN) {
						sign = (Sign) interact.getClickedBlock().getRelative(BlockFace.UP).getRelative(BlockFace.SOUTH).getState();
					} else if (interact.getClickedBlock().getRelative(BlockFace.UP).getRelative(BlockFace.NORTH).getType() == Material.WALL_SIGN) {
						sign = (Sign) interact.getClickedBlock().getRelative(BlockFace.UP).getRelative(BlockFace.NORTH).getState();
					} else if (interact.getClickedBlock().getRelative(BlockFace.UP).getRelative(BlockFace.WEST).getType() == Material.WALL_SIGN) {
						sign = (Sign) interact.getClickedBlock().getRelative(BlockFace.UP).getRelative(BlockFace.WEST).getState();
					} else if (interact.getClickedBlock().getRelative(BlockFace.UP).getRelative(BlockFace.EAST).getType() == Material.WALL_SIGN) {
						sign = (Sign) interact.getClickedBlock().getRelative(BlockFace.UP).getRelative(BlockFace.EAST).getState();
					}
					if (door.getData() < 4) {
						if (sign.getLine(0).equalsIgnoreCase(getPrefix())) {
							if (!sign.getLine(1).equalsIgnoreCase("")) {
								getConfig().set(interact.getPlayer().getName() + ".IsOpeningADoor", true);
								signs.put(interact.getPlayer().getName(), sign);
								getConfig().set(
										interact.getPlayer().getName() + ".IsOpeningADoor", true);
								getConfig().set(
										interact.getPlayer().getName()
												+ ".OpeningDoorLocation.X",
										interact.getClickedBlock().getLocation().getX());
								getConfig().set(
										interact.getPlayer().getName()
												+ ".OpeningDoorLocation.Y",
										interact.getClickedBlock().getLocation().getY());
								getConfig().set(
										interact.getPlayer().getName()
												+ ".OpeningDoorLocation.Z",
										interact.getClickedBlock().getLocation().getZ());
								saveConfig();
								interact.setCancelled(true);
								interact.getPlayer().sendMessage(
										getPrefix()
												+ ChatColor.RED
												+ "This door is protected. You must write in chat or from command the door password to open it.");
							}
						}
					} else {
						getConfig().set(interact.getPlayer().getName() + ".IsOpeningADoor", false);
						saveConfig();
						Block block = interact.getClickedBlock();
						block.setData((byte) (block.getData() - 4));
						sign.setLine(2, ChatColor.RED + "Locked");
						sign.update();
						DoorData = 0;
						interact.getPlayer().playEffect(interact.getPlayer().getLocation(), Effect.DOOR_TOGGLE, 1);
					}
				}
			}
			// A click on a wall sign is handled apart from door clicks: the door's lower half is
			// looked for one block down and one block to the side, which is where it sits when the
			// sign hangs beside the upper half.
			if(interact.getClickedBlock().getType() == Material.WALL_SIGN){
				// The lower half of the door beside the sign
				Block block = null;
				if(interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH).getType() ==  Material.IRON_DOOR_BLOCK){
					block = interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH);
					door = interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH).getState().getData();
				} else if(interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH).getType() ==  Material.IRON_DOOR_BLOCK){
					block = interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH);
					door = interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH).getState().getData();
				} else if(interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST).getType() ==  Material.IRON_DOOR_BLOCK){
					block = interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST);
					door = interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST).getState().getData();
				} else if(interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.EAST).getType() ==  Material.IRON_DOOR_BLOCK){
					block = interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.EAST);
					door = interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.EAST).getState().getData();
				} else {
					// With no iron door found, door becomes null and the sign click is left alone.
					door = null;
				}
				if(door != null){
				if (door.getData() < 4) {
					sign = (Sign) interact.getClickedBlock().getState();
					if (sign.getLine(0).equalsIgnoreCase(getPrefix())) {
						if (!sign.getLine(1).equalsIgnoreCase("")) {
							getConfig().set(interact.getPlayer().getName() + ".IsOpeningADoor", true);
							signs.put(interact.getPlayer().getName(), sign);
							// Repeats the side search so the saved coordinates belong to the same
							// lower half that was found above.
							if(interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH).getType() ==  Material.IRON_DOOR_BLOCK){
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.X",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH).getLocation().getX());
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.Y",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH).getLocation().getY());
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.Z",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH).getLocation().getZ());
							} else if(interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH).getType() ==  Material.IRON_DOOR_BLOCK){
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.X",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH).getLocation().getX());
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.Y",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH).getLocation().getY());
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.Z",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH).getLocation().getZ());
							} else if(interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST).getType() ==  Material.IRON_DOOR_BLOCK){
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.X",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST).getLocation().getX());
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.Y",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST).getLocation().getY());
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.Z",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST).getLocation().getZ());
							} else if(interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.EAST).getType() ==  Material.IRON_DOOR_BLOCK){
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.X",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.EAST).getLocation().getX());
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.Y",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.EAST).getLocation().getY());
								getConfig().set(interact.getPlayer().getName()
										+ ".OpeningDoorLocation.Z",
										interact.getClickedBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.EAST).getLocation().getZ());
							}
							saveConfig();
							interact.setCancelled(true);
							interact.getPlayer().sendMessage(getPrefix() + ChatColor.RED
									+ "This door is protected. You must write in chat or from command the door password to open it.");
						}
					}
				} else {
					// Unlike the door-click paths, locking from the sign requires the sign to
					// carry the marker and a name.
					sign = (Sign) interact.getClickedBlock().getState();
					if (sign.getLine(0).equalsIgnoreCase(getPrefix())) {
						if (!sign.getLine(1).equalsIgnoreCase("")) {
							getConfig().set(interact.getPlayer().getName() + ".IsOpeningADoor", false);
							saveConfig();
							// block was set above whenever door is non-null, so this is the same
							// lower half whose data was 4 or more.
							block.setData((byte) (block.getData() - 4));
							sign.setLine(2, ChatColor.RED + "Locked");
							sign.update();
							DoorData = 0;
							interact.getPlayer().playEffect(interact.getPlayer().getLocation(), Effect.DOOR_TOGGLE, 1);
						}
					}
				}
			}
			}
		}
	}
	
	@EventHandler
	public void onAsyncPlayerChat(AsyncPlayerChatEvent chat){
		// Only players with a pending attempt are affected; for them every chat line is taken as a
		// password and cancelled so it never reaches other players.
		if(getConfig().getBoolean(chat.getPlayer().getName() + ".IsOpeningADoor")){
			chat.setCancelled(true);
			// The chat event comes off the main thread: the door, its sign and the config change on the main thread
			getServer().getScheduler().runTask(this, () -> {
				Sign sign = signs.get(chat.getPlayer().getName());
				// The whole message is compared, ignoring case; unlike the command, underscores
				// are not turned into spaces.
				if (chat.getMessage().equalsIgnoreCase(
						getConfig().getString(sign.getLine(1) + ".Password"))) {
					getConfig().set(chat.getPlayer().getName() + ".IsOpeningADoor", false);
					saveConfig();
					Block block = chat.getPlayer().getWorld().getBlockAt(
							new Location(chat.getPlayer().getWorld(), getConfig().getDouble(
									chat.getPlayer().getName() + ".OpeningDoorLocation.X"),
									getConfig().getDouble(
											chat.getPlayer().getName() + ".OpeningDoorLocation.Y"),
									getConfig().getDouble(
											chat.getPlayer().getName() + ".OpeningDoorLocation.Z")));
				if(DoorData == 0){
					DoorData = block.getData();
				}
					// Same open step as the command: data below 4 gets 4 added, and a value of 4
					// or more is reported as already open.
					if (block.getData() < 4) {
						block.setData((byte) (block.getData() + 4));
						sign.setLine(2, ChatColor.GREEN + "Unlocked");
						sign.update();
						chat.getPlayer().playEffect(
								chat.getPlayer().getLocation(),
								Effect.DOOR_TOGGLE, 1);
						chat.getPlayer()
								.sendMessage(
										getPrefix()
												+ ChatColor.GREEN
												+ "The door password is correct and you opened the door.");
					} else {
						chat.getPlayer().sendMessage(
								getPrefix() + ChatColor.GREEN
										+ "The door is already open.");
					}
				} else {
					// A wrong guess ends the attempt, so the player's next chat line is sent
					// normally.
					getConfig().set(chat.getPlayer().getName() + ".IsOpeningADoor", false);
					saveConfig();
					chat.getPlayer().sendMessage(
							getPrefix() + ChatColor.RED
									+ "The door password is wrong.");
				}
			});
		}
	}

	@EventHandler
	public void onSignChange(SignChangeEvent signChange) {
		// Matching ignores case, so any capitalisation of [protecteddoors] or [pd] is accepted.
		if (signChange.getLine(0).equalsIgnoreCase("[protecteddoors]")
				|| signChange.getLine(0).equalsIgnoreCase("[ProtectedDoors]")
				|| signChange.getLine(0).equalsIgnoreCase("[pd]")
				|| signChange.getLine(0).equalsIgnoreCase("[PD]")) {

			// The tag is replaced by the colored prefix, which the interact handler later looks
			// for.
			signChange.setLine(0, getPrefix());
			if (!signChange.getLine(1).equalsIgnoreCase("")) {
				if (getConfig().contains(signChange.getLine(1) + ".Password")) {
					signChange.setLine(2, ChatColor.RED + "Locked");
					signChange.getPlayer().sendMessage(
							getPrefix() + ChatColor.RED
									+ "A protected door with this name already exists. The sign uses its password.");
					return;
				}
				getConfig().set(signChange.getLine(1) + ".Password", signChange.getLine(2));
				saveConfig();
				signChange.setLine(2, ChatColor.RED + "Locked");
				signChange.getPlayer().sendMessage(
						getPrefix() + ChatColor.GREEN
								+ "You created a protected door.");
			}
		}

	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent blockPlace){
		// Placing is blocked for the length of a pending attempt, which ends on the next password
		// guess from chat or command.
		if(getConfig().getBoolean(blockPlace.getPlayer().getName() + ".IsOpeningADoor")){
			blockPlace.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent blockBreak){
		// Same rule as for placing, tied to the same pending flag.
		if(getConfig().getBoolean(blockBreak.getPlayer().getName() + ".IsOpeningADoor")){
			blockBreak.setCancelled(true);
		}
	}

}
