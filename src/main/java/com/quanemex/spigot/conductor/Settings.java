/*
 * Holds the plugin's config-backed settings and persists block metadata. Construction adds
 * defaults, saves the config, reads debug, maxSpeed and cartCollisionIsDeadly, and fills each
 * ConductorMetadata map from its matching config section; the save methods write those sections
 * back from the smart block store.
 */
package com.quanemex.spigot.conductor;

import com.quanemex.spigot.conductor.metadata.ConductorMetadata;
import com.quanemex.spigot.conductor.models.SmartCarts;

import java.util.HashMap;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class Settings {

    public boolean debug;
    private int maxSpeed;

    boolean cartCollisionIsDeadly;
    private final Conductor plugin;
    Settings(Conductor instance) {
        this.plugin = instance;
        load();
    }

    public void putAllBlockMetadata() {
        for (ConductorMetadata metadata : ConductorMetadata.values()) {
            saveSection(metadata);
        }
    }

    /**
     * Empties the router section key by key, then rewrites it from blocks currently tagged router;
     * returns early when router keeps no metadata map or the section does not exist.
     */
    void removeSection() {
        if (ConductorMetadata.router.metadata == null)
            return;

        ConfigurationSection s = plugin.getConfig().getConfigurationSection(ConductorMetadata.router.name());
        if (s == null)
            return;

        Set<String> keys = s.getKeys(false);
        for(String key : keys) {
            s.set(key, null);
        }
        plugin.log("Section size: {0}", s.getKeys(false).size());
        saveSection(ConductorMetadata.router);
    }

    void saveSection(ConductorMetadata data) {
        // Constants built without a metadata map are skipped, so reroute is never saved or loaded.
        if (data.metadata == null)
            return;

        plugin.getConfig().createSection(data.name(), plugin.smartBlocks.getAllBlocksWithMetadata(data));
        plugin.saveConfig();
    }

    private void load() {
        final FileConfiguration config = plugin.getConfig();
        loadDefaults(config);
        plugin.saveConfig();

        debug = config.getBoolean("debug", false);

        maxSpeed = config.getInt("maxSpeed", 100);

        cartCollisionIsDeadly = config.getBoolean("cartCollisionIsDeadly", false);

        for(ConductorMetadata metadata : ConductorMetadata.values()) {
            loadSection(metadata);
        }
    }

    private final String cartSection = "SmartCarts";

    void putCartList() {
        plugin.getConfig().createSection(cartSection, SmartCarts.getAllCarts());
        plugin.saveConfig();
    }

    private void loadDefaults(FileConfiguration config) {
        config.addDefault("debug", false);
        config.addDefault("cartCollisionIsDeadly", false);
        config.addDefault("maxSpeed", 100);

        // Copying defaults puts any missing keys into the config, which the following saveConfig
        // writes to the file.
        config.options().copyDefaults(true);
    }

    private void loadSection(ConductorMetadata data) {
        if (data.metadata == null)
            return;

        ConfigurationSection s = plugin.getConfig().getConfigurationSection(data.name());
        // A missing section yields an empty map, so metadata stays non-null for constants that
        // keep one; only top-level values are read.
        data.metadata = (s != null) ? s.getValues(false) : new HashMap<>();
    }
}
