package lantevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each test starts the stand-in server, which loads LanteVia from plugin.yml, and types players' actions. */
public class LanteViaTest {
	/**
	 * Look output for the closed Home door: lower half data 1, then the sign's four lines joined
	 * by |, with the password shown as Locked.
	 */
	private static final String CLOSED_DOOR = "IRON_DOOR_BLOCK 1\nWALL_SIGN 0\n[ProtectedDoors] |Home|Locked|\n";
	/** A second protected door, closed, at 5 64 0 with its sign south of the upper half. */
	private static final String[] SHED = { "Alice place IRON_DOOR_BLOCK 5 64 0 1", "Alice place IRON_DOOR_BLOCK 5 65 0 8",
			"Alice sign 5 65 1 [pd]|Shed|hammer|" };

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(plugins.getRoot(), new PrintStream(printed, true, "UTF-8"), "Alice", "Bob", "Carol");
	}

	/** Types the lines and returns what the server printed, colour codes left out. */
	private String type(String... lines) throws Exception {
		printed.reset();
		for (String line : lines)
			server.act(line);
		return printed.toString("UTF-8").replaceAll("\u00a7.", "");
	}

	/** Builds a closed iron door at 0 64 0 with a [pd] sign east of its upper half. */
	private String door(String password) throws Exception {
		// Lower half data 1 is closed; the tests see opening add 4 (1 to 5, 0 to 4) and closing
		// take it off again. The upper half's 8 marks it as the top.
		return type("Alice place IRON_DOOR_BLOCK 0 64 0 1", "Alice place IRON_DOOR_BLOCK 0 65 0 8",
				"Alice sign 1 65 0 [pd]|Home|" + password + "|");
	}

	private FileConfiguration config() throws Exception {
		return FileConfiguration.load(new File(plugins.getRoot(), "LanteVia/config.yml"));
	}

	@Test
	public void enableEndsStaleOpeningStatesAndSavedPasswordOpensAfterRestart() throws Exception {
		door("open sesame");
		type("Alice click 0 65 0");
		assertTrue(config().getBoolean("Alice.IsOpeningADoor"));

		// A second server on the same folder, without Alice: its enable must clear her stale
		// opening state.
		server = new Server(plugins.getRoot(), new PrintStream(printed, true, "UTF-8"), "Bob");
		assertFalse(config().getBoolean("Alice.IsOpeningADoor"));
		// A third server with all players: Alice's chat passes as plain chat, and Home stays taken
		// because its password was saved.
		start();
		assertTrue(type("Alice chat hi").contains("<Alice> hi"));
		assertTrue(door("other").contains("already exists"));
		// door() rebuilt the blocks in the new world even though its sign got the already-exists
		// reply, so this click asks for the saved password.
		type("Alice click 0 65 0");
		assertTrue(type("Alice chat open sesame").contains("you opened the door"));
	}

	@Test
	public void infoCommandsAndUnknownCommand() throws Exception {
		String list = type("Alice /pd");
		assertTrue(list.contains("Alice is told: [ProtectedDoors] Commands:"));
		assertTrue(list.contains("/pd password <doorpassword>: Write the door password from command."));
		assertTrue(type("Alice /pd about").contains("[ProtectedDoors] ProtectedDoors 1.4\nAlice is told: [ProtectedDoors] by"));
		assertTrue(type("Alice /pd improvements").contains("[ProtectedDoors] Improvements:\nAlice is told: [ProtectedDoors] 1. "));
		assertEquals("Alice is told: [ProtectedDoors] This command does not exist in this version.\n", type("Alice /pd fly"));
	}

	@Test
	public void signCreatesProtectedDoor() throws Exception {
		// The password is saved under the door's name, and the sign shows Locked instead of it.
		assertTrue(door("open sesame").contains("Alice is told: [ProtectedDoors] You created a protected door."));
		assertEquals("open sesame", config().getString("Home.Password"));
		assertEquals(CLOSED_DOOR, type("look 0 64 0", "look 1 65 0"));
	}

	@Test
	public void signsWithoutHeaderOrNameSaveNothing() throws Exception {
		// Neither sign is taken and nothing is printed: one has a [door] header, the other an
		// empty name line.
		assertEquals("", type("Alice sign 1 65 0 [door]|Home|secret|", "Alice sign 2 65 0 [PD]||secret|"));
		assertFalse(config().contains("Home"));
		assertEquals("WALL_SIGN 0\n[door]|Home|secret|\n", type("look 1 65 0"));
	}

	@Test
	public void signWithExistingNameKeepsFirstPassword() throws Exception {
		door("open sesame");
		// Bob's sign has no door beside it, yet it is still rewritten as Locked while the first
		// password stays.
		String second = type("Bob sign 5 65 5 [ProtectedDoors]|Home|other|", "look 5 65 5");
		assertTrue(second.contains("Bob is told: [ProtectedDoors] A protected door with this name already exists."));
		assertTrue(second.endsWith("[ProtectedDoors] |Home|Locked|\n"));
		assertEquals("open sesame", config().getString("Home.Password"));
	}

	@Test
	public void clickOnUpperHalfLowerHalfOrSignAsksForPassword() throws Exception {
		door("open sesame");
		String[][] clicks = { { "Alice", "0 65 0" }, { "Bob", "0 64 0" }, { "Carol", "1 65 0" } };
		for (String[] click : clicks) {
			String player = click[0];
			assertEquals(player + " is told: [ProtectedDoors] This door is protected. You must write in chat or from command the door password to open it.\n"
					+ "PlayerInteractEvent of " + player + " was cancelled\n", type(player + " click " + click[1]));
			FileConfiguration config = config();
			assertTrue(config.getBoolean(player + ".IsOpeningADoor"));
			// Whichever block was clicked, the saved location is the lower half, 0 64 0.
			assertEquals(0, config.getDouble(player + ".OpeningDoorLocation.X"), 0);
			assertEquals(64, config.getDouble(player + ".OpeningDoorLocation.Y"), 0);
			assertEquals(0, config.getDouble(player + ".OpeningDoorLocation.Z"), 0);
		}
	}

	@Test
	public void passwordInChatOpensDoorOnce() throws Exception {
		door("open sesame");
		type(SHED);
		type("Alice click 0 65 0", "Bob click 0 65 0", "Carol click 5 65 0");
		String opened = type("Alice chat Open Sesame", "look 0 64 0", "look 1 65 0");
		assertEquals("AsyncPlayerChatEvent of Alice was cancelled\nAlice sees effect DOOR_TOGGLE 1\n"
				+ "Alice is told: [ProtectedDoors] The door password is correct and you opened the door.\n"
				+ "IRON_DOOR_BLOCK 5\nWALL_SIGN 0\n[ProtectedDoors] |Home|Unlocked|\n", opened);
		assertEquals("<Alice> hi\n", type("Alice chat hi"));
		// Bob, still waiting on Home, is told it is open, and it stays at 5 rather than closing.
		assertTrue(type("Bob chat open sesame", "look 0 64 0").endsWith("The door is already open.\nIRON_DOOR_BLOCK 5\n"));
	}

	@Test
	public void passwordCommandOpensDoorWithUnderscoreAsSpace() throws Exception {
		door("open sesame");
		type(SHED);
		type("Alice click 0 64 0", "Bob click 0 64 0", "Carol click 5 65 0");
		// Open_Sesame matches open sesame: underscores stand for spaces and case is ignored.
		String opened = type("Alice /pd password Open_Sesame", "look 0 64 0", "look 1 65 0");
		assertTrue(opened.contains("Alice sees effect DOOR_TOGGLE 1\nAlice is told: [ProtectedDoors] The door password is correct and you opened the door.\n"));
		assertTrue(opened.endsWith("IRON_DOOR_BLOCK 5\nWALL_SIGN 0\n[ProtectedDoors] |Home|Unlocked|\n"));
		assertEquals("<Alice> hi\n", type("Alice chat hi"));
		assertTrue(type("Bob /pd password open_sesame").contains("The door is already open."));
	}

	@Test
	public void doorDataZeroOpensOnceAndClosesAgain() throws Exception {
		door("open sesame");
		type("Alice place IRON_DOOR_BLOCK 0 64 0 0", "Alice click 0 65 0", "Bob click 0 65 0", "Alice chat open sesame");
		// Home was placed again with data 0; opening took it to 4, and Bob's correct password
		// leaves it there.
		assertTrue(type("Bob chat open sesame", "look 0 64 0").endsWith("already open.\nIRON_DOOR_BLOCK 4\n"));
		// Clicking the open door's sign closes it, 4 back to 0.
		assertTrue(type("Alice click 1 65 0", "look 0 64 0").endsWith("IRON_DOOR_BLOCK 0\n"));
	}

	@Test
	public void passwordCommandWithoutPasswordOrDoor() throws Exception {
		assertEquals("Alice is told: [ProtectedDoors] There is no door to open.\n", type("Alice /pd password x"));
		door("open sesame");
		type("Alice click 0 65 0");
		// With a door waiting, the bare command gives its usage line.
		assertEquals("Alice is told: [ProtectedDoors] /pd password <doorpassword>: Write the door password from command.\n", type("Alice /pd password"));
	}

	@Test
	public void wrongPasswordByChatOrCommandEndsOpeningState() throws Exception {
		door("open sesame");
		type("Alice click 0 65 0");
		assertEquals("AsyncPlayerChatEvent of Alice was cancelled\nAlice is told: [ProtectedDoors] The door password is wrong.\n", type("Alice chat hello"));
		// The wrong guess ended Alice's opening state: her chat passes and her place is not
		// cancelled.
		assertEquals("<Alice> hi\n", type("Alice chat hi", "Alice place IRON_DOOR_BLOCK 3 64 3 0"));
		type("Alice click 0 65 0");
		assertEquals("Alice is told: [ProtectedDoors] The door password is wrong.\n", type("Alice /pd password hello"));
		// A wrong guess by command ends the state too, so this break goes through.
		assertEquals("AIR 0\n", type("Alice break 3 64 3", "look 3 64 3"));
		assertTrue(type("look 0 64 0").startsWith("IRON_DOOR_BLOCK 1"));
	}

	@Test
	public void clickOnOpenDoorOrSignClosesIt() throws Exception {
		door("open sesame");
		type(SHED);
		String[][] clicks = { { "Bob", "0 65 0" }, { "Carol", "0 64 0" }, { "Bob", "1 65 0" } };
		for (String[] click : clicks) {
			String player = click[0];
			// Each round Alice opens Home, then the player starts waiting on Shed.
			type("Alice click 0 65 0", "Alice chat open sesame", player + " click 5 65 0");
			// Clicking the open Home closes it (5 to 1, sign back to Locked) with no message and
			// no cancelled click; Shed stays at 1 and the player's wait on it ends.
			assertEquals(player + " sees effect DOOR_TOGGLE 1\n" + CLOSED_DOOR + "IRON_DOOR_BLOCK 1\n",
					type(player + " click " + click[1], "look 0 64 0", "look 1 65 0", "look 5 64 0"));
			assertFalse(config().getBoolean(player + ".IsOpeningADoor"));
		}
	}

	@Test
	public void buildingIsHeldBackOnlyForPlayerOpeningADoor() throws Exception {
		door("open sesame");
		type("Alice click 0 65 0");
		// Alice, who waits on a door, can neither place nor break; Bob can do both.
		assertEquals("BlockPlaceEvent of Alice was cancelled\nAIR 0\n", type("Alice place IRON_DOOR_BLOCK 3 64 3 0", "look 3 64 3"));
		assertEquals("IRON_DOOR_BLOCK 0\n", type("Bob place IRON_DOOR_BLOCK 3 64 3 0", "look 3 64 3"));
		assertEquals("BlockBreakEvent of Alice was cancelled\nIRON_DOOR_BLOCK 0\n", type("Alice break 3 64 3", "look 3 64 3"));
		assertEquals("AIR 0\n", type("Bob break 3 64 3", "look 3 64 3"));
	}
}
