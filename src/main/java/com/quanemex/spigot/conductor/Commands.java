/*
 * Handles the plugin's chat commands and turns most of them into a pending block edit for the
 * player who typed them. onCommand looks up the command's metadata, rebuilds routing for the
 * reroute command, and otherwise stores the metadata kind and argument text in a per-player entry
 * keyed by UUID. PlayerActions later reads that entry through getPlayerCommand when the player
 * right-clicks a block with the Rail Tool. It writes the entry back with putPlayerCommand after
 * clearing its key.
 */
package com.quanemex.spigot.conductor;

import com.quanemex.spigot.conductor.metadata.ConductorMetadata;
import com.quanemex.spigot.conductor.models.CommandName;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

class Commands implements CommandExecutor {

    /**
     * Pending edit for one player: which metadata kind to write and the argument text to store
     * under it; a null metaKey means nothing is pending.
     */
    class PlayerCommand {
        ConductorMetadata metaKey;
        String metaValue;

        void update(ConductorMetadata key, String value) {
            metaKey = key;
            metaValue = value;
        }
    }

    /**
     * Entries are created on a player's first command and reused afterwards; nothing here removes
     * them.
     */
    private final Map<UUID, PlayerCommand> playerCommandMap = new HashMap<>();

    private final Conductor plugin;

    Commands(Conductor plugin) {
        this.plugin = plugin;
    }

    /**
     * Falls back to a new empty entry that is not put into the map, so a player with no command
     * gets a metaKey of null.
     */
    PlayerCommand getPlayerCommand(Player player) {
        return playerCommandMap.getOrDefault(player.getUniqueId(), new PlayerCommand());
    }

    void putPlayerCommand(Player player, PlayerCommand playerCommand) {
        playerCommandMap.put(player.getUniqueId(), playerCommand);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        final String commandKey = command.getName().toLowerCase();
        // Unknown command names return false, which makes Bukkit show the command's usage text.
        ConductorMetadata metadata = ConductorMetadata.withCommandKey(commandKey);
        if (metadata == null) {
            return false;
        }
        Player player = sender instanceof Player ? (Player) sender : null ;
        // Reroute is handled before the argument count and player checks, so the console can run
        // it too.
        if (commandKey.equals(CommandName.railReroute.toString())) {
            plugin.routing.load();
            if (player != null) {
                player.sendMessage("Routing table rebuilt.");
            }
            plugin.log("Routing table rebuilt");
            return true;
        }
        if (args.length < metadata.requiredArgs) {
            return false;
        }
        if (player == null) {
            sender.sendMessage("You must be a player to execute this command");
            return false;
        }
        // multiple arguments are stored joined with "->"
        String arg = String.join("->", args);
        // A new command replaces whatever the player had pending before.
        if (playerCommandMap.containsKey(player.getUniqueId())) {
            playerCommandMap.get(player.getUniqueId()).update(metadata, arg);
        } else {
            PlayerCommand pc = new PlayerCommand();
            pc.update(metadata, arg);
            playerCommandMap.put(player.getUniqueId(), pc);
        }
        sender.sendMessage(MessageFormat.format("Right click {0} with the Rail Tool to make {1}{2}", metadata.blockType, metadata.description, args.length > 0 ? args[0] : ""));
        return true;
    }
}
