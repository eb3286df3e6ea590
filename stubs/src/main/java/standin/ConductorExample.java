// The start: plays a Minecraft server for Conductor's jar through the stand-in (not part of Bukkit or Conductor).
package standin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.util.Vector;

public class ConductorExample {

    /** args[0]: the plug-in's jar. The server keeps its files in the working folder. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        World world = server.createWorld("world");
        // a destination rail, a line east to a switch at x=4 with a dead end further east,
        // and a branch south to a station rail with a platform beside it
        Block destination = world.getBlockAt(0, 64, 0);
        destination.setType(Material.DETECTOR_RAIL);
        for (int x = 1; x <= 6; x++) {
            world.getBlockAt(x, 64, 0).setType(Material.RAILS);
        }
        world.getBlockAt(4, 64, 1).setType(Material.RAILS);
        world.getBlockAt(4, 64, 2).setType(Material.RAILS);
        Block station = world.getBlockAt(4, 64, 3);
        station.setType(Material.DETECTOR_RAIL);
        Block platform = world.getBlockAt(5, 64, 3);
        platform.setType(Material.CARPET);

        server.loadPlugin(new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        Player alex = world.addPlayer("Alex", new Location(world, 2, 64, 2), "Rail Tool");
        mark(server, alex, "/raildestination Central", destination);
        mark(server, alex, "/railstation Central", station);
        mark(server, alex, "/railplatform Central", platform);
        server.dispatchCommand(alex, "/railreroute");

        Minecart cart = (Minecart) world.spawnEntity(new Location(world, 0.5, 64, 0.5), EntityType.MINECART);
        cart.setPassenger(alex);
        server.getPluginManager().callEvent(new BlockRedstoneEvent(destination, 0, 15));
        cart.setVelocity(new Vector(0.4, 0, 0));
        world.move(cart, new Location(world, 4.5, 64, 0.5));
        System.out.println("The cart heads " + cart.getVelocity() + " from the switch");
        world.move(cart, new Location(world, 4.5, 64, 3.0));
        server.getPluginManager().callEvent(new BlockRedstoneEvent(station, 0, 15));
        server.tick();
        System.out.println("Alex stands at " + alex.getLocation());
        server.disablePlugins();
    }

    private static void mark(Server server, Player player, String command, Block block) {
        server.dispatchCommand(player, command);
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
    }
}
