// Stand-in for Bukkit's BukkitRunnable: a task the server runs on a later tick.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskLater(Plugin plugin, long delay) {
        plugin.getServer().schedule(this, delay);
    }
}
