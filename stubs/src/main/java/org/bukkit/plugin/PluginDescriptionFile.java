// Stand-in for Bukkit's PluginDescriptionFile: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(Map<String, Object> yml) {
        this.yml = yml;
    }

    public String getName() {
        return (String) yml.get("name");
    }

    public String getVersion() {
        return String.valueOf(yml.get("version"));
    }

    public String getMain() {
        return (String) yml.get("main");
    }

    /** Each command's name and its keys, such as usage. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, String>> getCommands() {
        // Null when plugin.yml has no commands, where Bukkit gives an empty map.
        return (Map<String, Map<String, String>>) yml.get("commands");
    }
}
