/*
 * Wraps a minecart's velocity at construction and renders it as speed (the vector length) plus x,
 * y and z components, each rounded to at most two decimals by the ##.## pattern.
 */
package com.quanemex.spigot.conductor.models;

import java.text.MessageFormat;

import org.bukkit.entity.Minecart;
import org.bukkit.util.Vector;

class CartVector {
    private final Vector v;

    CartVector(Minecart cart) {
        this.v = cart.getVelocity();
    }

    public String toString() {
        return MessageFormat.format("Speed: {0,number,##.##}, Direction {1}",
                v.length(), shortString(v));
    }

    private String shortString(Vector v) {
        return MessageFormat.format("[ x:{0,number,##.##}, y:{1,number,##.##}, z:{2,number,##.##}",
                v.getX(), v.getY(), v.getZ());
    }
}
