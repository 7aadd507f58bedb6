// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit;

public enum Particle { WITCH, END_ROD, ELECTRIC_SPARK, ENCHANT }
