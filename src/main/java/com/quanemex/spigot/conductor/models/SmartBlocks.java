/*
 * Keeps an in-memory registry of SmartBlock and SmartRail instances keyed by Coordinates.key, and
 * answers lookups by position or by metadata value. Blocks enter only through updateBlock;
 * getOrNew hands back an unregistered instance when none exists, and the caller must pass it to
 * updateBlock to keep it. Removing a registered block also asks the plugin settings to write out
 * all block metadata again.
 */
package com.quanemex.spigot.conductor.models;

import com.quanemex.spigot.conductor.Conductor;
import com.quanemex.spigot.conductor.metadata.ConductorMetadata;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class SmartBlocks {

    private final Conductor plugin;

    public SmartBlocks(Conductor plugin) {
        this.plugin = plugin;
    }

    /**
     * The key is the block's world:x:y:z string, so there is one entry per block position.
     */
    private final Map<String, SmartBlock> blocks = new HashMap<>();

    /**
     * Both branches end the same way: the new instance takes the key, and any earlier instance for
     * that position, with its metadata, is dropped.
     */
    public void updateBlock(SmartBlock sb) {
        String key = sb.getKey();
        if (blocks.containsKey(key)) {
            blocks.replace(key, sb);
        } else {
            blocks.put(key, sb);
        }
    }

    public void remove(Block b) {
        if (b == null) {
            return;
        }
        String key = Coordinates.key(b);
        if (blocks.containsKey(key)) {
            blocks.remove(key);
            // The settings write happens only when a block was actually registered at that
            // position.
            plugin.settings.putAllBlockMetadata();
            plugin.debug("removed SmartBlock: {0}", key);
        }
    }

    /**
     * Returns the first match in HashMap iteration order, so when several blocks share the value,
     * which one is returned is not defined; returns null if none match.
     */
    SmartBlock getByMetadataValue(ConductorMetadata data, String value) {
        for (SmartBlock sb : blocks.values()) {
            if (value.equals(sb.getMetadata(data))) {
                return sb;
            }
        }
        return null;
    }

    SmartBlock getClosestBlockWithMetadata(ConductorMetadata data, Object value, Location loc) {
        SmartBlock closestBlock = null;
        // Starting at 8.0 limits the search to blocks closer than 8 blocks; a match at exactly 8.0
        // or farther is ignored, and null is returned. With matches at 3 and 5 blocks, the 3-block
        // one wins.
        double distance = 8.0;
        for (SmartBlock sb : blocks.values()) {
            if (value.equals(sb.getMetadata(data))) {
                double d = loc.distance(sb.getLocation());
                if (d < distance) {
                    closestBlock = sb;
                    distance = d;
                }
            }
        }
        return closestBlock;
    }

    /**
     * Builds a fresh map from block key to metadata string, holding only the blocks that have the
     * entry.
     */
    public Map<String, String> getAllBlocksWithMetadata(ConductorMetadata data) {
        Map<String, String> mb = new HashMap<>();
        blocks.values().stream()
                .filter((sb) -> sb.hasMetadata(data))
                .forEach((sb) -> mb.put(sb.getKey(), sb.getMetadata(data)));
        return mb;
    }

    boolean hasMetadata(String key, ConductorMetadata data) {
        SmartBlock b = blocks.get(key);
        return b != null && b.hasMetadata(data);
    }

    public SmartBlock getOrNone(Block b) {
        return blocks.get(Coordinates.key(b));
    }

    public SmartBlock getOrNone(Location loc) {
        return blocks.get(Coordinates.key(loc));
    }

    /**
     * Rail materials get a SmartRail so callers can cast them to rails; a newly made object is not
     * stored.
     */
    public SmartBlock getOrNew(Block b) {
        if (SmartRail.isRail(b)) {
            return blocks.getOrDefault(Coordinates.key(b), new SmartRail(plugin, b));
        }
        return blocks.getOrDefault(Coordinates.key(b), new SmartBlock(plugin, b));
    }

    public SmartBlock getBlock(ConductorMetadata metadata, String name) {
        return blocks.values().stream()
                .filter((sb) -> name.equals(sb.getMetadata(metadata)))
                .findFirst().orElse(null);
    }

    /**
     * Returns null both when no block has the value and when the matching block is not a rail.
     */
    public SmartRail getRail(ConductorMetadata metadata, String name) {
        SmartBlock sb = getBlock(metadata, name);
        if (sb instanceof SmartRail) {
            return (SmartRail) sb;
        }
        return null;
    }
}
