// Stand-in for Bukkit's Rails: the direction a rail lies in (slopes are not modelled).
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Rails extends MaterialData {
    private BlockFace direction = BlockFace.NORTH;

    public BlockFace getDirection() {
        return direction;
    }

    public void setDirection(BlockFace face, boolean isOnSlope) {
        direction = face;
    }
}
