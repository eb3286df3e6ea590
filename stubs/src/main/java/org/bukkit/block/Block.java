// Stand-in for Bukkit's Block: a material at fixed coordinates, and for a rail the direction it keeps.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    BlockFace railDirection = BlockFace.NORTH;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    /** Host: places a block of that material. */
    public void setType(Material type) {
        this.type = type;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public BlockState getState() {
        return new BlockState(this);
    }

    /**
     * Nothing drops here, while Bukkit drops the block's items.
     */
    public boolean breakNaturally() {
        type = Material.AIR;
        return true;
    }
}
