// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit;

/**
 * Only four colors here; Bukkit's ChatColor has the full set.
 */
public enum ChatColor {
    AQUA('b'), BLUE('9'), LIGHT_PURPLE('d'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
