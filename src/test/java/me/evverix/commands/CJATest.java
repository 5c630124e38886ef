package me.evverix.commands;

import static me.evverix.StandIn.lines;
import static me.evverix.commands.CJTest.PREFIX;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import me.evverix.StandIn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CJATest {
	/**
	 * Put in front of a script so that player ad holds the admin permission before any of his
	 * commands.
	 */
	static final String ADMIN = "perm ad CustomJoins.admin\n";

	@TempDir
	File dir;

	@Test
	public void withoutTheAdminPermissionEveryCommandIsRefusedAndDoesNothing() throws Exception {
		StandIn server = new StandIn(dir);
		String out = server.run("pat /cja\npat /cja creategroup gold\npat /cja setplayer join bob hi");
		// Each of the three refused commands gives exactly one reply, the invalid-permissions
		// line; the second count shows that pat is sent nothing else.
		assertEquals(3, lines(out, "[to pat] " + PREFIX + "§cInvalid Permissions!").split("\n").length);
		assertEquals(3, lines(out, "[to pat]").split("\n").length);
		assertNull(server.get("config.yml", "Groups.gold"));
		assertNull(server.get("data.yml", "Players.bob"));
	}

	@Test
	public void adminHelpAndUnknownOrIncompleteCommandsThatDoNothing() throws Exception {
		String out = new StandIn(dir).run(ADMIN + "ad /cja\nad /cja bogus\nad /cja creategroup\nad /cja joincmd add\nad /cja setgroup kick gold x");
		assertEquals(12, lines(out, "[to ad]").split("\n").length);
		assertTrue(out.contains("[to ad] §5/CJA Reload §3- Reloads the config\n"), out);
	}

	@Test
	public void reloadRereadsTheFilesFromDisk() throws Exception {
		// start rather than run keeps one server alive, so files can be changed on disk between
		// typed batches and only the reload can pick them up.
		StandIn server = new StandIn(dir).start();
		server.type(ADMIN + "pat /cja");
		server.set("messages.yml", "invalid-permissions", "No way").set("config.yml", "FirstJoinMessage", "Fresh %playername%");
		server.set("data.yml", "Players.zed.JoinMessage", "Zed's own");
		// type returns everything printed so far, the first batch included.
		String out = server.type("ad /cja reload\npat /cja\njoin amy\nperm zed CustomJoins.vip\njoin zed");
		// After the reload, the refusal to pat uses the new invalid-permissions text from
		// messages.yml.
		assertTrue(out.contains("[to ad] " + PREFIX + "§3Config (1.5.2) Reloaded!\n[to pat] " + PREFIX + "No way\n"), out);
		assertEquals("[chat] Fresh amy\n[chat] Zed's own\n", lines(out, "[chat]"));
	}

	@Test
	public void setSpawnStoresTheLocationAndSpawnTeleportsThere() throws Exception {
		StandIn server = new StandIn(dir);
		String out = server.run(ADMIN + "tp ad 5 65.5 -7\nad /cja setspawn\ntp ad 100 70 100\nad /cja spawn");
		assertEquals("65.5", server.get("config.yml", "Spawn.y"));
		assertEquals("world", server.get("config.yml", "Spawn.world"));
		// Only the /cja spawn teleport shows, back to the stored 5, 65.5, -7, with pitch and yaw 0
		// as the tp line left them.
		assertEquals("[teleport] ad to world 5.0 65.5 -7.0 pitch 0.0 yaw 0.0\n", lines(out, "[teleport]"));
	}

	@Test
	public void groupsAreCreatedSetAndDeleted() throws Exception {
		StandIn server = new StandIn(dir);
		String out = server.run(ADMIN + "ad /cja creategroup Gold\nad /cja setgroup join gold Gold &6%playername%\n"
				+ "ad /cja setgroup leave GOLD Bye %displayname%\nperm gus CustomJoins.gold\njoin gus\njoin gus\nquit gus\n"
				+ "ad /cja deletegroup gold\njoin gus");
		assertTrue(out.contains("[to ad] " + PREFIX + "§3Join Messages created for Gold\n"), out);
		// Gold, gold and GOLD all reach one group. replaceFirst drops gus's first-join line, and
		// after deletegroup gus gets the server's default again.
		assertEquals("[chat] Gold §6gus\n[chat] Bye gus\n[chat] §egus joined the game\n", lines(out, "[chat]").replaceFirst(".*\n", ""));
		assertNull(server.get("config.yml", "Groups.gold.JoinMessage"));
	}

	@Test
	public void playerMessagesAreSetAndDeleted() throws Exception {
		StandIn server = new StandIn(dir);
		String out = server.run(ADMIN + "ad /cja setplayer join Bob Bob &bjoins\nad /cja setplayer leave bob Bob leaves\n"
				+ "perm bob CustomJoins.vip\njoin bob\nquit bob\nad /cja deleteplayer bob\njoin bob");
		// deleteplayer removes bob's whole data entry, so his last join falls back to the server's
		// default line.
		assertEquals("[chat] Bob §bjoins\n[chat] Bob leaves\n[chat] §ebob joined the game\n", lines(out, "[chat]"));
		assertNull(server.get("data.yml", "Players.bob"));
	}

	@Test
	public void joinCommandListNumbersTheCommandsFromOne() throws Exception {
		StandIn server = new StandIn(dir).set("config.yml", "JoinCommands", Arrays.asList("say hi", "give %playername% cake"));
		String out = server.run(ADMIN + "ad /cja joincmd list");
		// Commands are numbered from 1 and shown with a leading slash.
		assertEquals("[to ad] §6ID   §6Command\n[to ad] §c1    §3/say hi\n[to ad] §c2    §3/give %playername% cake\n", lines(out, "[to ad]"));
	}
}
