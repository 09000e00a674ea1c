/*
 * Tests the update command against a local HTTP site. Each test writes one fake jar into a folder,
 * serves that folder through UpdateSite, and points the qb.updater.host property at the site, so
 * Updater asks it instead of the public host. "qb update" and "qb noupdate" are then run from the
 * console.
 */
package qb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.UpdateSite;

class UpdateTest extends ServerTest {

	private HttpServer site;

	/**
	 * Starts the server against an update site whose newest file is the jar given.
	 */
	private void startWithSite(String jar, String gameVersion) throws IOException {
		Path files = Files.createDirectories(dir.resolve("site"));
		// The jar's content is its own name, so the download check below can compare the bytes.
		Files.writeString(files.resolve(jar), "jar " + jar);
		site = UpdateSite.start(0, files.toFile(), gameVersion);
		// The property is set before start(true), so the plugin starts against this site;
		// getAddress gives the port the site actually bound.
		System.setProperty("qb.updater.host", "http://127.0.0.1:" + site.getAddress().getPort());
		start(true);
		run("");
	}

	@AfterEach
	void stopSite() {
		site.stop(0);
		// Resets the host to a local address, so a later test does not fall back to the public
		// default.
		System.setProperty("qb.updater.host", "http://127.0.0.1:9");
	}

	@Test
	void theSameVersionNeedsNoUpdate() throws IOException {
		startWithSite("QuestBoard-1.0.jar", "CB 1.7.10-R0.1");
		assertEquals("[console] No update required.\n", run("qb update"));
		// Bob, a player without the needed permission, is answered as if the option did not exist.
		assertEquals("[bob] Option update not found.\n", run("cmd bob qb update"));
	}

	@Test
	void aNewerVersionForThisServerDownloadsAtOnce() throws IOException {
		startWithSite("QuestBoard-1.1.jar", "CB 1.7.10-R0.1");
		assertTrue(run("qb update").startsWith("[console] Downloading update CB 1.7.10-R0.1.\n"));
		// The download takes the plugin file's name, here its classes folder's.
		assertEquals("jar QuestBoard-1.1.jar", Files.readString(dir.resolve("plugins/update/classes")));
	}

	@Test
	void aNewerVersionForAnotherServerAsksAgain() throws IOException {
		startWithSite("QuestBoard-1.1.jar", "CB 1.7.9-R0.2");
		String warning = run("qb update");
		assertTrue(warning.startsWith("[console] [QB] The new update is for minecraft 1.7.9\n[console] [QB] You currently have: 1.7.1\n"), warning);
		// "qb noupdate" cancels the pending update, so the next "qb update" warns again.
		assertEquals("[console] [QB] Update cancelled.\n", run("qb noupdate"));
		assertEquals(warning, run("qb update"));
		// A second "qb update" right after the warning downloads.
		assertTrue(run("qb update").startsWith("[console] Downloading update CB 1.7.9-R0.2.\n"));
		assertTrue(Files.exists(dir.resolve("plugins/update/classes")));
	}

	@Test
	void theConfigCanTurnTheUpdaterOff() throws IOException {
		startWithSite("QuestBoard-1.1.jar", "CB 1.7.10-R0.1");
		// Replaces the whole of Core.yml with the updater turned off, and "reload" reads the
		// change.
		Files.writeString(file("Core.yml"), "updater: false\n");
		run("reload");
		assertEquals("[console] This option is disabled in the config file.\n", run("qb update"));
	}
}
