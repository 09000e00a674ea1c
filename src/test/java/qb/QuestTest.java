/*
 * Tests the quest life cycle on a board that spans x 0 to 8 at y 64, so signs placed at y 65 with
 * x from 1 to 7 lie on it. Alice may place, accept, complete and delete quests; bob may only
 * accept them. A sign's four lines are given split by "|", and "look" prints a block's type and
 * its lines. The tests cover creation and its rejections, accepting, abandoning, hunt and collect
 * progress, completion rewards, destroy-on-complete, removal by breaking, quitting, and ids across
 * reloads.
 */
package qb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QuestTest extends ServerTest {

	@BeforeEach
	void startWithABoard() {
		start(true);
		run("perm alice qb.place qb.accept qb.complete qb.delete", "perm bob qb.accept",
				"cmd alice qb sa", "click alice right 0 64 0", "click alice right 8 64 0");
	}

	@Test
	void creation() throws IOException {
		assertEquals("[alice] [QB] Mission requested.\n", run("sign alice 1 65 0 Hunt|3 zombie|Reward|diamond"));
		assertTrue(read("Quests.yml").contains("Quest0:\n  Sign:\n    Location:\n      world: world\n      x: 1.0\n"));
		// The quest type is saved upper-cased as HUNT, followed by the mission line and the reward
		// line of the sign.
		assertTrue(read("Quests.yml").contains("  Type: HUNT\n  Mission: 3 zombie\n  Reward: diamond\n"));
		// The second line is empty here.
		assertEquals("[alice] [QB] All lines must be filled!\n", run("sign alice 2 65 0 Hunt||Reward|diamond"));
		assertTrue(run("sign alice 3 65 0 Fetch|3 zombie|Reward|diamond").contains("[QB] The quest type or items written do not exist."));
		assertTrue(run("sign alice 4 65 0 Collect|5 unobtainium|Reward|diamond").contains("[QB] The quest type or items written do not exist."));
		// Bob lacks qb.place.
		assertEquals("[bob] [QB] You do not have the permission to place quests.\n", run("sign bob 5 65 0 Hunt|3 zombie|Reward|diamond"));
		// "zombies" in the plural is rejected, while "zombie" was accepted.
		assertTrue(run("sign alice 6 65 0 Hunt|3 zombies|Reward|diamond").contains("[QB] The quest type or items written do not exist."));
		// A mission without a count is rejected too.
		assertTrue(run("sign alice 7 65 0 Collect|dirt|Reward|diamond").contains("[QB] The quest type or items written do not exist."));
		// None of the rejected signs added an entry, so Quest0 stays the only one.
		assertFalse(read("Quests.yml").contains("Quest1"));
	}

	@Test
	void acceptDescriptionAndAbandon() {
		run("sign alice 1 65 0 Hunt|3 zombie|Reward|diamond");
		assertTrue(run("click alice right 1 65 0").startsWith("[alice] Quest Accepted!\n"));
		// Accepting replaces the third line, "Reward", with "Quest Taken".
		assertEquals("SIGN_POST Hunt|3 zombie|Quest Taken|diamond\n", run("look 1 65 0"));
		assertEquals("[bob] [Info] Quest already taken by alice\n", run("click bob right 1 65 0"));
		assertTrue(run("cmd alice qb description").contains("[alice] [Sign] I need you to hunt 3 zombie(s).\n"));
		// Alice kills a zombie before abandoning; the check on bob's count below shows that the
		// kill does not carry over.
		run("kill alice zombie");
		assertEquals("[alice] [QB] You have abandoned your quest.\n", run("cmd alice qb abandon"));
		// Abandoning puts "Reward" back on the third line.
		assertEquals("SIGN_POST Hunt|3 zombie|Reward|diamond\n", run("look 1 65 0"));
		assertEquals("[alice] [QB] You have no quests in progress.\n", run("cmd alice qb description"));
		run("click bob right 1 65 0");
		// Bob's count starts from his own kill, giving 1 of 3.
		assertEquals("[bob] [Quest Progress] 1 / 3 mobs killed.\n", run("kill bob zombie"));
	}

	@Test
	void huntCountsTheMissionMobOnly() {
		run("sign alice 1 65 0 Hunt|2 zombie|Reward|2 diamond", "click alice right 1 65 0");
		// A cow is not the mission mob, so the kill prints nothing.
		assertEquals("", run("kill alice cow"));
		assertEquals("[alice] [Warning] Quest not complete. (0/2 killed)\n", run("cmd alice qb complete"));
		assertEquals("[alice] [Quest Progress] 1 / 2 mobs killed.\n", run("kill alice zombie"));
		assertTrue(run("kill alice zombie").contains("[alice] [QB] Quest Complete!"));
		// On completion the third line becomes "Quest Complete". The reward "2 diamond" later
		// gives two diamonds.
		assertEquals("SIGN_POST Hunt|2 zombie|Quest Complete|2 diamond\n", run("look 1 65 0"));
		assertTrue(run("cmd alice qb complete").contains("You have received 2 diamond(s)."));
		assertEquals("[alice's inventory] [2 DIAMOND]\n", run("inv alice"));
	}

	@Test
	void collectTakesTheItemsAndNeedsAFreeSlot() {
		run("sign alice 1 65 0 Collect|5 dirt|Reward|2 iron_ingot", "click alice right 1 65 0", "give alice 3 dirt");
		// Kills print nothing for a collect quest.
		assertEquals("", run("kill alice zombie"));
		// Alice holds 3 of the 5 dirt, so clicking the sign again only warns.
		assertTrue(run("click alice right 1 65 0").contains("[Warning] Quest not complete. Check to see if you collected all items."));
		run("give alice 4 dirt");
		assertTrue(run("click alice right 1 65 0").contains("You have received 2 iron ingot(s)."));
		// With 7 dirt, completion takes 5 and leaves 2, beside the 2 iron ingots of the reward.
		assertEquals("[alice's inventory] [2 DIRT, 2 IRON_INGOT]\n", run("inv alice"));
		// Alice takes the same quest again and holds 5 dirt, and the stone is meant to fill her
		// inventory so that the reward has no free slot.
		run("click alice right 1 65 0", "give alice 3 dirt", "give alice 2176 stone");
		assertEquals("[alice] Inventory full.\n", run("cmd alice qb complete"));
	}

	@Test
	void destroyOnCompleteBreaksTheSign() throws IOException {
		// Turns Destroy_on_complete on in Core.yml; the "reload" that follows makes the plugin
		// read it.
		Files.writeString(file("Core.yml"), read("Core.yml").replace("Destroy_on_complete: false", "Destroy_on_complete: true"));
		// Alice completes by command while her inventory is full of stone; bob completes by
		// clicking his sign at x 2.
		run("reload", "sign alice 1 65 0 Hunt|1 pig|Reward|bread", "sign alice 2 65 0 Hunt|1 pig|Reward|bread", "click alice right 1 65 0",
				"click bob right 2 65 0", "kill alice pig", "kill bob pig", "give alice 2304 stone", "cmd alice qb complete", "click bob right 2 65 0");
		// Only bob's sign is broken to air; alice's sign still shows "Quest Complete".
		assertEquals("SIGN_POST Hunt|1 pig|Quest Complete|bread\nAIR\n", run("look 1 65 0", "look 2 65 0"));
		assertTrue(read("Quests.yml").contains("Quest0"));
		// Quest0, alice's quest, is still saved, while bob's Quest1 is gone.
		assertFalse(read("Quests.yml").contains("Quest1"));
	}

	@Test
	void breakingTheSignRemovesTheQuest() throws IOException {
		run("sign alice 1 65 0 Hunt|1 pig|Reward|bread");
		// Bob lacks qb.delete, so his break leaves the sign standing.
		assertEquals("SIGN_POST Hunt|1 pig|Reward|bread\n", run("break bob 1 65 0", "look 1 65 0"));
		assertEquals("[alice] [QB] Quest removed successfully!\n", run("break alice 1 65 0"));
		assertFalse(read("Quests.yml").contains("Quest0"));
	}

	@Test
	void quitAbandonsAnUnfinishedQuest() {
		run("sign alice 1 65 0 Hunt|1 pig|Reward|bread", "click alice right 1 65 0", "quit alice");
		// Quitting with the pig not yet killed puts "Reward" back, and bob can then accept the
		// quest.
		assertEquals("SIGN_POST Hunt|1 pig|Reward|bread\n", run("look 1 65 0"));
		assertTrue(run("click bob right 1 65 0").startsWith("[bob] Quest Accepted!\n"));
	}

	@Test
	void reloadBringsBoardsAndQuestsBack() {
		// A completed quest must not free its id, nor a removed one shift the ids of the quests saved after it.
		run("sign alice 1 65 0 Hunt|1 pig|Reward|bread", "sign alice 2 65 0 Hunt|1 cow|Reward|bread",
				"click alice right 1 65 0", "kill alice pig", "cmd alice qb complete",
				"sign alice 3 65 0 Hunt|1 zombie|Reward|bread", "break alice 1 65 0", "reload");
		// After the reload a new sign can still be placed beside the quests that were saved.
		assertEquals("[alice] [QB] Mission requested.\n", run("sign alice 4 65 0 Hunt|1 spider|Reward|bread"));
		run("reload");
		// After a second reload, bob can accept each sign from x 2 to x 4, so every one was loaded
		// back.
		for(int x = 2; x <= 4; x++)
			assertTrue(run("click bob right " + x + " 65 0").startsWith("[bob] Quest Accepted!\n"), "quest at x " + x);
		// A sign gone with no break event (burnt, say) leaves its entry, which must not shift the others.
		Bukkit.getServer().getWorld("world").getBlockAt(3, 65, 0).setType(Material.AIR);
		run("reload", "reload");
		// The step of 2 checks x 2 and x 4 and skips the emptied spot at x 3.
		for(int x = 2; x <= 4; x += 2)
			assertTrue(run("click bob right " + x + " 65 0").startsWith("[bob] Quest Accepted!\n"), "quest at x " + x);
	}
}
