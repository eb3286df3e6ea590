// Stand-in for Bukkit's ConfigurationSection: keys and values, a section being a nested map.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    /**
     * deep is ignored, and paths with dots are not split, unlike Bukkit.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }

    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<>(map);
    }

    /** A null value removes the key. */
    public void set(String path, Object value) {
        if (value == null) {
            map.remove(path);
        } else {
            map.put(path, value);
        }
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = map.get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    /** Replaces the section at path with the given keys, written as text, and values. */
    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        Map<String, Object> section = new LinkedHashMap<>();
        values.forEach((k, v) -> section.put(k.toString(), v));
        map.put(path, section);
        return new ConfigurationSection(section);
    }
}
