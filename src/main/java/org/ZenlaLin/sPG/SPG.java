package org.ZenlaLin.sPG;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in the server loads through plugin.yml. It registers the Intangible Bulwark listener,
 * and /bulwark lets a player take the class or drop it.
 */
public class SPG extends JavaPlugin {
    private IntangibleBulwark intangibleBulwark;

    @Override
    public void onEnable() {
        intangibleBulwark = new IntangibleBulwark(this);
        getServer().getPluginManager().registerEvents(intangibleBulwark, this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Senders that are not players get false and change nothing.
        if (!(sender instanceof Player player)) return false;

        // A player missing from the map counts as without the class, so the first /bulwark grants
        // it and each later one flips it.
        boolean hasClass = !intangibleBulwark.getHasClassMap().getOrDefault(player.getUniqueId(), false);
        intangibleBulwark.getHasClassMap().put(player.getUniqueId(), hasClass);
        player.sendMessage(hasClass
                ? ChatColor.AQUA + "You are now an Intangible Bulwark."
                : ChatColor.RED + "You are no longer an Intangible Bulwark.");
        return true;
    }
}
