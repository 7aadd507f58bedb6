// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit.util;

public class BoundingBox {
    private final Vector min, max;

    /**
     * Unlike Bukkit, the corners are not sorted, so min must be the lower one.
     */
    public BoundingBox(Vector min, Vector max) {
        this.min = min.clone();
        this.max = max.clone();
    }

    public BoundingBox expand(double amount) {
        min.add(new Vector(-amount, -amount, -amount));
        max.add(new Vector(amount, amount, amount));
        return this;
    }

    public boolean contains(Vector point) {
        return min.getX() <= point.getX() && point.getX() < max.getX()
                && min.getY() <= point.getY() && point.getY() < max.getY()
                && min.getZ() <= point.getZ() && point.getZ() < max.getZ();
    }
}
