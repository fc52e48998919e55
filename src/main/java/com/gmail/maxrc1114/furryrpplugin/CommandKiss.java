/*
 * Handles a kiss command between two players. It checks that the sender is a player, that the
 * named target is online, and that the target is within the squared distance from kisses.Distance.
 * It then picks one random index and sends the matching giver line to the sender and the matching
 * receiver line to the target, each formatted with the other player's name.
 */
package com.gmail.maxrc1114.furryrpplugin;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class CommandKiss implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command!");
            return false;
        }
        Player playerSender = (Player) sender;
        // Returning false with no target name makes Bukkit print the command's usage text.
        if (args.length == 0) {
            return false;
        }
        Player targetPlayer = Bukkit.getPlayer(args[0]);
        if (targetPlayer == null) {
            playerSender.sendMessage("That player was not found!");
            return false;
        }
        double distance = targetPlayer.getLocation().distanceSquared(playerSender.getLocation());
        int kissDistance = FurryRPPlugin.config.getInt("kisses.Distance");
        // Both sides are squared, so the default limit of 2 means a real distance under about 1.41
        // blocks.
        if (distance>=kissDistance) {
            playerSender.sendMessage("That player is too far away!");
            return false;
        }
        List<String> kissesGiverMessages = FurryRPPlugin.config.getStringList("kisses.GiverMessages");
        List<String> kissesReceiverMessages = FurryRPPlugin.config.getStringList("kisses.ReceiverMessages");
        // Either list being empty stops the command, because nextInt below throws when its bound
        // is zero.
        if (kissesGiverMessages.size() == 0) {
            playerSender.sendMessage("There are no messages set for the player that gives kisses! Add them to the config file!");
            return false;
        }
        if (kissesReceiverMessages.size() == 0) {
            playerSender.sendMessage("There are no messages set for the player that receives kisses! Add them to the config file!");
            return false;
        }
        Random randomNo = new Random();
        // Pairs giver and receiver lines by position; with 4 giver and 2 receiver lines, only the
        // first two of each are used.
        int value = randomNo.nextInt(Math.min(kissesGiverMessages.size(), kissesReceiverMessages.size()));
        playerSender.sendMessage(String.format(kissesGiverMessages.get(value),targetPlayer.getName()));
        targetPlayer.sendMessage(String.format(kissesReceiverMessages.get(value),playerSender.getName()));
        return true;
    }
}
