// Stand-in for Bukkit's JavaPlugin: made by the host from plugin.yml, keeping config.yml in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private static Server loadingServer;
    private static PluginDescriptionFile loadingDescription;

    // set before the subclass's own fields, which may already ask for the server
    private final Server server = loadingServer;
    private final PluginDescriptionFile description = loadingDescription;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    protected JavaPlugin() {
        description.getCommands().forEach((name, keys) -> commands.put(name, new PluginCommand(name, keys.get("usage"))));
    }

    /** Host: reads plugin.yml through the loader and creates its main class for the server. */
    public static JavaPlugin create(Server server, ClassLoader loader) throws ReflectiveOperationException {
        loadingServer = server;
        loadingDescription = new PluginDescriptionFile(new Yaml().load(loader.getResourceAsStream("plugin.yml")));
        Class<?> main = Class.forName(loadingDescription.getMain(), true, loader);
        return (JavaPlugin) main.getDeclaredConstructor().newInstance();
    }

    @Override
    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** Read from the file once. */
    public FileConfiguration getConfig() {
        // The jar's own config.yml is not read as defaults here, unlike Bukkit, which sets it as
        // the configuration's defaults.
        if (config == null) {
            Path file = configFile();
            try (Reader in = Files.exists(file) ? Files.newBufferedReader(file, StandardCharsets.UTF_8) : null) {
                config = new FileConfiguration(in == null ? null : new Yaml().load(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveConfig() {
        Path file = configFile();
        // A failed write throws here, where Bukkit's saveConfig logs the error and returns.
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, getConfig().saveToString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path configFile() {
        return server.getFolder().toPath().resolve("plugins").resolve(description.getName()).resolve("config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
