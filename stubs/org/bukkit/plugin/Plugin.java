// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();
}
