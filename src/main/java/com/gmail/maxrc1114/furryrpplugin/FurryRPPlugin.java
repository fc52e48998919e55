/*
 * Plugin entry point that keeps all shared leash state and wires the commands, config and listener
 * together. Two static maps keyed by owner name hold the repeating pull-task id and the leashed
 * player's name. The leash and attach commands fill both maps, and stopLeash empties both, so the
 * maps are kept in step. onEnable stores the instance and config before any command can run,
 * registers the executors, seeds config defaults and writes them to the file.
 */
package com.gmail.maxrc1114.furryrpplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FurryRPPlugin extends JavaPlugin {

    /**
     * Owner name mapped to the scheduler task id of that owner's repeating pull; presence here
     * means the owner is currently leashing someone.
     */
    private static HashMap<String, Integer> playersLeashes = new HashMap<>();
    /**
     * Owner name mapped to leashed player name; one entry per owner, though nothing stops two
     * owners from holding the same target.
     */
    private static HashMap<String, String> playersOwnersSubs = new HashMap<>();
    private static FurryRPPlugin instance;
    public static FileConfiguration config;

    public static FurryRPPlugin getInstance() {
        return instance;
    }

    public static void playersLeashesPut(String playerName, Integer schedulerID) {
        playersLeashes.put(playerName, schedulerID);
    }

    public static boolean playersLeashesCheck(String playerName) {
        return playersLeashes.containsKey(playerName);
    }

    public static void stopLeash(String playerName) {
        // Expects an existing entry; the id is used to cancel the task before both maps drop the
        // owner.
        Bukkit.getScheduler().cancelTask(playersLeashes.get(playerName));
        playersLeashes.remove(playerName);
        playersOwnersSubs.remove(playerName);
    }

    public static void playersOwnersSubsPut(String ownerName, String subName) {
        playersOwnersSubs.put(ownerName, subName);
    }

    public static String playersOwnersSubsGetSubFromOwner(String ownerName) {
        return playersOwnersSubs.get(ownerName);
    }

    /**
     * A linear scan over the pairs that returns the first owner whose value matches, or null if
     * none match; with two owners on one target, HashMap order decides which is returned.
     */
    public static String playersOwnersSubsGetOwnerFromSub(String playerName) {
        for (Map.Entry<String, String> entry:playersOwnersSubs.entrySet()) {
            if (entry.getValue().equals(playerName)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static boolean playersOwnersSubsCheckOwner(String playerName) {
        return playersOwnersSubs.containsKey(playerName);
    }

    public static boolean playersOwnersSubsCheckSub(String playerName) {
        return playersOwnersSubs.containsValue(playerName);
    }

    @Override
    public void onEnable() {
        // Set first, since the commands reach the plugin and its config through these static
        // fields.
        instance = this;
        config = getConfig();
        this.getCommand("leash").setExecutor(new CommandLeash());
        this.getCommand("unleash").setExecutor(new CommandUnleash());
        this.getCommand("attach").setExecutor(new CommandAttach());
        this.getCommand("pet").setExecutor(new CommandPet());
        this.getCommand("hug").setExecutor(new CommandHug());
        this.getCommand("kiss").setExecutor(new CommandKiss());
        // Distances are squared-distance limits, and PullStrength multiplies the squared distance
        // in the pull tasks.
        config.addDefault("leash.Distance", 15);
        config.addDefault("leash.PutDistance", 2);
        config.addDefault("leash.PullStrength", 0.02);
        config.addDefault("attach.Distance", 15);
        config.addDefault("attach.PutDistance", 2);
        config.addDefault("attach.PullStrength", 0.02);
        // Message lists default to empty, so every interaction command refuses to run until lists
        // are added to the config file.
        config.addDefault("leash.GiverMessages", new ArrayList<>());
        config.addDefault("leash.ReceiverMessages", new ArrayList<>());
        config.addDefault("attach.GiverMessages", new ArrayList<>());
        config.addDefault("attach.ReceiverMessages", new ArrayList<>());
        config.addDefault("unleash.GiverMessages", new ArrayList<>());
        config.addDefault("unleash.ReceiverMessages", new ArrayList<>());
        config.addDefault("pets.Distance", 2);
        config.addDefault("pets.GiverMessages", new ArrayList<>());
        config.addDefault("pets.ReceiverMessages", new ArrayList<>());
        config.addDefault("hugs.Distance", 2);
        config.addDefault("hugs.GiverMessages", new ArrayList<>());
        config.addDefault("hugs.ReceiverMessages", new ArrayList<>());
        config.addDefault("kisses.Distance", 2);
        config.addDefault("kisses.GiverMessages", new ArrayList<>());
        config.addDefault("kisses.ReceiverMessages", new ArrayList<>());
        config.options().header("How to add messages to the lists: Refer to the plugin webpage on spigotmc.org\nwhere I probably have included an example picture");
        // Together with saveConfig, this writes any missing default keys into the file while
        // keeping values already set.
        config.options().copyDefaults(true);
        saveConfig();
        getServer().getPluginManager().registerEvents(new PluginListener(), this);
        Bukkit.getLogger().info("FurryRPPlugin enabled successfully!");
    }

    @Override
    public void onDisable() {
        Bukkit.getLogger().info("FurryRPPlugin disabled successfully!");
    }
}
