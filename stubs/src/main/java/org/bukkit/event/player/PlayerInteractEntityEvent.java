// Stand-in for Bukkit's PlayerInteractEntityEvent: a player clicked an entity (Conductor reads nothing of it).
package org.bukkit.event.player;

/**
 * Carries nothing, unlike Bukkit's event.
 */
public class PlayerInteractEntityEvent {
}
