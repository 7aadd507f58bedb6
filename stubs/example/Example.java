// Plays the server's part with the Bukkit stand-in in stubs/: loads SPG through plugin.yml and goes once through its jobs.
package example;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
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
import org.bukkit.util.Vector;

public class Example {
    static Server server = new Server();
    static World world = new World();
    static Player player = new Player(new Location(world, 0, 64, 0, -90, 0));

    public static void main(String[] args) throws Exception {
        server.load();
        LivingEntity zombie = (LivingEntity) world.spawnEntity(new Location(world, 4, 64, 0, 90, 0), EntityType.ZOMBIE);

        server.dispatchCommand(player, "bulwark");
        report("/bulwark");

        player.setSneaking(true);
        click(Action.LEFT_CLICK_AIR);
        report("sneaking left click: armor stands " + stands());
        Projectile arrow = (Projectile) world.spawnEntity(new Location(world, 2, 65, 0, 90, 0), EntityType.ARROW);
        arrow.setShooter(zombie);
        report("arrow into the wall: cancelled " + call(new ProjectileHitEvent(arrow, null)));
        int ticks = 0;
        while (stands() > 0) {
            server.tick();
            ticks++;
        }
        report("armor stands " + stands() + " after " + ticks + " ticks");

        click(Action.RIGHT_CLICK_AIR);
        report("sneaking right click");
        report("zombie hits the player: cancelled " + call(new EntityDamageByEntityEvent(zombie, player))
                + ", zombie velocity " + show(zombie.getVelocity()));

        click(Action.LEFT_CLICK_AIR);
        report("wall again too soon");

        player.setSneaking(false);
        click(Action.RIGHT_CLICK_AIR);
        report("empty-handed right click");
        zombie.teleport(new Location(world, 7, 64, 0, 90, 0));
        server.tick();
        report("zombie moved 3 blocks out of its ring, one tick: velocity " + show(zombie.getVelocity()));
    }

    static void click(Action action) {
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, EquipmentSlot.HAND));
    }

    static boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return ((Cancellable) event).isCancelled();
    }

    static long stands() {
        return world.getEntities().stream().filter(entity -> entity instanceof ArmorStand).count();
    }

    static String show(Vector vector) {
        return String.format("(%.2f, %.2f, %.2f)", vector.getX(), vector.getY(), vector.getZ());
    }

    /** Prints the step and the chat the player got since the last step. */
    static void report(String step) {
        System.out.println("> " + step);
        player.messages.forEach(message -> System.out.println("  chat: " + message));
        player.messages.clear();
    }
}
