package qb;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Runs the plugin's compiled classes in the stand-in server, in a fresh server folder, through console lines.
 */
abstract class ServerTest {

	/**
	 * A fresh server folder for each test, so no yml file carries over.
	 */
	@TempDir
	Path dir;
	Console console;

	Console start(boolean vault) {
		// target/classes is loaded as the plugin, so the main classes must be compiled first; the
		// plugin's file name is then "classes".
		return console = new Console(dir.toFile(), vault, new File("target/classes"));
	}

	/**
	 * @return What the lines printed.
	 */
	String run(String... lines) {
		StringBuilder output = new StringBuilder();
		for(String line : lines)
			output.append(console.handle(line));
		return output.toString();
	}

	Path file(String name) {
		// The plugin's data folder inside the server folder.
		return dir.resolve("plugins/QuestBoard/" + name);
	}

	String read(String name) throws IOException {
		return Files.readString(file(name));
	}
}
