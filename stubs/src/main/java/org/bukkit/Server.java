// Stand-in for a Minecraft server running Bukkit: worlds, loaded plug-ins, commands, events and ticks.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final Map<String, World> worlds = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long currentTick;
    private final Logger logger = Logger.getLogger("Minecraft");
    /** Every line the server logged, as printed. */
    public final List<String> log = new ArrayList<>();
    private final CommandSender console = message -> logger.info("[console] " + message);

    /** Host: a server whose plug-ins keep their files under folder/plugins. */
    public Server(File folder) {
        this.folder = folder;
        for (Handler h : logger.getHandlers()) {
            logger.removeHandler(h);
        }
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                String line = "[" + r.getLevel() + "] " + r.getMessage();
                System.out.println(line);
                log.add(line);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public File getFolder() {
        return folder;
    }

    /** Host: makes an empty world. */
    public World createWorld(String name) {
        World w = new World(this, name);
        worlds.put(name, w);
        return w;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Host: loads the plug-in whose plugin.yml the class loader holds, and enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws ReflectiveOperationException {
        JavaPlugin plugin = JavaPlugin.create(this, loader);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Host: disables every plug-in, as on shutdown. */
    public void disablePlugins() {
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    /** Host: runs a typed command line for the sender; a command answering false sends its usage. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").trim().split("\\s+");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0].toLowerCase());
            if (command != null) {
                if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                    sender.sendMessage(command.getUsage());
                }
                return true;
            }
        }
        return false;
    }

    /** Runs the task once, that many ticks from now. */
    public void schedule(Runnable task, long ticks) {
        tasks.put(task, currentTick + ticks);
    }

    /** Host: one server tick, running the tasks now due. */
    public void tick() {
        currentTick++;
        List<Runnable> due = new ArrayList<>();
        tasks.entrySet().removeIf(t -> t.getValue() <= currentTick && due.add(t.getKey()));
        due.forEach(Runnable::run);
    }
}
