/*
 * Serves as the plugin's entry point and holds the shared objects that the other classes reach
 * through its fields. onEnable builds SmartBlocks, Commands and Settings and registers the event
 * listener. It then rebuilds smart blocks from the saved metadata sections, loads routing, and
 * binds every CommandName to the one Commands executor. onDisable writes block metadata and the
 * cart list back through Settings. log and debug format messages with MessageFormat behind a
 * "[Conductor]" prefix; debug reads settings, so it only works once onEnable has created them.
 */
package com.quanemex.spigot.conductor;

import com.quanemex.spigot.conductor.metadata.ConductorMetadata;
import com.quanemex.spigot.conductor.models.CommandName;
import com.quanemex.spigot.conductor.models.SmartBlock;
import com.quanemex.spigot.conductor.models.SmartBlocks;

import java.text.MessageFormat;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.plugin.java.JavaPlugin;

public class Conductor extends JavaPlugin {


    public Settings settings;
    public SmartBlocks smartBlocks;
    public Routing routing;

    /**
     * Filled in when the plugin object is constructed, before onEnable runs.
     */
    public Server server = this.getServer();
    Commands commands;
    private Logger logger;

    /**
     * Uses the shared "Minecraft" logger, so setting its level here affects every user of that
     * logger.
     */
    private void createLogger(Level level) {
        if (logger == null) {
            logger = Logger.getLogger("Minecraft");
        }
        logger.setLevel(level);
    }

    private void log(Level level, String msg) {
        logger.log(level, msg);
    }

    public void log(String msg, Object... arg) {
        log(Level.INFO, getConductorMessage(msg, arg));
    }

    /**
     * MessageFormat fills {0}, {1} and so on from arg; for example "removing vehicle: {0}" with a
     * cart's UUID logs "[Conductor] removing vehicle: " followed by that UUID.
     */
    private String getConductorMessage(String msg, Object[] arg) {
        return "[Conductor] " + MessageFormat.format(msg, arg);
    }

    /**
     * Throws if called while settings is still null, so it can't be used before onEnable creates
     * Settings.
     */
    public void debug(String msg, Object... arg) {
        if (settings.debug) {
            log(Level.INFO, getConductorMessage(msg, arg));
        }
    }

    public void onEnable() {
        createLogger(Level.INFO);
        log("enabling Conductor");

        smartBlocks = new SmartBlocks(this);
        commands = new Commands(this);
        settings = new Settings(this);

        log("connect to database");

        log("registering events");
        getServer().getPluginManager().registerEvents(new ConductorListeners(this), this);
        log("restoring metadata");
        // Runs after Settings exists and before Routing is built, so routing loads with the
        // restored smart blocks already in place.
        restoreAllMetadata();
        routing = new Routing(this);
        routing.load();
        // getCommand returns null for a name missing from the plugin description, so each
        // CommandName needs a matching entry there.
        for(CommandName command : CommandName.values()) {
            getCommand(command.toString()).setExecutor(commands);
        }
        debug("Debugging enabled!");
        log("Version {0} enabled.", getDescription().getVersion());
    }


    private void restoreAllMetadata() {
        for (ConductorMetadata section : ConductorMetadata.values()) {
            restoreMetadata(section);
        }
    }

    /**
     * Turns one saved section back into smart blocks; the smartCart section and sections without a
     * map are skipped.
     */
    private void restoreMetadata(ConductorMetadata section) {
        if (section.equals(ConductorMetadata.smartCart)) {
            return;
        }
        Map<String, Object> metadata = section.metadata;
        if (metadata == null) {
            return;
        }
        // keys have the form world:x:y:z
        metadata.forEach((id, name) -> {
            // For example "world:10:64:-3" gives world "world" and coordinates 10, 64, -3;
            // non-numeric parts throw NumberFormatException, and entries for worlds that aren't
            // loaded are skipped.
            String xyz[] = id.split(":");
            World w = getServer().getWorld(xyz[0]);
            if (w == null) {
                return;
            }
            int x = Integer.parseInt(xyz[1]);
            int y = Integer.parseInt(xyz[2]);
            int z = Integer.parseInt(xyz[3]);
            Block b = w.getBlockAt(x, y, z);
            Material blockType = b.getType();
            // Both sign variants count as SIGN so they match sections that require signs; a block
            // whose current type no longer fits is not restored.
            if (blockType == Material.SIGN_POST || blockType == Material.WALL_SIGN) {
                blockType = Material.SIGN;
            }
            if (blockType == section.requiredMaterialType || null == section.requiredMaterialType) {
                SmartBlock sb = smartBlocks.getOrNew(b);
                sb.setMetadata(section, name);
                smartBlocks.updateBlock(sb);
            }
        });
    }

    public void onDisable() {
        // Block metadata is saved before the cart list, and both are saved before the shutdown
        // messages are logged.
        settings.putAllBlockMetadata();
        settings.putCartList();
        log("disconnect from database");
        log("Version {0} disabled", this.getDescription().getVersion());
    }


}
