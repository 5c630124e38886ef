package me.evverix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TheListenerTest {
	@TempDir
	File dir;

	@Test
	public void enableWritesTheFilesAndFirstJoinShowsTheFirstJoinMessage() throws Exception {
		StandIn server = new StandIn(dir);
		String out = server.run("join alice");
		assertTrue(server.file("config.yml").exists() && server.file("data.yml").exists() && server.file("messages.yml").exists());
		assertTrue(out.contains("[chat] §dalice §5joined the server for the first time!\n"), out);
	}
}
