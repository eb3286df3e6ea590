/*
 * Turns a location into text: a readable world-and-block description, and a compact world:x:y:z
 * key that SmartBlocks and SmartCart use to index blocks and compare positions. Keys are built
 * from block coordinates, so every point inside one block gives the same key. location() turns a
 * key back into a location at the block's corner.
 */
package com.quanemex.spigot.conductor.models;

import java.text.MessageFormat;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

public class Coordinates {
    private final Location loc;

    public Coordinates(Location loc) {
        this.loc = loc;
    }

    public String toString() {
        return MessageFormat.format("World: {0} X:{1}, Y:{2}, Z:{3}",
                loc.getWorld().getName(),
                String.valueOf(loc.getBlockX()),
                String.valueOf(loc.getBlockY()),
                String.valueOf(loc.getBlockZ())
        );
    }

    /**
     * Takes a Coordinates, so it overloads rather than overrides Object.equals; it matches on
     * world name and block coordinates only, so two points in the same block compare equal.
     */
    public boolean equals(Coordinates that) {
        return that != null && this.loc.getWorld().getName().equals(that.loc.getWorld().getName()) &&
                this.loc.getBlockX() == that.loc.getBlockX() &&
                this.loc.getBlockY() == that.loc.getBlockY() &&
                this.loc.getBlockZ() == that.loc.getBlockZ();
    }

    public static String key(Block b) {
        return key(b.getLocation());
    }

    static String key(Entity e) {
        return key(e.getLocation());
    }

    // Parses a key of the form "world:x:y:z" back into a location.
    public static Location location(JavaPlugin plugin, String key) {
        // Needs at least four colon-separated parts, with integers in parts 1 to 3; otherwise the
        // array indexing or parseInt throws.
        String[] c = key.split(":");
        return new Location(plugin.getServer().getWorld(c[0]),
                Integer.parseInt(c[1]),
                Integer.parseInt(c[2]),
                Integer.parseInt(c[3]));
    }

    /**
     * Passing the numbers as strings keeps MessageFormat from grouping digits, so X 1234 stays
     * 1234 rather than 1,234 and location() can still parse the key.
     */
    public static String key(Location bl) {
        return MessageFormat.format("{0}:{1}:{2}:{3}",
                bl.getWorld().getName(),
                String.valueOf(bl.getBlockX()),
                String.valueOf(bl.getBlockY()),
                String.valueOf(bl.getBlockZ()));
    }
}
