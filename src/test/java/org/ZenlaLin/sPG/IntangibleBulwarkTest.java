/*
 * Loads SPG into the stub server and gives one player the class with /bulwark before each test.
 * Each test then fires interact, damage and projectile events through the plugin manager and
 * advances scheduled tasks with tick(). Results are read back from what the stubs record: chat
 * lines, armor stands in the world's live entity list, effects, velocities, and whether an event
 * came back cancelled. JUnit makes a new instance per test, so every test gets a fresh server,
 * world, player and zombie.
 */
package org.ZenlaLin.sPG;

import static org.junit.jupiter.api.Assertions.*;

import java.util.DoubleSummaryStatistics;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** SPG as the stand-in server loads it, driven by /bulwark, clicks, hits and ticks. */
class IntangibleBulwarkTest {
    final Server server = new Server();
    final World world = new World();
    final Player player = new Player(new Location(world, 0, 64, 0, -90, 0));
    final LivingEntity zombie = (LivingEntity) world.spawnEntity(new Location(world, 4, 64, 0, 90, 0), EntityType.ZOMBIE);

    @BeforeEach
    void start() throws Exception {
        server.load();
        // SPG flips the stored flag from its default of false, so every test begins with the class
        // held and one aqua chat line already sent.
        server.dispatchCommand(player, "bulwark");
    }

    /**
     * Sneaking is set before dispatch because the stub manager runs every handler synchronously
     * inside callEvent.
     */
    void click(Player clicker, boolean sneaking, Action action) {
        clicker.setSneaking(sneaking);
        server.getPluginManager().callEvent(new PlayerInteractEvent(clicker, action, EquipmentSlot.HAND));
    }

    boolean cancelled(Event event) {
        server.getPluginManager().callEvent(event);
        return ((Cancellable) event).isCancelled();
    }

    Projectile arrow(double x, double z) {
        return (Projectile) world.spawnEntity(new Location(world, x, 65, z, 0, 0), EntityType.ARROW);
    }

    List<Entity> stands() {
        return world.getEntities().stream().filter(entity -> entity instanceof ArmorStand).toList();
    }

    /**
     * A stub task timed with delay d first runs on tick d + 1, so tick(61) is the first count that
     * runs a task delayed 60 ticks.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    String lastMessage() {
        return player.messages.get(player.messages.size() - 1);
    }

    @Test
    void bulwarkTogglesTheClassThatGatesEveryAbility() {
        assertEquals("§bYou are now an Intangible Bulwark.", lastMessage());
        server.dispatchCommand(player, "bulwark");
        assertEquals("§cYou are no longer an Intangible Bulwark.", lastMessage());

        click(player, false, Action.RIGHT_CLICK_AIR);
        click(player, true, Action.LEFT_CLICK_AIR);
        click(player, true, Action.RIGHT_CLICK_BLOCK);
        // These two lines are the two toggle messages, so none of the three clicks cast anything
        // or scheduled a task.
        assertEquals(2, player.messages.size());
        assertTrue(server.tasks.isEmpty());
    }

    /** Every stand 2 blocks ahead of a player at x 0 facing +X, across z -2.5 to 2.5. */
    void assertWallTwoAheadAndFiveWide() {
        assertEquals(99, stands().size());
        // peek checks each stand's x while summaryStatistics consumes the stream, so every stand
        // is checked before the min and max are read.
        DoubleSummaryStatistics z = stands().stream()
                .peek(stand -> assertEquals(2, stand.getLocation().getX(), 1e-9))
                .mapToDouble(stand -> stand.getLocation().getZ()).summaryStatistics();
        assertEquals(-2.5, z.getMin(), 1e-9);
        assertEquals(2.5, z.getMax(), 1e-9);
    }

    @Test
    void etherealWallStandsAcrossTheViewAndGoesAfter60Ticks() {
        click(player, true, Action.LEFT_CLICK_BLOCK);
        assertEquals("§b§l⚊ Ethereal Wall Manifested!", lastMessage());
        assertWallTwoAheadAndFiveWide();
        tick(61);
        assertTrue(stands().isEmpty());
        assertTrue(world.effects.stream().anyMatch(effect -> effect.getKey() == Particle.END_ROD));
    }

    @Test
    void etherealWallKeepsItsSizeWhenLookingDown() {
        // Pitch 60 gives a view direction of about (0.5, -0.87, 0), so a wall placed at twice that
        // vector would sit at x 1 and fail the check.
        player.teleport(new Location(world, 0, 64, 0, -90, 60));
        click(player, true, Action.LEFT_CLICK_AIR);
        assertWallTwoAheadAndFiveWide();
    }

    @Test
    void forceShieldLastsFor200Ticks() {
        click(player, true, Action.RIGHT_CLICK_AIR);
        assertEquals("§9§l⚡ Force Shield Active!", lastMessage());
        tick(201);
        assertFalse(cancelled(new EntityDamageByEntityEvent(zombie, player)));
    }

