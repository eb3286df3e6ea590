// Stand-in for Bukkit's FileConfiguration: config.yml's values, with defaults, written as YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    /** The values read from the file, or null for an empty configuration. */
    public FileConfiguration(Map<String, Object> values) {
        super(values == null ? new LinkedHashMap<>() : values);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = map.get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public int getInt(String path, int def) {
        Object value = map.get(path);
        // Only an Integer counts here, while Bukkit also turns other numbers into an int.
        return value instanceof Integer ? (Integer) value : def;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    /** Bukkit hands out an options object; here the configuration holds its one option itself. */
    public FileConfiguration options() {
        return this;
    }

    /** With true, every default missing from the values is copied into them. */
    public FileConfiguration copyDefaults(boolean copy) {
        if (copy) {
            defaults.forEach(map::putIfAbsent);
        }
        return this;
    }

    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(map);
    }
}
