/*
 * Checks plugin enabling. With Vault present, enabling writes Core.yml with its defaults and
 * creates Quests.yml and QuestBoards.yml, and "qb" answers on the console. Without Vault, the
 * plugin logs a severe message and disables itself.
 */
package qb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {

	@Test
	void enableWritesTheConfigsAndRegistersQb() throws IOException {
		start(true);
		assertTrue(read("Core.yml").contains("updater: true\nDestroy_on_complete: false\n"));
		assertTrue(Files.exists(file("Quests.yml")) && Files.exists(file("QuestBoards.yml")));
		run("");
		assertEquals("[console] [QB] Correct syntax is /qb [flag].\n", run("qb"));
		assertEquals("[console] Option nope not found.\n", run("qb nope"));
	}

	@Test
	void withoutVaultThePluginDisablesItself() {
		start(false);
		String output = run("qb");
		assertTrue(output.contains("[QuestBoard] SEVERE: Vault plugin is required, yet was no found. Disabling QuestBoard.\n"), output);
		// A disabled plugin's command is skipped by the server's isEnabled check in
		// dispatchCommand, so "qb" reaches the unknown-command message.
		assertTrue(output.endsWith("[console] Unknown command. Type \"help\" for help.\n"), output);
	}
}
