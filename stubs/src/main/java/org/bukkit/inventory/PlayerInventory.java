// Stand-in for a Bukkit player inventory: 36 slots, stacks of at most 64.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has 36 slots that hold only a material and an amount, and every stack stops at 64, while Bukkit
 * uses each material's own maximum stack size.
 */
public class PlayerInventory {

	private final ItemStack[] slots = new ItemStack[36];

	/**
	 * Fills stacks of the same type first, then empty slots; returns what did not fit, by argument index.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for(int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for(int pass = 0; pass < 2; pass++)
				for(int s = 0; s < slots.length && amount > 0; s++) {
					// Stacks match on material alone, while Bukkit also compares durability and
					// item meta.
					if(pass == 0 ? slots[s] == null || slots[s].getType() != items[i].getType() : slots[s] != null)
						continue;
					if(slots[s] == null)
						slots[s] = new ItemStack(items[i].getType(), 0);
					int moved = Math.min(amount, 64 - slots[s].getAmount());
					slots[s].setAmount(slots[s].getAmount() + moved);
					amount -= moved;
				}
			if(amount > 0)
				left.put(i, new ItemStack(items[i].getType(), amount));
		}
		return left;
	}

	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for(int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for(int s = 0; s < slots.length && amount > 0; s++)
				if(slots[s] != null && slots[s].getType() == items[i].getType()) {
					int moved = Math.min(amount, slots[s].getAmount());
					slots[s].setAmount(slots[s].getAmount() - moved);
					amount -= moved;
					if(slots[s].getAmount() == 0)
						slots[s] = null;
				}
			if(amount > 0)
				left.put(i, new ItemStack(items[i].getType(), amount));
		}
		return left;
	}

	public boolean containsAtLeast(ItemStack item, int amount) {
		for(ItemStack stack : slots)
			if(stack != null && stack.getType() == item.getType())
				amount -= stack.getAmount();
		return amount <= 0;
	}

	public int firstEmpty() {
		for(int s = 0; s < slots.length; s++)
			if(slots[s] == null)
				return s;
		return -1;
	}

	@Override
	public String toString() {
		List<String> stacks = new ArrayList<String>();
		for(ItemStack stack : slots)
			if(stack != null)
				stacks.add(stack.toString());
		return stacks.toString();
	}
}
