// Stands in for the Bukkit API, which no registry here serves.
package org.bukkit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/** Loads the plug-in named by plugin.yml, sends it its commands, and runs its tasks one tick at a time. */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    /** The scheduler's tasks, run by tick(). */
    public final List<BukkitRunnable> tasks = new ArrayList<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void load() throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this);
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, plugin);
        }
        plugin.onEnable();
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        JavaPlugin plugin = commands.get(words[0]);
        // A false result sends no usage text, and plugin.yml aliases are not registered, unlike
        // Bukkit.
        return plugin != null && plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick() {
        new ArrayList<>(tasks).forEach(BukkitRunnable::tick);
    }
}
