// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends LivingEntity {
    public ArmorStand(Location location) {
        super(location);
    }

    /**
     * Does nothing here; in Bukkit a marker stand gets a zero-size hitbox.
     */
    public void setMarker(boolean marker) {}
}