    @Test
    void barrierPrisonNeedsAnEmptyHandAndPullsEscapersBack() {
        player.getInventory().setItemInMainHand(new ItemStack(Material.STICK));
        click(player, false, Action.RIGHT_CLICK_AIR);
        assertEquals(1, player.messages.size());

        player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
        click(player, false, Action.RIGHT_CLICK_BLOCK);
        assertEquals("§d§l⚕ Barrier Prison Conjured!", lastMessage());
        // Entities have no physics in the stub, so teleport is the only way to move the zombie
        // out; a z velocity of -1 points it back toward z 0.
        zombie.teleport(new Location(world, 4, 64, 3, 0, 0));
        tick(1);
        assertEquals(-1, zombie.getVelocity().getZ(), 1e-9);
    }

    @Test
    void castingTooSoonCastsNothingAndTellsTheSecondsLeft() {
        click(player, true, Action.LEFT_CLICK_AIR);
        click(player, true, Action.LEFT_CLICK_AIR);
        assertEquals("§c⏳ Ethereal Wall cooling down: 5s remaining", lastMessage());
        assertEquals(99, stands().size());
        tick(1);
        assertEquals(Particle.WITCH, player.particles.get(0).getKey());
    }

    @Test
    void projectilesAreStoppedByWallBarrierAndShield() {
        click(player, true, Action.LEFT_CLICK_AIR);
        Projectile arrow = arrow(2, 0);
        assertTrue(cancelled(new ProjectileHitEvent(arrow, null)));
        assertFalse(world.getEntities().contains(arrow));

        click(player, false, Action.RIGHT_CLICK_AIR);
        assertTrue(cancelled(new ProjectileHitEvent(arrow(5, 0), null)));

        click(player, true, Action.RIGHT_CLICK_AIR);
        arrow = arrow(0, 0);
        arrow.setShooter(zombie);
        arrow.setVelocity(new Vector(-1, 0, 0));
        assertTrue(cancelled(new ProjectileHitEvent(arrow, player)));
        // The shooter gets +X velocity 3, away from the player, and the next hit by the same arrow
        // is no longer stopped.
        assertEquals(3, zombie.getVelocity().getX(), 1e-9);
        assertFalse(cancelled(new ProjectileHitEvent(arrow, player)));
    }

    @Test
    void meleeHitsAreStoppedByWallShieldAndBarrier() {
        click(player, true, Action.RIGHT_CLICK_AIR);
        click(player, true, Action.LEFT_CLICK_AIR);
        zombie.teleport(new Location(world, 2, 64, 0, 90, 0));
        assertTrue(cancelled(new EntityDamageByEntityEvent(zombie, player)));
        // The zombie now stands at x 2, where the wall is, and is pushed back with +X velocity 1.
        assertEquals(1, zombie.getVelocity().getX(), 1e-9);

        zombie.teleport(new Location(world, 0, 64, 4, 0, 0));
        assertTrue(cancelled(new EntityDamageByEntityEvent(zombie, player)));
        // At z 4, clear of the wall, the hit is still stopped and the zombie is pushed +Z by 3;
        // the hit after that goes through.
        assertEquals(3, zombie.getVelocity().getZ(), 1e-9);
        assertFalse(cancelled(new EntityDamageByEntityEvent(zombie, player)));

        click(player, false, Action.RIGHT_CLICK_AIR);
        assertTrue(cancelled(new EntityDamageByEntityEvent(player, zombie)));
    }

    @Test
    void eachTimerEndsOnlyItsOwnCast() throws InterruptedException {
        click(player, true, Action.LEFT_CLICK_AIR);
        tick(30);
        // Sleeps past the 5 seconds the cooldown message reports, so the second wall cast is
        // accepted.
        Thread.sleep(5100);
        click(player, true, Action.LEFT_CLICK_AIR);
        // Now 61 ticks since the first wall, so its timer has run, while the second wall, cast at
        // tick 30, has had only 31.
        tick(31);
        assertTrue(cancelled(new ProjectileHitEvent(arrow(2, 0), null)));
        tick(30);
        // Now 61 ticks since the second cast, so its own timer has removed it.
        assertTrue(stands().isEmpty());

        Player other = new Player(new Location(world, 8, 64, 0, 0, 0));
        server.dispatchCommand(other, "bulwark");
        click(player, false, Action.RIGHT_CLICK_AIR);
        tick(50);
        click(other, false, Action.RIGHT_CLICK_AIR);
        tick(51);
        // The player's prison has run 101 ticks and the other player's 51; the assertion checks
        // that the other player's cast leaves the player's hit stopped.
        assertTrue(cancelled(new EntityDamageByEntityEvent(player, zombie)));
    }
}
