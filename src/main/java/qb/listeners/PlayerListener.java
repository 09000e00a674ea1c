/*
 * Links player events to quest progress. When a player quits, a quest they hold is abandoned
 * unless its completion check passes. When a player kills an entity, a matching hunt quest gains
 * one kill and the killer gets a progress message. Quests are found through Quest's static lookup
 * by player.
 */
package qb.listeners;

import org.bukkit.ChatColor;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import qb.constants.QuestType;
import qb.core.Quest;

public class PlayerListener implements Listener {

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e) {
        Quest q = Quest.getQuestByPlayer(e.getPlayer());
        if (q != null && !q.checkCompletion(false)) {
            q.abandonQuest();
        }
    }
    @EventHandler
    public void onPlayerMobKill(EntityDeathEvent e) {
        LivingEntity victim = e.getEntity();
        // getKiller is null when no player caused the death, so environmental or mob kills never
        // count toward a quest.
        Player killer = victim.getKiller();

        if (killer != null) {
            Quest q = Quest.getQuestByPlayer(killer);
            // Only hunt quests not yet complete take progress, so kills after the target is reached
            // are ignored.
            if (q != null && q.getQuestType() == QuestType.HUNT && !q.checkCompletion(false)) {
                // The kill only counts when the victim's entity type equals the quest's mission
                // mob.
                if (victim.getType().equals(q.getMissionMob())) {

                    // add new progress to Quest
                    q.addHuntedCreatures(1);

                    killer.sendMessage(ChatColor.YELLOW + "[Quest Progress] " + q.getHuntedAmount() + " / " + q.getHuntRequirement() +" mobs killed.");
                    // This equality holds only on the kill that reaches the requirement. With 10
                    // required, the tenth kill rewrites the sign and announces completion.
                    if (q.getHuntedAmount() == q.getHuntRequirement()) {
                        q.setQuestSignText("Quest Complete", 2);
                        killer.sendMessage(ChatColor.GREEN + "[QB] Quest Complete!\nType /qb complete or see quest sign to receive rewards.");
                    }
                }
            }
        }
    }

}
