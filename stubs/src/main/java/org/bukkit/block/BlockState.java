// Stand-in for Bukkit's BlockState: a copy of a block's data, written back by update().
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Rails;

public class BlockState {
    private final Block block;
    private MaterialData data = new MaterialData();

    BlockState(Block block) {
        this.block = block;
        switch (block.getType()) {
            case RAILS:
            case POWERED_RAIL:
            case DETECTOR_RAIL:
            case ACTIVATOR_RAIL:
                Rails rails = new Rails();
                rails.setDirection(block.railDirection, false);
                data = rails;
                break;
            default:
                break;
        }
    }

    public Material getType() {
        return block.getType();
    }

    public MaterialData getData() {
        return data;
    }

    public void setData(MaterialData data) {
        this.data = data;
    }

    /**
     * Writes back only a rail's direction and always returns true, where Bukkit's may return
     * false.
     */
    public boolean update() {
        if (data instanceof Rails) {
            block.railDirection = ((Rails) data).getDirection();
        }
        return true;
    }
}
