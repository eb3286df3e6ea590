/*
 * Checks routing over the line built by the fixture's layLine and /railreroute. It covers the
 * switch saved as a router, the route edge a destination rail gives a cart, and removal of carts
 * with no station or no route. It also covers the switch turning a cart and rail-head signs
 * spawning routed carts.
 */
package com.quanemex.spigot.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.material.Rails;
import org.bukkit.util.Vector;
import org.junit.Test;

public class RoutingTest extends ServerFixture {

    @Test
    public void rerouteMarksTheSwitchAsRouter() throws Exception {
        layLine();
        assertEquals("Routing table rebuilt.", told(alex));
        assertTrue(logged("Built new table with 3 vertices and 4 edges"));
        // The switch at (4, 64, 0), where the branch south leaves the east line, is saved with the
        // value switch.
        assertTrue(config().contains("world:4:64:0: switch"));
    }

    @Test
    public void destinationGivesTheCartItsRouterEdge() {
        Minecart cart = routedCart();
        assertEquals("Central", cart.getCustomName());
        // Weight 2 counts the rails walked from switch to station, those at z=1 and z=2; SOUTH is
        // the direction of growing z.
        assertTrue(logged("Adding route edge world:4:64:0 -> world:4:64:3 heading SOUTH weight 2"));
        assertTrue(world.getEntities().contains(cart));
    }

    @Test
    public void noSuchStationOrNoRouteRemovesTheCart() {
        layLine();
        mark("/raildestination Nowhere", block(0, 64, 8, Material.DETECTOR_RAIL));
        Minecart lost = cart(0.5, 64, 8.5);
        power(world.getBlockAt(0, 64, 8));
        assertTrue(logged("No station named Nowhere found."));
        assertFalse(world.getEntities().contains(lost));

        mark("/railstation Island", block(9, 64, 9, Material.DETECTOR_RAIL));
        mark("/raildestination Island", block(9, 64, 12, Material.DETECTOR_RAIL));
        Minecart stranded = cart(9.5, 64, 12.5);
        power(world.getBlockAt(9, 64, 12));
        // Island has a station, but no rails join it to the line, so no path exists and the cart
        // is removed too.
        assertTrue(logged("No route found to Island."));
        assertFalse(world.getEntities().contains(stranded));
    }

    @Test
    public void switchSetsRailAndTurnsTheCart() {
        Minecart cart = routedCart();
        cart.setVelocity(new Vector(0.4, 0, 0));
        world.move(cart, at(4.5, 64, 0.5));
        // Rolling east onto the switch sets its rail to NORTH_EAST and turns the 0.4 eastward
        // speed into 0.4 along z, south toward Central.
        assertEquals(BlockFace.NORTH_EAST, ((Rails) world.getBlockAt(4, 64, 0).getState().getData()).getDirection());
        assertEquals("0.0,0.0,0.4", cart.getVelocity().toString());
    }

    @Test
    public void railHeadSignSpawnsARoutedCart() {
        Player cy = world.addPlayer("Cy", at(-2, 64, 2), null);
        mark("/railhead Line", block(-1, 64, 0, Material.POWERED_RAIL));
        layLine();
        mark("/railheaddestination Line Central", block(-1, 64, 2, Material.SIGN_POST));
        mark("/railheaddestination Ghost Central", block(-2, 64, 2, Material.WALL_SIGN));

        click(cy, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(-2, 64, 2));
        // No rail head named Ghost was marked, so clicking that sign spawns no cart.
        assertTrue(logged("Railhead not found"));
        assertTrue(world.getEntitiesByClass(Minecart.class).isEmpty());

        click(cy, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(-1, 64, 2));
        Minecart cart = world.getEntitiesByClass(Minecart.class).iterator().next();
        // The cart appears centred on the rail-head block (-1, 64, 0).
        assertEquals(at(-0.5, 64, 0.5), cart.getLocation());
        assertEquals("Central", cart.getCustomName());
        assertTrue(logged("Adding route edge world:4:64:0 -> world:4:64:3"));
    }
}
