package org.bukkit;

import org.bukkit.util.Vector;

/**
 * Stand-in for the Bukkit API: a spot in the one world of the stand-in server; it never changes,
 * so a player's location read once stays where it was.
 */
public class Location {

    private final double x;
    private final double y;
    private final double z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double distanceSquared(Location other) {
        return toVector().subtract(other.toVector()).lengthSquared();
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    public Location add(Vector vector) {
        return new Location(x + vector.getX(), y + vector.getY(), z + vector.getZ());
    }
}
