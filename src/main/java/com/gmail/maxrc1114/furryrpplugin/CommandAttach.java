/*
 * Handles a command that tethers a nearby named player to the spot where the sender stood when
 * running it. It refuses if the sender already holds a tether, is not a player, names nobody, or
 * stands too far away. It then sends each side a paired random message, plays a chain sound to
 * both, and starts a repeating task that pulls the target back toward that fixed spot. The task id
 * and the owner-to-target pair go into FurryRPPlugin's shared maps, which the unleash command and
 * the death listener later use to cancel the task.
 */
package com.gmail.maxrc1114.furryrpplugin;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

public class CommandAttach implements CommandExecutor {

    /**
     * Set on each call and read once by the Runnable's field initializers; the task keeps its own
     * copies, so a later call that overwrites these does not redirect a tether that is already
     * running.
     */
    Player playerSender;
    Player leashedPlayer;
    double distance;

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // Read from the config on every call, so config edits apply to new tethers. The limits are
        // compared against squared block distances, so the default PutDistance of 2 accepts a
        // target within about 1.41 blocks.
        int attachPutDistance = FurryRPPlugin.config.getInt("attach.PutDistance");
        int attachingDistance = FurryRPPlugin.config.getInt("attach.Distance");
        double attachPullStrength = FurryRPPlugin.config.getDouble("attach.PullStrength");
        // This runs before the player check and uses the map shared with the leash command, so an
        // active leash also blocks this command.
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
        if (distance >= attachPutDistance) {
            sender.sendMessage("That player is too far away!");
            return false;
        }
        List<String> attachGiverMessages = FurryRPPlugin.config.getStringList("attach.GiverMessages");
        List<String> attachReceiverMessages = FurryRPPlugin.config.getStringList("attach.ReceiverMessages");
        if (attachGiverMessages.size() == 0) {
            playerSender.sendMessage("There are no messages set for the player that attaches someone! Add them to the config file!");
            return false;
        }
        if (attachReceiverMessages.size() == 0) {
            playerSender.sendMessage("There are no messages set for the player that gets attached! Add them to the config file!");
            return false;
        }
        Random randomNo = new Random();
        // The index is below the shorter list's size, so giver and receiver lines pair by
        // position; with 3 giver and 5 receiver lines, only indices 0 to 2 are ever used.
        int value = randomNo.nextInt(Math.min(attachGiverMessages.size(), attachReceiverMessages.size()));
        playerSender.sendMessage(String.format(attachGiverMessages.get(value),leashedPlayer.getName()));
        leashedPlayer.sendMessage(String.format(attachReceiverMessages.get(value),playerSender.getName()));
        playerSender.playSound(leashedPlayer.getLocation(), Sound.BLOCK_CHAIN_PLACE, 10, 2);
        leashedPlayer.playSound(leashedPlayer.getLocation(), Sound.BLOCK_CHAIN_PLACE, 10, 2);
        // Runs on the main thread with no initial delay and then every 2 ticks until stopLeash
        // cancels it by the returned id.
        Integer schedulerID = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(FurryRPPlugin.getInstance(), new Runnable() {

            Player thisLeashedPlayer = leashedPlayer;
            Player thisPlayerSender = playerSender;
            int thisAttachingDistance = attachingDistance;
            double thisAttachPullStrength = attachPullStrength;
            // Captured once here, so the anchor stays where the sender stood when the command ran,
            // even after the sender moves.
            Location postLocation = thisPlayerSender.getLocation();
            double thisDistance = distance;

            public void run() {
                thisDistance = thisLeashedPlayer.getLocation().distanceSquared(postLocation);
                // Pulls only once the squared distance reaches the limit; the default of 15 means
                // about 3.87 blocks from the anchor.
                if (thisDistance >= thisAttachingDistance) {
                    Vector direction = postLocation.toVector()
                            .subtract(thisLeashedPlayer.getLocation().toVector())
                            .normalize();
                    // Speed grows with the squared distance: with strength 0.02 and a squared
                    // distance of 25, the unit direction is scaled to 0.5, so targets farther away
                    // are pulled harder.
                    thisLeashedPlayer.setVelocity(direction.multiply(thisAttachPullStrength * thisDistance));
                }
            }
        }, 0L, 2L);
        FurryRPPlugin.playersLeashesPut(playerSender.getName(), schedulerID);
        FurryRPPlugin.playersOwnersSubsPut(playerSender.getName(), leashedPlayer.getName());
        return true;
    }
}
