/*
 * Handles a leash command that ties a nearby named player to the sender and keeps pulling them
 * toward the sender's current position. After checks on existing leashes, sender type, target
 * presence and squared distance, it sends each side a paired random message and a chain sound. It
 * then schedules a repeating pull task. The task id and the owner-to-target pair are stored in
 * FurryRPPlugin's maps; the unleash command and the death listener rely on those entries to cancel
 * it.
 */
package com.gmail.maxrc1114.furryrpplugin;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

public class CommandLeash implements CommandExecutor {

    /**
     * Per-call scratch state; the Runnable copies these into its own fields when it is
     * constructed, so each scheduled task keeps its own pair even after a later call overwrites
     * them.
     */
    Player playerSender;
    Player leashedPlayer;
    double distance;

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // Read on each call; leash.PutDistance and leash.Distance are compared with squared
        // distances, so 2 means about 1.41 blocks and 15 about 3.87 blocks.
        int leashPutDistance = FurryRPPlugin.config.getInt("leash.PutDistance");
        int leashingDistance = FurryRPPlugin.config.getInt("leash.Distance");
        double leashPullStrength = FurryRPPlugin.config.getDouble("leash.PullStrength");
        // Keyed by sender name and shared with the attach command, so a player can hold only one
        // leash or tether at a time.
        if (FurryRPPlugin.playersLeashesCheck(sender.getName())) {
            sender.sendMessage("You are already leashing someone!");
            return false;
        }
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command!");
            return false;
        }
        if (args.length == 0) {
            return false;
        }
        leashedPlayer = Bukkit.getPlayer(args[0]);
        playerSender = (Player) sender;
        if (leashedPlayer == null) {
            sender.sendMessage("That player was not found!");
            return false;
        }
        distance = leashedPlayer.getLocation().distanceSquared(playerSender.getLocation());
        if (distance >= leashPutDistance) {
            sender.sendMessage("That player is too far away!");
            return false;
        }
        List<String> leashGiverMessages = FurryRPPlugin.config.getStringList("leash.GiverMessages");
        List<String> leashReceiverMessages = FurryRPPlugin.config.getStringList("leash.ReceiverMessages");
        if (leashGiverMessages.size() == 0) {
            playerSender.sendMessage("There are no messages set for the player that leashes someone! Add them to the config file!");
            return false;
        }
        if (leashReceiverMessages.size() == 0) {
            playerSender.sendMessage("There are no messages set for the player that gets leashed! Add them to the config file!");
            return false;
        }
        Random randomNo = new Random();
        // Both lines use one index below the smaller list size, so matching positions in the two
        // lists form a pair.
        int value = randomNo.nextInt(Math.min(leashGiverMessages.size(), leashReceiverMessages.size()));
        playerSender.sendMessage(String.format(leashGiverMessages.get(value),leashedPlayer.getName()));
        leashedPlayer.sendMessage(String.format(leashReceiverMessages.get(value),playerSender.getName()));
        playerSender.playSound(leashedPlayer.getLocation(), Sound.BLOCK_CHAIN_PLACE, 10, 2);
        leashedPlayer.playSound(leashedPlayer.getLocation(), Sound.BLOCK_CHAIN_PLACE, 10, 2);
        // The sync task starts at once and repeats every 2 ticks; the id it returns is the only
        // handle stopLeash has to cancel it.
        Integer schedulerID = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(FurryRPPlugin.getInstance(), new Runnable() {

            Player thisLeashedPlayer = leashedPlayer;
            Player thisPlayerSender = playerSender;
            int thisLeashingDistance = leashingDistance;
            double thisLeashPullStrength = leashPullStrength;
            double thisDistance = distance;

            public void run() {
                // The owner's location is read on every run, so the pull follows the owner as they
                // move.
                thisDistance = thisLeashedPlayer.getLocation().distanceSquared(thisPlayerSender.getLocation());
                // No force is applied inside the limit, so the leashed player moves freely within
                // it.
                if (thisDistance >= thisLeashingDistance) {
                    Vector direction = thisPlayerSender.getLocation().toVector()
                            .subtract(thisLeashedPlayer.getLocation().toVector())
                            .normalize();
                    // The force grows with the squared distance: strength 0.02 at a squared
                    // distance of 16 gives a speed of 0.32 toward the owner.
                    thisLeashedPlayer.setVelocity(direction.multiply(thisLeashPullStrength * thisDistance));
                }
            }
        }, 0L, 2L);
        FurryRPPlugin.playersLeashesPut(playerSender.getName(), schedulerID);
        FurryRPPlugin.playersOwnersSubsPut(playerSender.getName(), leashedPlayer.getName());
        return true;
    }
}
