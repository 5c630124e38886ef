package me.evverix.commands;

import static me.evverix.StandIn.lines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import me.evverix.StandIn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CJTest {
	/**
	 * The plug-in's reply prefix; CJATest imports it to build its expected lines.
	 */
	static final String PREFIX = "§7[§6Custom Joins§7]§r ";

	@TempDir
	File dir;

	@Test
	public void helpShowsTheToggleLinesOnlyWithTheTogglePermission() throws Exception {
		String out = new StandIn(dir).run("ann /cj\nperm tim CustomJoins.toggle\ntim /CJ");
		assertEquals(4, lines(out, "[to ann]").split("\n").length);
		// tim types /CJ in capitals, which getPluginCommand lower-cases. He gets ann's four help
		// lines plus one toggle line; replacing ann by tim in her lines makes the prefixes match.
		assertEquals(lines(out, "[to ann]").replace("ann", "tim") + "[to tim] §5/CJ Toggle §3- Switches between your group, your own and the default messages\n",
				lines(out, "[to tim]"));
	}

	@Test
	public void setJoinAndSetLeaveStoreTheOwnMessagesInSelfMode() throws Exception {
		StandIn server = new StandIn(dir);
		String out = server.run("perm Ann CustomJoins.vip\nAnn /cj setjoin Hello &a%playername%\nAnn /cj setleave Bye\njoin Ann\nquit Ann");
		assertEquals("[to Ann] " + PREFIX + "§3Your join message has been set to 'Hello §a%playername%§3'\n"
				+ "[to Ann] " + PREFIX + "§3Your leave message has been set to 'Bye§3'\n", lines(out, "[to Ann]"));
		// setjoin also stores the toggle as self, under the lower-cased name ann.
		assertEquals("self", server.get("data.yml", "Players.ann.Toggle"));
		assertEquals("[chat] Hello §aAnn\n[chat] Bye\n", lines(out, "[chat]"));
	}

	@Test
	public void withoutTheVipPermissionSetJoinSetLeaveAndResetAreRefused() throws Exception {
		StandIn server = new StandIn(dir);
		String out = server.run("bob /cj setjoin sneaky\nbob /cj setleave sneaky\nbob /cj reset");
		assertEquals(3, lines(out, "[to bob] " + PREFIX + "§cInvalid Permissions!").split("\n").length);
		assertNull(server.get("data.yml", "Players.bob"));
	}

	@Test
	public void resetRemovesTheOwnMessagesAndTheToggle() throws Exception {
		StandIn server = new StandIn(dir).set("data.yml", "Players.ann.JoinMessage", "own");
		server.set("data.yml", "Players.ann.Toggle", "self");
		String out = server.run("perm ann CustomJoins.vip\nann /cj reset\njoin ann\njoin ann");
		assertEquals("[to ann] " + PREFIX + "§3Your join and leave messages have been removed\n", lines(out, "[to ann]"));
		// reset drops the whole entry, so ann's joins give the first-join line and then the
		// server's default line.
		assertNull(server.get("data.yml", "Players.ann"));
		assertEquals("[chat] §dann §5joined the server for the first time!\n[chat] §eann joined the game\n", lines(out, "[chat]"));
	}

	@Test
	public void toggleCyclesThroughGroupSelfAndDefault() throws Exception {
		StandIn server = new StandIn(dir).set("config.yml", "Groups.gold.JoinMessage", "Gold join");
		String out = server.run("perm tg CustomJoins.toggle\nperm tg CustomJoins.vip\nperm tg CustomJoins.gold\n"
				+ "tg /cj toggle\ntg /cj setjoin Own\ntg /cj toggle\ntg /cj toggle\ntg /cj toggle\njoin tg\njoin tg\n"
				+ "perm nn CustomJoins.toggle\nnn /cj toggle\nno /cj toggle");
		String to = "[to tg] " + PREFIX + "§3You now use ";
		assertEquals(to + "the default messages\n" + "[to tg] " + PREFIX + "§3Your join message has been set to 'Own§3'\n"
				+ to + "the default messages\n" + to + "your group messages\n" + to + "your own messages\n", lines(out, "[to tg]"));
		assertEquals("[chat] Own\n[chat] Own\n", lines(out, "[chat]"));
		// The prefix "[to n" also catches player no, who lacks the toggle permission, so the
		// single expected line shows that he is sent nothing.
		assertEquals("[to nn] " + PREFIX + "§cYou have no group or own messages to toggle to\n", lines(out, "[to n"));
	}
}
