/*
 * Runs quest boards through sign and click events. Writing a sign on a board posts a quest, and
 * breaking it removes the quest. Right-clicking it accepts the quest, or lets the holder check or
 * complete it. Board selection state lives in BoardFactory's static maps keyed by player:
 * playersSelecting counts the points picked, location1Holder and location2Holder keep those
 * points, and playersGeneratingBoards marks players whose board also gets a built structure. Each
 * interaction event first goes to sign handling and then to board selection.
 */
package qb.listeners;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import qb.constants.QuestType;
import qb.core.Quest;
import qb.extras.Tools;
import qb.handlers.BoardFactory;
import qb.handlers.PermissionHandler;
import qb.handlers.QuestBoardHandler;

public class SignListener implements Listener {

    @EventHandler
    public void onSignCreation(SignChangeEvent e) {
    // Non-sign blocks leave here, before the cast to Sign below, which would fail on them.
    if (!Tools.isBlockASign(e.getBlock()))
      return;
	Sign sign = (Sign)e.getBlock().getState();
      // check if board
	  if (QuestBoardHandler.isOnQuestBoard(sign.getLocation())) {
        // Lines are copied into the sign state one at a time. An empty line returns at once, so
        // earlier lines may already be copied, but no quest is created.
        for (int i = 0; i < e.getLines().length; i++) {
          if (e.getLines()[i].equals("")) {
            e.getPlayer().sendMessage(ChatColor.RED + "[QB] All lines must be filled!");
            return;
          } else sign.setLine(i, e.getLines()[i]);
        }
        // Check for permissions
        if (PermissionHandler.permissionHandler.checkPermission(e.getPlayer(), PermissionHandler.PLACE)) {
        try {
            QuestType type = QuestType.valueOf(e.getLine(0).toUpperCase());
            QuestBoardHandler.createNewQuest(sign, type, sign.getLine(1), sign.getLine(3));
            e.getPlayer().sendMessage(ChatColor.GREEN + "[QB] Mission requested.");
          } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e2) {
            e.getPlayer().sendMessage(ChatColor.RED + "[QB] The quest type or items written do not exist. Available quest types:");
            e.getPlayer().sendMessage(ChatColor.RED + "[QB] - Hunt");
            e.getPlayer().sendMessage(ChatColor.RED + "[QB] - Collect");
            e.getPlayer().sendMessage(ChatColor.RED + "[QB] - Craft");
          }
        } else e.getPlayer().sendMessage(ChatColor.RED + "[QB] You do not have the permission to place quests.");
	  }
  }

  @EventHandler
  public void onSignBreak(BlockBreakEvent e) {
    // The same guard as in sign creation keeps the cast below valid.
    if (!Tools.isBlockASign(e.getBlock())) return;
    Sign sign = (Sign) e.getBlock().getState();

    // Breaking a board's quest sign without permission is cancelled, so the sign stays with its quest.
    if (QuestBoardHandler.isOnQuestBoard(sign.getLocation())) {
        // A board sign with no quest breaks normally for anyone. Only a sign that holds a quest
        // checks the delete permission.
        Quest q = Quest.getQuestBySign(sign);
        if (q != null) {
            if (PermissionHandler.permissionHandler.checkPermission(e.getPlayer(), PermissionHandler.DELETE)) {
                q.removeQuest();
                e.getPlayer().sendMessage(ChatColor.GREEN + "[QB] Quest removed successfully!");
            } else e.setCancelled(true);
        }
    }
  }

  @EventHandler
  public void onPlayerInteraction(PlayerInteractEvent e) {
      // Both handlers run on every interaction. Cancelling the event in the first does not stop
      // the second.
      executeSignInteraction(e);
      executeBoardSelectionAndGeneration(e);
  }

  private void executeBoardSelectionAndGeneration(PlayerInteractEvent e) {
      Player player = e.getPlayer();

      // Only players with a selecting entry are handled. The value is how many points they have
      // chosen so far.
      if (BoardFactory.playersSelecting.containsKey(player)) {
          // Left-clicking air cancels selection and generation and clears both held points, so a
          // later selection starts from zero.
          if (e.getAction() == Action.LEFT_CLICK_AIR) {
              BoardFactory.playersSelecting.remove(player);
              BoardFactory.playersGeneratingBoards.remove(player);
              BoardFactory.location1Holder.remove(player);
              BoardFactory.location2Holder.remove(player);
              player.sendMessage(ChatColor.YELLOW + "[QB] Board creation cancelled.");
              return;
          }
          if (BoardFactory.playersSelecting.get(player) < 2) {
              // Clicks that hit no block cannot select a point
              if (e.getClickedBlock() == null) return;
              Location point = e.getClickedBlock().getLocation();
              if (!QuestBoardHandler.isOnQuestBoard(point)) {
                  // A count of 0 stores the first point. A count of 1 checks the new point against
                  // the first and stores it as the second.
                  if (BoardFactory.playersSelecting.get(player) == 0) {
                      BoardFactory.location1Holder.put(player, point);
                  } else {
                      // Prevents two block-to-block points
                      // since we only want to build horizontally
                      Location previousPoint = BoardFactory.location1Holder.get(player);
                      // A second point is rejected if it differs from the first in both X and Z,
                      // or matches it in both. For example, (0,64,0) and (5,70,0) pass because
                      // only X differs, while (0,64,0) and (5,64,3) fail. Y is never compared.
                      if ((previousPoint.getBlockX() != point.getBlockX() && previousPoint.getBlockZ() != point.getBlockZ())
                              ||
                              (previousPoint.getBlockX() == point.getBlockX() && previousPoint.getBlockZ() == point.getBlockZ())) {
                          player.sendMessage(ChatColor.RED + "[QB] Both points have to be on a single horizontal line.");
                          player.sendMessage(ChatColor.RED + "[QB] Please select a different 2nd point.");
                          return;
                      }
                      BoardFactory.location2Holder.put(player, point);
                  }
                  // The count rises only after a point is accepted, so a rejected click leaves it
                  // as it was and the player can click again.
                  BoardFactory.playersSelecting.put(player, BoardFactory.playersSelecting.get(player) + 1);

                  player.sendMessage("[QB] Location selected at (" + point.getBlockX() + ", " + point.getBlockY() + ", " + point.getBlockZ() + ")");
                  // At two points the board is built from the held locations. The structure is
                  // generated afterwards, and only for players flagged in playersGeneratingBoards.
                  if (BoardFactory.playersSelecting.get(player) == 2) {
                      BoardFactory.createBoard(player);
                      if (BoardFactory.playersGeneratingBoards.contains(player)) {
                          BoardFactory.generateBoardStructure(player);
                      }
                  }
              } else {
                  player.sendMessage(ChatColor.RED + "[QB] This point is already part of another quest board.");
                  player.sendMessage(ChatColor.RED + "[QB] Please select a different point.");
              }
          } else {
              // A count already at two means both points are set, so the next interaction just
              // ends selection mode for the player.
              BoardFactory.playersSelecting.remove(player);
          }
      }
  }

    private void executeSignInteraction(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        Action action = e.getAction();
        // Only right-clicks on a block are handled here; left-clicks and clicks on air are
        // ignored.
        if (action != Action.RIGHT_CLICK_BLOCK) return;
        if (!Tools.isBlockASign(e.getClickedBlock())) return;
        Sign s = (Sign) e.getClickedBlock().getState();
        // A sign with no quest is skipped, and the event is left uncancelled.
        Quest q = Quest.getQuestBySign(s);

        if (q != null) {
            if (PermissionHandler.permissionHandler.checkPermission(player, PermissionHandler.ACCEPT)) {
                // if q is available
                if (!q.isQuestInProgress()) {
                  // A free quest is bound to the clicking player, who is then shown its
                  // description.
                  q.registerQuestTo(player);
                  player.sendMessage(ChatColor.AQUA + "Quest Accepted!");
                  q.sendQuestDescription(player);
                } // If q isnt available, only the player that took it
                  // can interact with it to check for its progress
                else {
                    // questsInProgress maps each taken quest to its holder. Only that player can
                    // check progress or complete the quest.
                    if (Quest.questsInProgress.get(q).equals(player)) {
                        // check for completion
                        if (q.checkCompletion(true)) q.completeQuest();
                        else q.sendQuestDescription(player);
                    } else player.sendMessage(ChatColor.RED + "[Info] Quest already taken by " + Quest.questsInProgress.get(q).getDisplayName());
                }
          } else player.sendMessage(ChatColor.RED + "[QB] You do not have the permission to interact with mission requests.");
          // Every click on a quest sign is cancelled, including one refused for lack of
          // permission, so the block's normal right-click action does not run.
          e.setCancelled(true);
        }
    }

}
