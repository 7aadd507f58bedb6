// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit.projectiles;

public interface ProjectileSource {}
