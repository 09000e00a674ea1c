/*
 * Tests board setup through console lines. Before each test alice gets qb.place and qb.gen. The
 * commands "qb sa", "qb setarea" and "qb setboardarea" are used interchangeably: each starts a
 * selection that two right clicks finish. "qb gen" and "qb generate" start a plank line the same
 * way. The checks cover the saved yaml, the rejected points, cancelling with a left click, and
 * which signs count as inside a board.
 */
package qb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BoardTest extends ServerTest {

	@BeforeEach
	void startWithPermissions() {
		start(true);
		run("perm alice qb.place qb.gen");
	}

	@Test
	void twoPointsOnOneLineSaveABoard() throws IOException {
		run("cmd alice qb sa", "click alice right 0 64 0");
		assertTrue(run("click alice right 4 64 0").contains("[alice] [QB] Board location created successfully!"));
		// The expected text follows CustomConfig.setLocation, which writes the world name and then
		// x as a double, so the click at x 0 is saved as "0.0".
		assertTrue(read("QuestBoards.yml").contains("Board0:\n  location1:\n    world: world\n    x: 0.0\n"));
	}

	@Test
	void rejectedPointsAndCancel() {
		run("cmd alice qb setarea", "click alice right 0 64 0");
		// The points (0,64,0) and (3,64,3) differ in both x and z, so they do not lie on one
		// horizontal line.
		assertTrue(run("click alice right 3 64 3").contains("[QB] Both points have to be on a single horizontal line."));
		run("click alice right 4 64 0", "cmd alice qb setboardarea");
		// The point at x 2 falls between x 0 and x 4, the ends of the board saved just before.
		assertTrue(run("click alice right 2 64 0").contains("[QB] This point is already part of another quest board."));
		assertEquals("[alice] [QB] Location selected at (5, 64, 0)\n", run("click alice right 5 64 0"));
		assertEquals("[alice] [QB] Board creation cancelled.\n", run("click alice left"));
		// A right click after the cancel prints nothing, which shows that the selection ended.
		assertEquals("", run("click alice right 5 64 3"));
	}

	@Test
	void generationBuildsPlanksOnTheLine() {
		// Bob has no qb.gen, so neither his command nor his click prints anything.
		assertEquals("", run("cmd bob qb gen", "click bob right 0 64 0"));
		run("cmd alice qb generate", "click alice right 0 64 2", "click alice right 0 64 0");
		// The points at z 2 and z 0 give planks at z 0, 1 and 2, both ends included; z 3 stays
		// air.
		assertEquals("WOOD\nWOOD\nWOOD\nAIR\n", run("look 0 64 0", "look 0 64 1", "look 0 64 2", "look 0 64 3"));
		run("cmd alice qb sa", "click alice right 2 64 5", "click alice right 4 64 5");
		run("cmd alice qb gen", "click alice left", "cmd alice qb sa", "click alice right 2 64 7", "click alice right 4 64 7");
		assertEquals("AIR\nAIR\n", run("look 3 64 5", "look 3 64 7"));
	}

	@Test
	void onlySignsBetweenThePointsMakeQuests() {
		run("cmd alice qb sa", "click alice right 0 64 0", "click alice right 4 64 0");
		// The sign at x 5 lies past the board's end at x 4 and prints nothing, while x 4 itself
		// counts.
		assertEquals("", run("sign alice 5 65 0 Hunt|3 zombie|Reward|diamond"));
		assertEquals("[alice] [QB] Mission requested.\n", run("sign alice 4 65 0 Hunt|3 zombie|Reward|diamond"));
	}
}
