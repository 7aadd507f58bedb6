// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit;

public enum Sound { BLOCK_BEACON_POWER_SELECT, BLOCK_GLASS_BREAK, BLOCK_BEACON_ACTIVATE, ENTITY_IRON_GOLEM_HURT }
