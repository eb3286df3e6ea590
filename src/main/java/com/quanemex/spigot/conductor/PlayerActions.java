/*
 * Handles block clicks by players and decides between using a smart block and editing one. A click
 * without the Rail Tool only acts on smart blocks: a railhead-destination block sends a cart, and
 * any smart block cancels the click. With the tool, a right-click writes the player's pending
 * command onto the block and saves that section. A sneaking left-click shows the block's data, and
 * a plain left-click breaks a rail or smart block and unregisters it. A per-player record of the
 * last accepted click filters repeat clicks on one block.
 */
package com.quanemex.spigot.conductor;

import com.quanemex.spigot.conductor.metadata.ConductorMetadata;
import com.quanemex.spigot.conductor.models.SmartBlock;
import com.quanemex.spigot.conductor.models.SmartRail;

import java.text.MessageFormat;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

class PlayerActions {


    /**
     * Records the block of the last accepted click and the time 500 ms after it, when repeat
     * clicks there stop being ignored.
     */
    private static class PlayerEvent {
        Block block;
        Instant debounceEndTime;

        public PlayerEvent(Block b) {
            block = b;
            debounceEndTime = Instant.now().plusMillis(500);
        }
    }

    /**
     * Static and keyed by player UUID, so one record per player is kept across clicks and
     * overwritten by each accepted click.
     */
    private static final Map<UUID, PlayerEvent> playerEvents = new HashMap<>();


    static void interact(Conductor plugin, PlayerInteractEvent event) {
        plugin.debug("interact");
        Block cb = event.getClickedBlock();
        // Clicks that hit no block have no clicked block and are ignored.
        if (cb == null) {
            return;
        }
        Player p = event.getPlayer();
        if (!isMyEvent(plugin, p)) {
            plugin.debug("Not my event");
            SmartBlock sb = plugin.smartBlocks.getOrNone(cb);
            if (sb != null) {
                if (sb.hasMetadata(ConductorMetadata.railheaddestination)) {
                    MinecartActions.sendCartFromRailHead(plugin, sb.getMetadata(ConductorMetadata.railheaddestination));
                }
                event.setCancelled(true);
            }
            return;
        }
        Commands.PlayerCommand playerCommand = plugin.commands.getPlayerCommand(p);
        PlayerEvent pe = playerEvents.get(p.getUniqueId());
        // ignore repeated clicks on the same block shortly after a command was applied
        if (pe != null && playerCommand.metaKey == null && pe.block.getLocation().equals(cb.getLocation()) && pe.debounceEndTime.isAfter(Instant.now())) {
            plugin.debug("metakey debounce");
            return;
        }


        playerEvents.put(p.getUniqueId(), new PlayerEvent(cb));
        // Cancelling stops the normal result of a Rail Tool click, such as breaking or using the
        // block.
        event.setCancelled(true);

        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            plugin.debug("Setting block metadata");
            setBlockMetadata(plugin, p, playerCommand, cb);
        } else if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
            SmartBlock sb = plugin.smartBlocks.getOrNone(cb);
            if (p.isSneaking()) {
                if (sb == null) {
                    p.sendMessage("Block is not a smart block.");
                } else {
                    p.sendMessage("SmartBlock data: " + sb.toString());
                }
            } else if (SmartRail.isRail(cb) || sb != null) {
                plugin.debug("removing smartblock");
                cb.breakNaturally();
                plugin.smartBlocks.remove(cb);
            }
        }
    }

    /**
     * The block's type must match what the metadata kind requires, with null allowing any block.
     * On success, the key is cleared but the value kept, so the player has to type a new command
     * before the next edit.
     */
    private static void setBlockMetadata(Conductor plugin, Player p, Commands.PlayerCommand playerCommand, Block cb) {
        ConductorMetadata metadata = playerCommand.metaKey;
        if (metadata == null) {
            p.sendMessage("Enter a rail command before trying to set a block.");
            return;
        }
        String value = playerCommand.metaValue;

        Material blockMaterial = cb.getType();
        // Both sign variants count as SIGN so they match kinds that require signs.
        if (blockMaterial == Material.WALL_SIGN || blockMaterial == Material.SIGN_POST) {
            blockMaterial = Material.SIGN;
        }
        if (metadata.requiredMaterialType != null && metadata.requiredMaterialType != blockMaterial) {
            p.sendMessage("Command can only be used on " + metadata.blockType);
        } else {
            SmartBlock smartBlock = plugin.smartBlocks.getOrNew(cb);
            smartBlock.setMetadata(metadata, value);
            plugin.smartBlocks.updateBlock(smartBlock);
            plugin.settings.saveSection(metadata);
            p.sendMessage(MessageFormat.format("Created {0}{1} at {2}", metadata.description, value, smartBlock));
            playerCommand.metaKey = null;
            plugin.commands.putPlayerCommand(p, playerCommand);
        }
    }

    static void interactEntity(Conductor plugin, PlayerInteractEntityEvent event) {

    }


    /**
     * Only the display name of the item in the main hand is checked, so any item named exactly
     * "Rail Tool" counts as the tool.
     */
    private static boolean isMyEvent(Conductor plugin, Player p) {
        ItemStack tool = p.getInventory().getItemInMainHand();
        if (tool == null) {
            plugin.debug("no tool");
            return false;
        }
        plugin.debug("tool: {0}", tool);
        ItemMeta im = tool.getItemMeta();
        if (im == null) {
            plugin.debug("no item meta");
            return false;
        }
        if (!tool.getItemMeta().hasDisplayName()) {
            plugin.debug("no display name");
            return false;
        }
        String displayName = tool.getItemMeta().getDisplayName();
        plugin.debug("tool: {0}", displayName);
        return im.getDisplayName().equals("Rail Tool");
    }

}
