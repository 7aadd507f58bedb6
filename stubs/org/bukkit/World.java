// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;

public class World {
    private final List<Entity> entities = new ArrayList<>();
    /** Every particle and sound played in this world, in order, with where it was played. */
    public final List<Map.Entry<Enum<?>, Location>> effects = new ArrayList<>();

    /** The live list: entities join it when they are made and leave it on remove(). */
    public List<Entity> getEntities() {
        return entities;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return switch (type) {
            case ARMOR_STAND -> new ArmorStand(location);
            case ARROW -> new Projectile(location);
            case ZOMBIE -> new LivingEntity(location);
        };
    }

    /**
     * Count, offsets and extra are ignored here; Bukkit draws the particles for nearby players.
     */
    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, double extra) {
        effects.add(Map.entry(particle, location.clone()));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        effects.add(Map.entry(sound, location.clone()));
    }
}
