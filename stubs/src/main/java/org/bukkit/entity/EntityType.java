// Stand-in for Bukkit's EntityType: a cart, a player and one mob.
package org.bukkit.entity;

public enum EntityType {
    MINECART, PLAYER, PIG
}
