package me.evverix;

import static me.evverix.StandIn.lines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TheListenerTest {
	/**
	 * JUnit gives each test a new empty folder, so no plug-in files carry over from one test to
	 * the next.
	 */
	@TempDir
	File dir;

	@Test
	public void enableWritesTheFilesAndFirstJoinShowsTheFirstJoinMessage() throws Exception {
		StandIn server = new StandIn(dir);
		String out = server.run("join alice");
		assertTrue(server.file("config.yml").exists() && server.file("data.yml").exists() && server.file("messages.yml").exists());
		assertTrue(out.contains("Essentials is NOT installed") && out.contains("placeholderAPI is NOT installed"), out);
		// One join of a new player gives only the first-join line, in place of the server's own
		// joined-the-game text.
		assertEquals("[chat] §dalice §5joined the server for the first time!\n", lines(out, "[chat]"));
	}

	@Test
	public void enableSeesEssentialsAndPlaceholderApiAndKeepsAnExistingConfig() throws Exception {
		StandIn server = new StandIn(dir).set("config.yml", "FirstJoinMessage", "Hello %playername% %player_name%");
		String out = server.run("join alice", "Essentials", "PlaceholderAPI");
		assertTrue(out.contains("Essentials is installed") && out.contains("You are using the placeholderAPI plugin"), out);
		assertEquals("[chat] Hello alice alice\n", lines(out, "[chat]"));
	}

	@Test
	public void firstJoinFillsInTheMessageAndRunsTheFirstJoinCommands() throws Exception {
		StandIn server = new StandIn(dir).set("config.yml", "FirstJoinMessage", "&aHi %playername% (%displayname%, %player_name%)");
		server.set("config.yml", "FirstJoinCommands", Arrays.asList("give %player% bread", "say hi %player%"));
		String out = server.run("join alice\nquit alice\njoin alice");
		// give and say are not plugin.yml commands, so dispatchCommand prints them, and they are
		// expected once, for the first join only.
		assertEquals("[console command] give alice bread\n[console command] say hi alice\n", lines(out, "[console command]"));
		// Without PlaceholderAPI, %player_name% stays as typed and %displayname% is the plain
		// name; the quit and the second join keep the server's own messages.
		assertEquals("[chat] §aHi alice (alice, %player_name%)\n[chat] §ealice left the game\n[chat] §ealice joined the game\n", lines(out, "[chat]"));
	}

	@Test
	public void returningPlayerGetsTheJoinMessageOfItsGroupOrTheDefault() throws Exception {
		StandIn server = new StandIn(dir).set("config.yml", "Groups.gold.JoinMessage", "&6Gold %playername%");
		server.set("config.yml", "Groups.silent.JoinMessage", "");
		String out = server.run("perm gus customjoins.GOLD\nperm sam CustomJoins.silent\n"
				+ "join gus\njoin gus\njoin sam\njoin sam\njoin dan\njoin dan");
		// sam's second join uses the empty silent message and shows no chat line at all. dan, in
		// no group, keeps the server's default line. The mixed-case permissions still reach their
		// groups.
		assertEquals("[chat] §dgus §5joined the server for the first time!\n[chat] §6Gold gus\n"
				+ "[chat] §dsam §5joined the server for the first time!\n"
				+ "[chat] §ddan §5joined the server for the first time!\n[chat] §edan joined the game\n", lines(out, "[chat]"));
	}

	@Test
	public void leaveShowsTheLeaveMessageOfTheGroupOrTheDefault() throws Exception {
		StandIn server = new StandIn(dir).set("config.yml", "Groups.gold.LeaveMessage", "&6Bye %displayname%");
		server.set("config.yml", "Groups.default.LeaveMessage", "");
		// dan's quit hits the empty default leave message and prints nothing, while gus gets the
		// gold line with his name as display name.
		String out = server.run("perm gus CustomJoins.gold\njoin gus\njoin gus\nquit gus\njoin dan\njoin dan\nquit dan");
		assertEquals("[chat] §dgus §5joined the server for the first time!\n[chat] §egus joined the game\n[chat] §6Bye gus\n"
				+ "[chat] §ddan §5joined the server for the first time!\n[chat] §edan joined the game\n", lines(out, "[chat]"));
	}

	@Test
	public void vipPlayerWithoutTogglePermissionGetsItsOwnMessages() throws Exception {
		StandIn server = new StandIn(dir).set("data.yml", "Players.vera.JoinMessage", "&bHi %playername%");
		server.set("data.yml", "Players.vera.LeaveMessage", "&bBye %playername%");
		server.set("data.yml", "Players.tom.JoinMessage", "&bTom's own");
		String out = server.run("perm Vera CustomJoins.vip\njoin Vera\nquit Vera\n"
				+ "perm tom CustomJoins.vip\nperm tom CustomJoins.toggle\njoin tom");
		// The data key is lower case, yet Vera's own messages are used and %playername% keeps
		// "Vera". tom also has the toggle permission but no stored Toggle, and he gets the
		// first-join default instead of his own message.
		assertEquals("[chat] §bHi Vera\n[chat] §bBye Vera\n[chat] §dtom §5joined the server for the first time!\n", lines(out, "[chat]"));
	}

	@Test
	public void storedToggleChoosesDefaultGroupOrOwnMessages() throws Exception {
		StandIn server = new StandIn(dir).set("config.yml", "Groups.gold.JoinMessage", "&6Gold join");
		server.set("config.yml", "Groups.gold.LeaveMessage", "&6Gold leave");
		String in = "";
		for (String[] player : new String[][] { { "tom", "default" }, { "tia", "Group" }, { "tess", "self" } }) {
			server.set("data.yml", "Players." + player[0] + ".JoinMessage", "own join");
			server.set("data.yml", "Players." + player[0] + ".LeaveMessage", "own leave");
			server.set("data.yml", "Players." + player[0] + ".Toggle", player[1]);
			in += "perm " + player[0] + " CustomJoins.toggle\nperm " + player[0] + " CustomJoins.vip\nperm " + player[0] + " CustomJoins.gold\n"
					+ "join " + player[0] + "\nquit " + player[0] + "\n";
		}
		// Expected: tom, on default, gets the server's own lines even on this first join; tia,
		// stored as "Group", gets the gold lines; tess gets the own messages.
		assertEquals("[chat] §etom joined the game\n[chat] §etom left the game\n[chat] §6Gold join\n[chat] §6Gold leave\n"
				+ "[chat] own join\n[chat] own leave\n", lines(new StandIn(dir).run(in), "[chat]"));
	}

	@Test
	public void joinAndLeaveCommandsRunWithPlaceholders() throws Exception {
		StandIn server = new StandIn(dir).set("config.yml", "Use-JoinCommands", true);
		server.set("config.yml", "JoinCommands", Arrays.asList("tell %playername% hi %displayname% %player_name%"));
		server.set("config.yml", "Use-LeaveCommands", true);
		server.set("config.yml", "LeaveCommands", Arrays.asList("say bye %displayname%"));
		// The nickname is set before the join, so %displayname% gives Nini while PlaceholderAPI's
		// %player_name% gives nia.
		String out = server.run("nick nia Nini\njoin nia\nquit nia", "Essentials", "PlaceholderAPI");
		assertEquals("[console command] tell nia hi Nini nia\n[console command] say bye Nini\n", lines(out, "[console command]"));
	}

	@Test
	public void spawnOnJoinTeleportsToTheStoredSpawnAndLeaveSendsToSpawn() throws Exception {
		StandIn server = new StandIn(dir).set("config.yml", "SpawnOnJoin", true);
		server.set("config.yml", "Spawn.x", 10.5).set("config.yml", "Spawn.y", 70).set("config.yml", "Spawn.z", -3.25);
		server.set("config.yml", "Spawn.pitch", 12.5).set("config.yml", "Spawn.yaw", 90).set("config.yml", "Spawn.world", "world");
		String out = server.run("join nia\nquit nia");
		// The values 70 and 90 print as 70.0 and 90.0 because Location keeps doubles and floats.
		assertEquals("[teleport] nia to world 10.5 70.0 -3.25 pitch 12.5 yaw 90.0\n", lines(out, "[teleport]"));
		// On quit the plug-in sends spawn as a console command, which the server only prints
		// because spawn is not a plugin.yml command.
		assertEquals("[console command] spawn nia\n", lines(out, "[console command]"));
	}

	@Test
	public void joinSoundPlaysAndAnUnknownSoundPlaysNothing() throws Exception {
		StandIn server = new StandIn(dir).set("config.yml", "Sound.PlayOnJoin", true);
		assertEquals("[sound] nia hears ENTITY_PLAYER_LEVELUP\n", lines(server.run("join nia"), "[sound]"));
		server.set("config.yml", "Sound.SoundName", "NO_SUCH_SOUND");
		String out = server.run("join nia");
		assertEquals("", lines(out, "[sound]"));
		// The second run builds a new Server with new players, and nia is expected to get the
		// first-join message again.
		assertEquals("[chat] §dnia §5joined the server for the first time!\n", lines(out, "[chat]"));
	}

	@Test
	public void essentialsNicknameIsTheDisplayName() throws Exception {
		StandIn server = new StandIn(dir).set("config.yml", "FirstJoinMessage", "%displayname% joined");
		assertEquals("[chat] Nini joined\n", lines(server.run("nick nia Nini\njoin nia", "Essentials"), "[chat]"));
	}
}
