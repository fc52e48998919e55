package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

/**
 * Stand-in for a Bukkit server: its players, plug-ins, commands, events and ticks, with no world,
 * gravity or network.
 */
public class Server {

    private final Logger logger = Logger.getLogger("Server");
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager;
    private final PrintStream out;

    /** Starts the one running server; its plug-ins keep their data under folder/plugins. */
    public Server(File folder, PrintStream out) {
        this.out = out;
        pluginManager = new PluginManager(this, new File(folder, "plugins"));
        Bukkit.setServer(this);
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Logger getLogger() {
        return logger;
    }

    public Player getPlayer(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public Player join(String name, Location location) {
        Player player = new Player(name, location, out);
        players.put(name.toLowerCase(Locale.ROOT), player);
        return player;
    }

    /** Runs a command line such as "/leash Bob" as the player typed it. */
    public void dispatch(Player player, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        String label = words[0].toLowerCase(Locale.ROOT);
        PluginCommand command = pluginManager.getCommand(label);
        if (command == null) {
            player.sendMessage("Unknown command.");
            return;
        }
        try {
            if (!command.execute(player, label, Arrays.copyOfRange(words, 1, words.length))) {
                player.sendMessage(command.getUsage().replace("<command>", label));
            }
        } catch (RuntimeException e) {
            player.sendMessage("An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "Exception in command '" + commandLine + "'", e);
        }
    }

    public void kill(Player player) {
        pluginManager.callEvent(new PlayerDeathEvent(player));
    }

    /** Runs the due tasks, then moves every player by its velocity and stops it. */
    public void tick() {
        scheduler.tick();
        for (Player player : players.values()) {
            player.teleport(player.getLocation().add(player.getVelocity()));
            player.setVelocity(new Vector(0, 0, 0));
        }
    }

    public void stop() {
        pluginManager.disablePlugins();
    }
}
