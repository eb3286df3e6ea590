// Stand-in for Bukkit's Material: the block types Conductor names, and AIR for empty blocks.
package org.bukkit;

public enum Material {
    AIR, RAILS, POWERED_RAIL, DETECTOR_RAIL, ACTIVATOR_RAIL, CARPET, SIGN, SIGN_POST, WALL_SIGN
}
