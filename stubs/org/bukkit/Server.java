// Stand-in for a Minecraft server running the Bukkit API: no such server can run here. It makes one world and
// the players named on its command line, loads the plug-in that plugin.yml names, enables it, then takes one
// player's action a line from standard input (see the README) and prints what the players are shown.
// Like a real server, it calls the chat event off its main thread, and its world takes changes only from that thread.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final World world = new World();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PrintStream out;
	private final JavaPlugin plugin;
	private final Map<?, ?> commands;

	public Server(File pluginsFolder, PrintStream out, String... playerNames) throws Exception {
		this.out = out;
		for (String name : playerNames)
			players.put(name, new Player(name, world, out));
		Map<?, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class).newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		Server server = new Server(new File("plugins"), out, args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.act(line);
			} catch (RuntimeException e) {
				out.println("error: " + e);
			}
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** Does one typed line: a player's action, or a look at a block. */
	public void act(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("look") && words.length == 4) {
			Block block = blockAt(words, 1);
			out.println(block.getType() + " " + block.getData());
			if (block.getType() == Material.WALL_SIGN) {
				Sign sign = (Sign) block.getState();
				out.println(sign.getLine(0) + "|" + sign.getLine(1) + "|" + sign.getLine(2) + "|" + sign.getLine(3));
			}
			return;
		}
		Player player = players.get(words[0]);
		String action = words.length > 1 ? words[1] : "";
		if (player == null) {
			out.println("No such player: " + words[0]);
		} else if (action.startsWith("/") && commands.containsKey(action.substring(1))) {
			String name = action.substring(1);
			plugin.onCommand(player, new Command(name), name, Arrays.copyOfRange(words, 2, words.length));
		} else if (action.equals("chat") && words.length > 2) {
			String text = line.trim().split(" +", 3)[2];
			if (callOffMainThread(new AsyncPlayerChatEvent(player, text)))
				out.println("<" + player.getName() + "> " + text);
		} else if (action.equals("place") && words.length == 7) {
			Block block = blockAt(words, 3);
			if (call(new BlockPlaceEvent(player))) {
				block.setType(Material.valueOf(words[2]));
				block.setData(Byte.parseByte(words[6]));
			}
		} else if (action.equals("break") && words.length == 5) {
			Block block = blockAt(words, 2);
			if (call(new BlockBreakEvent(player))) {
				block.setType(Material.AIR);
				block.setData((byte) 0);
			}
		} else if (action.equals("sign") && words.length > 5) {
			Block block = blockAt(words, 2);
			block.setType(Material.WALL_SIGN);
			String[] lines = { "", "", "", "" };
			String[] typed = line.trim().split(" +", 6)[5].split("\\|", -1);
			System.arraycopy(typed, 0, lines, 0, Math.min(4, typed.length));
			SignChangeEvent event = new SignChangeEvent(player, lines);
			if (call(event)) {
				Sign sign = (Sign) block.getState();
				for (int i = 0; i < 4; i++)
					sign.setLine(i, event.getLine(i));
				sign.update();
			}
		} else if (action.equals("click") && words.length == 5) {
			call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, blockAt(words, 2)));
		} else {
			out.println("Unknown action: " + line);
		}
		scheduler.runTasks();
	}

	private Block blockAt(String[] words, int first) {
		return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]),
				Integer.parseInt(words[first + 2]));
	}

	/** Calls the event and prints it when it was cancelled; true when it was not. */
	private boolean call(Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled())
			out.println(event.getClass().getSimpleName() + " of " + event.getPlayer().getName() + " was cancelled");
		return !event.isCancelled();
	}

	/** Calls the event on another thread and waits for it. */
	private boolean callOffMainThread(Event event) {
		FutureTask<Boolean> task = new FutureTask<Boolean>(() -> call(event));
		new Thread(task).start();
		try {
			return task.get();
		} catch (ExecutionException e) {
			throw new RuntimeException(e.getCause());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
