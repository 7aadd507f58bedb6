// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;

/** A position and a velocity in a world, with no physics: nothing moves unless the host teleports it. */
public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);

    public Entity(Location location) {
        this.location = location.clone();
        getWorld().getEntities().add(this);
    }

    public UUID getUniqueId() { return uniqueId; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public void teleport(Location location) { this.location = location.clone(); }
    /**
     * These three do nothing here; Bukkit applies them to the entity.
     */
    public void setGravity(boolean gravity) {}
    public void setInvulnerable(boolean invulnerable) {}
    public void setInvisible(boolean invisible) {}

    /** Zero-sized at the entity's position, as a marker armor stand's box is. */
    public BoundingBox getBoundingBox() {
        return new BoundingBox(location.toVector(), location.toVector());
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity other : getWorld().getEntities()) {
            Location at = other.location;
            if (other != this && Math.abs(at.getX() - location.getX()) <= x
                    && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(other);
            }
        }
        return nearby;
    }

    public void remove() {
        getWorld().getEntities().remove(this);
    }
}
