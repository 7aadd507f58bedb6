/*
 * Gives players whose entry in the map from getHasClassMap is true three click-cast abilities: a
 * short-lived wall of invisible marker armor stands, a forcefield that absorbs one hit, and
 * particle rings that hold nearby living entities in place. Each cast checks its own cooldown map
 * with isCooldownOver, starts the effect, then stores the cast time in milliseconds. Each effect
 * is drawn by a repeating task that runs once per tick and clears its state when its duration
 * ends. The projectile and damage handlers read activeWalls, activeBarriers and forcefieldActive
 * to cancel hits while those effects last.
 */
package org.ZenlaLin.sPG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class IntangibleBulwark implements Listener {
    /**
     * Cooldown maps hold the cast time in milliseconds; a missing key means the ability has never
     * been used and is ready.
     */
    private final HashMap<UUID, Long> wallCooldown = new HashMap<>();
    private final HashMap<UUID, Long> forcefieldCooldown = new HashMap<>();
    private final HashMap<UUID, Long> barrierCooldown = new HashMap<>();
    private final HashMap<UUID, Boolean> hasClass = new HashMap<>();
    /**
     * Keyed by caster; a second wall replaces the entry, but the older wall's task still removes
     * its own stands when it expires.
     */
    private final Map<UUID, List<Entity>> activeWalls = new HashMap<>();
    /**
     * An entry exists only while the shield is armed; it is removed on expiry or by the first hit
     * it absorbs.
     */
    private final Map<UUID, Boolean> forcefieldActive = new HashMap<>();
    /**
     * Keyed by the trapped entity's UUID, not the caster's; the value is the ring's center.
     */
    private final Map<UUID, Location> activeBarriers = new HashMap<>();
    private final SPG plugin;

    /**
     * Cooldowns are in seconds and are compared against wall-clock milliseconds divided by 1000.
     */
    private static final int WALL_COOLDOWN = 5;
    private static final int FORCEFIELD_COOLDOWN = 120;
    private static final int BARRIER_COOLDOWN = 180;
    /**
     * Durations count runs of tasks scheduled every tick, so 60 is about three seconds at the
     * server's usual 20 ticks per second.
     */
    private static final int WALL_DURATION = 60;
    private static final int FORCEFIELD_DURATION = 200;
    private static final int BARRIER_DURATION = 100;

    public IntangibleBulwark(SPG plugin) {
        this.plugin = plugin;
    }

    public HashMap<UUID, Boolean> getHasClassMap() {
        return hasClass;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        UUID playerId = player.getUniqueId();
        Action action = event.getAction();

        if (!hasClass.getOrDefault(playerId, false)) return;
        // A click fires once for each hand; only the main hand's event casts.
        if (event.getHand() != EquipmentSlot.HAND) return;

        // Only the unsneaked barrier cast requires an empty main hand; both sneaking casts ignore
        // what is held.
        boolean isHoldingNothing = player.getInventory().getItemInMainHand().getType() == Material.AIR;

        if (player.isSneaking()) {
            if (action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK) {
                if (isCooldownOver(playerId, wallCooldown, WALL_COOLDOWN)) {
                    createIntangibleWall(player);
                    wallCooldown.put(playerId, System.currentTimeMillis());
                    player.sendMessage(ChatColor.AQUA + "§l⚊ Ethereal Wall Manifested!");
                    playCooldownAnimation(player, WALL_COOLDOWN);
                } else {
                    // The map entry cannot be missing here, because isCooldownOver returns false
                    // only when the key exists.
                    showCooldownMessage(player, "Ethereal Wall", wallCooldown.get(playerId), WALL_COOLDOWN);
                }
            } else if (action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK) {
                if (isCooldownOver(playerId, forcefieldCooldown, FORCEFIELD_COOLDOWN)) {
                    createForcefield(player);
                    forcefieldCooldown.put(playerId, System.currentTimeMillis());
                    player.sendMessage(ChatColor.BLUE + "§l⚡ Force Shield Active!");
                    playCooldownAnimation(player, FORCEFIELD_COOLDOWN);
                } else {
                    showCooldownMessage(player, "Force Shield", forcefieldCooldown.get(playerId), FORCEFIELD_COOLDOWN);
                }
            }
        } else {
            if ((action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK) && isHoldingNothing) {
                if (isCooldownOver(playerId, barrierCooldown, BARRIER_COOLDOWN)) {
                    createBarrierPrison(player);
                    barrierCooldown.put(playerId, System.currentTimeMillis());
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "§l⚕ Barrier Prison Conjured!");
                    playCooldownAnimation(player, BARRIER_COOLDOWN);
                } else {
                    showCooldownMessage(player, "Barrier Prison", barrierCooldown.get(playerId), BARRIER_COOLDOWN);
                }
            }
        }
    }

    private void createIntangibleWall(Player player) {
        Location loc = player.getLocation();
        // Flattening, then normalizing, keeps the wall upright and full-sized when the player looks
        // up or down.
        Vector direction = loc.getDirection().setY(0).normalize();
        // The wall center is two blocks ahead of the player at foot height.
        Location wallCenter = loc.add(direction.clone().multiply(2));

        List<Entity> wallEntities = new ArrayList<>();
        // This is the flattened facing turned 90 degrees in the horizontal plane; it is unit
        // length because the facing was normalized, so offsets are in blocks.
        Vector perpendicular = new Vector(-direction.getZ(), 0, direction.getX());

        // Steps of 0.5 are exact in binary, so both ends are reached: 11 columns by 9 rows gives
        // 99 stands per wall.
        for (double offset = -2.5; offset <= 2.5; offset += 0.5) {
            for (double height = 0; height <= 4; height += 0.5) {
                Location standLoc = wallCenter.clone()
                        .add(perpendicular.clone().multiply(offset))
                        .add(0, height, 0);
                ArmorStand stand = (ArmorStand) player.getWorld().spawnEntity(standLoc, EntityType.ARMOR_STAND);
                stand.setInvisible(true);
                // Markers have almost no hitbox, which is why the hit handlers expand each stand's
                // bounding box by 0.5 before testing.
                stand.setMarker(true);
                stand.setGravity(false);
                stand.setInvulnerable(true);
                wallEntities.add(stand);
            }
        }

        activeWalls.put(player.getUniqueId(), wallEntities);

        new BukkitRunnable() {
            int ticks = 0;
            public void run() {
                if (ticks >= WALL_DURATION) {
                    // Only this wall's own list leaves the map, so a newer wall stays up.
                    activeWalls.remove(player.getUniqueId(), wallEntities);
                    wallEntities.forEach(Entity::remove);
                    cancel();
                    return;
                }

                // Particles are drawn over the same 5-by-4 area as the stands, but on a finer 0.3
                // grid, every tick for the wall's lifetime.
                for (double y = 0; y <= 4; y += 0.3) {
                    for (double offset = -2.5; offset <= 2.5; offset += 0.3) {
                        Location particleLoc = wallCenter.clone()
                                .add(perpendicular.clone().multiply(offset)
                                        .add(new Vector(0, y, 0)));
                        player.getWorld().spawnParticle(Particle.WITCH, particleLoc, 1, 0, 0, 0, 0);
                        player.getWorld().spawnParticle(Particle.END_ROD, particleLoc, 1, 0, 0, 0, 0.02);
                    }
                }
                ticks++;
            }
        }.runTaskTimer(plugin, 0, 1);

        player.getWorld().playSound(wallCenter, Sound.BLOCK_BEACON_POWER_SELECT, 1f, 1.5f);
    }

    private void createForcefield(Player player) {
        UUID playerId = player.getUniqueId();
        // Recasting cannot overlap a running shield, because the 120-second cooldown outlasts the
        // 200-tick duration.
        forcefieldActive.put(playerId, true);

        new BukkitRunnable() {
            double angle = 0;
            int ticks = 0;
            public void run() {
                // The task also watches the flag, so a hit that consumes the shield in a handler
                // stops the drawing on the next tick.
                if (!forcefieldActive.getOrDefault(playerId, false) || ticks >= FORCEFIELD_DURATION) {
                    forcefieldActive.remove(playerId);
                    cancel();
                    return;
                }

                Location loc = player.getLocation();
                // Five points stacked from 0 to 2 blocks high share one angle; the angle advances
                // by pi/8 each tick, so the column circles the player every 16 ticks.
                for (double y = 0; y <= 2; y += 0.5) {
                    double x = Math.cos(angle) * 1.5;
                    double z = Math.sin(angle) * 1.5;
                    Location particleLoc = loc.clone().add(x, y, z);
                    player.getWorld().spawnParticle(Particle.ELECTRIC_SPARK, particleLoc, 1, 0, 0, 0, 0);
                }

                angle += Math.PI / 8;
                ticks++;
            }
        }.runTaskTimer(plugin, 0, 1);
    }

    private void createBarrierPrison(Player player) {
        // The box extends 5 blocks each way around the caster; armor stands, including wall
        // pieces, are skipped, but other players are caught.
        for (Entity entity : player.getNearbyEntities(5, 5, 5)) {
            if (entity instanceof LivingEntity && !(entity instanceof ArmorStand)) {
                Location targetLoc = entity.getLocation();
                // A second cast on the same entity overwrites the center; the older task then sees
                // a different object and leaves the new entry alone.
                activeBarriers.put(entity.getUniqueId(), targetLoc);

                new BukkitRunnable() {
                    int ticks = 0;
                    public void run() {
                        if (ticks >= BARRIER_DURATION) {
                            // A newer barrier on the same target keeps its entry.
                            if (activeBarriers.get(entity.getUniqueId()) == targetLoc) {
                                activeBarriers.remove(entity.getUniqueId());
                            }
                            cancel();
                            return;
                        }

                        // There are 32 points around a ring of radius 2, each with a ground
                        // particle and a column reaching 3 blocks.
                        for (double angle = 0; angle < Math.PI * 2; angle += Math.PI / 16) {
                            double x = Math.cos(angle) * 2;
                            double z = Math.sin(angle) * 2;
                            Location groundLoc = targetLoc.clone().add(x, 0, z);
                            player.getWorld().spawnParticle(Particle.ENCHANT, groundLoc, 1, 0, 0, 0, 0);

                            for (double y = 0; y <= 3; y += 0.5) {
                                Location wallLoc = targetLoc.clone().add(x, y, z);
                                player.getWorld().spawnParticle(Particle.WITCH, wallLoc, 1, 0, 0, 0, 0);
                            }
                        }

                        // An entity more than 2 blocks from the center gets a unit velocity aimed
                        // back at it every tick, so it is dragged inside but can move freely
                        // within the ring.
                        if (entity.getLocation().distance(targetLoc) > 2) {
                            Vector pushback = targetLoc.toVector().subtract(entity.getLocation().toVector()).normalize();
                            entity.setVelocity(pushback);
                        }

                        ticks++;
                    }
                }.runTaskTimer(plugin, 0, 1);

                player.getWorld().playSound(targetLoc, Sound.BLOCK_GLASS_BREAK, 1f, 0.5f);
                player.getWorld().playSound(targetLoc, Sound.BLOCK_BEACON_ACTIVATE, 1f, 2f);
            }
        }
    }

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent event) {
        Location projectileLoc = event.getEntity().getLocation();

        // Walls are checked first and belong to no one here: a wall stops any projectile that
        // lands near it, including the caster's own.
        for (List<Entity> wallEntities : activeWalls.values()) {
            for (Entity wallPiece : wallEntities) {
                if (wallPiece.getBoundingBox().expand(0.5).contains(projectileLoc.toVector())) {
                    event.setCancelled(true);
                    event.getEntity().remove();
                    return;
                }
            }
        }

        // Any projectile that lands within 2 blocks of any ring center is destroyed, whether it
        // came from inside or outside.
        for (Map.Entry<UUID, Location> barrier : activeBarriers.entrySet()) {
            if (projectileLoc.distance(barrier.getValue()) <= 2) {
                event.setCancelled(true);
                event.getEntity().remove();
                return;
            }
        }

        Entity hitEntity = event.getHitEntity();
        // The shield is used up by this hit even when the shooter is not a living entity and no
        // knockback is applied.
        if (hitEntity instanceof Player player && forcefieldActive.getOrDefault(player.getUniqueId(), false)) {
            event.setCancelled(true);
            if (event.getEntity().getShooter() instanceof LivingEntity shooter) {
                // The shooter is pushed opposite to the projectile's flight at speed 3, not
                // directly away from the defender.
                Vector knockback = event.getEntity().getVelocity().normalize().multiply(-3);
                shooter.setVelocity(knockback);
                player.getWorld().playSound(player.getLocation(), Sound.ENTITY_IRON_GOLEM_HURT, 1f, 2f);
            }
            forcefieldActive.remove(player.getUniqueId());
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        Location damagerLoc = event.getDamager().getLocation();

        for (List<Entity> wallEntities : activeWalls.values()) {
            for (Entity wallPiece : wallEntities) {
                // The test uses the attacker's position, so the hit is blocked when the attacker
                // stands inside a stand's expanded box; the knockback is the reverse of the
                // attacker's facing, at unit speed.
                if (wallPiece.getBoundingBox().expand(0.5).contains(damagerLoc.toVector())) {
                    event.setCancelled(true);
                    Vector knockback = damagerLoc.getDirection().multiply(-1);
                    event.getDamager().setVelocity(knockback);
                    return;
                }
            }
        }

        if (event.getEntity() instanceof Player defender) {
            if (forcefieldActive.getOrDefault(defender.getUniqueId(), false)) {
                event.setCancelled(true);
                Entity attacker = event.getDamager();
                // The attacker is pushed straight away from the defender at speed 3; for example,
                // an attacker due east flies further east.
                Vector knockback = attacker.getLocation().toVector()
                        .subtract(defender.getLocation().toVector()).normalize().multiply(3);
                attacker.setVelocity(knockback);
                defender.getWorld().playSound(defender.getLocation(), Sound.ENTITY_IRON_GOLEM_HURT, 1f, 2f);
                forcefieldActive.remove(defender.getUniqueId());
            }
        }

        // Damage is cancelled when either the victim or the attacker is within 2 blocks of any
        // ring, so a trapped entity can neither take nor deal hits near it.
        for (Map.Entry<UUID, Location> barrier : activeBarriers.entrySet()) {
            Location barrierCenter = barrier.getValue();
            if (event.getEntity().getLocation().distance(barrierCenter) <= 2 ||
                    event.getDamager().getLocation().distance(barrierCenter) <= 2) {
                event.setCancelled(true);
                return;
            }
        }
    }

    private void showCooldownMessage(Player player, String abilityName, long lastUsed, int cooldownSeconds) {
        // Elapsed time is floored to whole seconds, so after 45.7 s of a 120 s cooldown the
        // message reads 75s remaining.
        long timeLeft = cooldownSeconds - ((System.currentTimeMillis() - lastUsed) / 1000);
        player.sendMessage(ChatColor.RED + "⏳ " + abilityName + " cooling down: " + timeLeft + "s remaining");
    }

    private void playCooldownAnimation(Player player, int duration) {
        new BukkitRunnable() {
            // The position is taken once at cast time, so the ring stays where the caster stood
            // even if they move.
            final Location loc = player.getLocation();
            double t = 0;

            public void run() {
                // t grows by 0.1 every 2 ticks, which is 1 per 20 ticks, so a duration given in
                // seconds ends the animation when the cooldown does.
                t += 0.1;
                if (t > duration) {
                    cancel();
                    return;
                }

                double x = Math.cos(t * 2) * 0.5;
                double z = Math.sin(t * 2) * 0.5;
                // The shared Location is shifted and then restored each run instead of being
                // cloned; the particle is shown only to this player.
                loc.add(x, 0, z);
                player.spawnParticle(Particle.WITCH, loc, 1, 0, 0, 0, 0);
                loc.subtract(x, 0, z);
            }
        }.runTaskTimer(plugin, 0, 2);
    }

    private boolean isCooldownOver(UUID playerId, HashMap<UUID, Long> cooldownMap, int cooldownSeconds) {
        // Floor division means a full second must pass: with a 5-second cooldown, 4.999 s elapsed
        // gives 4 and the ability is still blocked.
        return !cooldownMap.containsKey(playerId) ||
                (System.currentTimeMillis() - cooldownMap.get(playerId)) / 1000 >= cooldownSeconds;
    }
}
