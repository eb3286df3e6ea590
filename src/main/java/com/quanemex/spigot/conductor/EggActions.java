/*
 * Declares an empty public class with no members or behaviour.
 */
package com.quanemex.spigot.conductor;

public class EggActions {
}
