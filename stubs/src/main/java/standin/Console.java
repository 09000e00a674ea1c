// Stand-in for a Bukkit server's console: reads one line at a time and acts out players, blocks and
// mobs for the plugins (see the README for the lines it takes).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class Console {

	private final Server server;
	private final CommandSender console = message -> Bukkit.getServer().print("[console] " + message);

	public Console(File folder, boolean vault, File... extraPlugins) {
		server = new Server(folder, vault, extraPlugins);
	}

	/**
	 * Handles one console line and returns what was printed since the last line (the first time, the start too).
	 */
	public String handle(String line) {
		String[] words = line.trim().split(" +");
		try {
			switch(words[0]) {
			case "":
				break;
			case "perm":
				for(int i = 2; i < words.length; i++)
					server.getServicesManager().getRegistration(Permission.class).getProvider().playerAdd(server.getPlayer(words[1]), words[i]);
				break;
			case "cmd":
				server.dispatchCommand(server.getPlayer(words[1]), line.trim().split(" +", 3)[2]);
				break;
			case "click":
				Block clicked = words.length > 3 ? block(words, 3) : null;
				Action action = Action.valueOf(words[2].toUpperCase() + "_CLICK_" + (clicked == null ? "AIR" : "BLOCK"));
				server.getPluginManager().callEvent(new PlayerInteractEvent(server.getPlayer(words[1]), action, clicked));
				break;
			case "sign":
				Block block = block(words, 2);
				block.setType(Material.SIGN_POST);
				String[] lines = {"", "", "", ""}, given = line.trim().split(" +", 6)[5].split("\\|", -1);
				System.arraycopy(given, 0, lines, 0, Math.min(given.length, lines.length));
				SignChangeEvent change = new SignChangeEvent(block, server.getPlayer(words[1]), lines);
				server.getPluginManager().callEvent(change);
				if(!change.isCancelled()) {
					Sign sign = (Sign) block.getState();
					for(int i = 0; i < lines.length; i++)
						sign.setLine(i, change.getLine(i));
					sign.update();
				}
				break;
			case "break":
				BlockBreakEvent broken = new BlockBreakEvent(block(words, 2), server.getPlayer(words[1]));
				server.getPluginManager().callEvent(broken);
				// The block becomes air and drops no items, while a Bukkit server in survival mode
				// drops the block's items.
				if(!broken.isCancelled())
					broken.getBlock().setType(Material.AIR);
				break;
			case "kill":
				// The dead entity has only a type and a killer, with no location, health or drops.
				server.getPluginManager().callEvent(new EntityDeathEvent(new LivingEntity(EntityType.valueOf(words[2].toUpperCase()), server.getPlayer(words[1]))));
				break;
			case "give":
				server.getPlayer(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[3].toUpperCase()), Integer.parseInt(words[2])));
				break;
			case "inv":
				server.print("[" + words[1] + "'s inventory] " + server.getPlayer(words[1]).getInventory());
				break;
			case "look":
				BlockState state = block(words, 1).getState();
				server.print(state.getType() + (state instanceof Sign ? " " + String.join("|", ((Sign) state).getLines()) : ""));
				break;
			case "quit":
				Player quitting = server.getPlayer(words[1]);
				server.getPluginManager().callEvent(new PlayerQuitEvent(quitting));
				server.removePlayer(quitting);
				break;
			case "reload":
				server.reload();
				break;
			case "stop":
				server.getPluginManager().disablePlugins();
				break;
			default:
				server.dispatchCommand(console, line);
			}
		} catch(RuntimeException e) {
			server.print("Could not read the line: " + e);
		}
		return server.takeOutput();
	}

	private Block block(String[] words, int from) {
		return server.getWorld("world").getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}

	/**
	 * Starts the server in the folder given; lines come from standard input until "stop" or its end.
	 */
	public static void main(String[] args) throws IOException {
		Console console = new Console(new File(args[0]), !Arrays.asList(args).contains("--without-vault"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop"))
			console.handle(line);
		console.handle("stop");
	}
}
