// Stand-in for Bukkit's Plugin: a loaded plug-in and its server.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();
}
