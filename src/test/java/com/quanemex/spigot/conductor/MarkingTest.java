/*
 * Checks how the Rail Tool marks blocks: the confirmation message and the config.yml entry keyed
 * world:x:y:z, the material a command demands, and inspection by sneaking left-click. It also
 * covers removal by left-click or breaking, and which saved blocks return after a restart.
 */
package com.quanemex.spigot.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.Test;

public class MarkingTest extends ServerFixture {

    @Test
    public void markBlockIsToldAndSaved() throws Exception {
        mark("/railstation Central", block(4, 64, 3, Material.DETECTOR_RAIL));
        assertEquals("Created a station named: Central at SmartRail Block: World: world X:4, Y:64, Z:3 : station:Central",
                told(alex));
        // The saved key joins the world name and block coordinates with colons, and the value is
        // the station's name.
        assertTrue(config().contains("world:4:64:3: Central"));
    }

    @Test
    public void wrongMaterialNothingArmedAndDebounce() {
        Block rail = block(1, 64, 0, Material.RAILS);
        mark("/railstation Central", rail);
        assertEquals("Command can only be used on a detector rail", told(alex));

        Block carpet = block(2, 64, 0, Material.CARPET);
        mark("/railplatform Central", carpet);
        click(alex, Action.RIGHT_CLICK_BLOCK, carpet);
        // The extra click on the carpet just marked leaves the platform confirmation as Alex's
        // last message.
        assertTrue(told(alex).startsWith("Created a platform"));

        click(alex, Action.RIGHT_CLICK_BLOCK, rail);
        // The earlier marking used up the armed command, so clicking the rail now asks for a new
        // one.
        assertEquals("Enter a rail command before trying to set a block.", told(alex));
    }

    @Test
    public void inspectWithSneakingLeftClick() {
        mark("/railcleaner", block(1, 64, 0, Material.DETECTOR_RAIL));
        // Bea inspects while sneaking; for a cleaner, the value after the type is empty.
        bea.setSneaking(true);
        click(bea, Action.LEFT_CLICK_BLOCK, world.getBlockAt(1, 64, 0));
        assertEquals("SmartBlock data: SmartRail Block: World: world X:1, Y:64, Z:0 : cleaner:", told(bea));
        click(bea, Action.LEFT_CLICK_BLOCK, block(2, 64, 0, Material.RAILS));
        assertEquals("Block is not a smart block.", told(bea));
    }

    @Test
    public void removeByLeftClickAndByBreaking() throws Exception {
        Block station = block(4, 64, 3, Material.DETECTOR_RAIL);
        Block platform = block(5, 64, 3, Material.CARPET);
        mark("/railstation Central", station);
        mark("/railplatform Central", platform);

        // Without sneaking, Bea's left click removes the smart block: it becomes air and its key
        // leaves config.yml.
        click(bea, Action.LEFT_CLICK_BLOCK, station);
        assertEquals(Material.AIR, station.getType());
        assertFalse(config().contains("world:4:64:3"));

        server.getPluginManager().callEvent(new BlockBreakEvent(platform));
        assertFalse(config().contains("world:5:64:3"));
    }

    @Test
    public void restoreKeepsOnlyBlocksOfTheRequiredMaterialInLoadedWorlds() throws Exception {
        mark("/railstation Central", block(4, 64, 3, Material.DETECTOR_RAIL));
        mark("/railstation North", block(8, 64, 3, Material.DETECTOR_RAIL));
        // The far world is not created again after restart, so its saved station has no loaded
        // world.
        Block far = server.createWorld("far").getBlockAt(0, 64, 0);
        far.setType(Material.DETECTOR_RAIL);
        mark("/railstation Far", far);
        restart();
        // The new world is empty, so blocks are set before enabling; (8, 64, 3) becomes a plain
        // rail and is dropped as a station.
        block(4, 64, 3, Material.DETECTOR_RAIL);
        block(8, 64, 3, Material.RAILS);
        enable();

        bea.setSneaking(true);
        click(bea, Action.LEFT_CLICK_BLOCK, world.getBlockAt(4, 64, 3));
        assertTrue(told(bea).endsWith("station:Central"));
        click(bea, Action.LEFT_CLICK_BLOCK, world.getBlockAt(8, 64, 3));
        assertEquals("Block is not a smart block.", told(bea));
    }
}
