// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit.scheduler;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private Server server;
    private long wait, period;

    public BukkitRunnable runTaskTimer(Plugin plugin, long delay, long period) {
        server = plugin.getServer();
        wait = delay;
        this.period = period;
        server.tasks.add(this);
        return this;
    }

    public void cancel() {
        server.tasks.remove(this);
    }

    /** Called by the server once a tick: runs the task when its delay or period has passed. */
    public void tick() {
        if (wait-- > 0) return;
        wait = period - 1;
        run();
    }
}
