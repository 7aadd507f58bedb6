// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND }
