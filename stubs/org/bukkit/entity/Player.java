// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean sneaking;
    /** The chat this player got, and the particles only this player saw, in order. */
    public final List<String> messages = new ArrayList<>();
    public final List<Map.Entry<Particle, Location>> particles = new ArrayList<>();

    public Player(Location location) {
        super(location);
    }

    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /**
     * Only recorded here; Bukkit shows the particles to this player alone.
     */
    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, double extra) {
        particles.add(Map.entry(particle, location.clone()));
    }
}
