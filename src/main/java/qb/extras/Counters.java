/*
 * Shared per-sender step count for the two-step console update confirmation.
 */
package qb.extras;

import java.util.HashMap;

import org.bukkit.command.CommandSender;

public class Counters {

	public static HashMap<CommandSender, Integer> updateCmdExecuted = new HashMap<CommandSender, Integer>();
	
}
