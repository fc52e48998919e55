/*
 * Ends the sender's active leash or tether. The sender's name is looked up in FurryRPPlugin's task
 * map, the bound player is found through the owner-to-target map, and each side gets a paired
 * random message and a chain sound. Only after that does stopLeash cancel the pull task and clear
 * both map entries.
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
import org.jetbrains.annotations.NotNull;

public class CommandUnleash implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // Ownership is decided by the task map; stopLeash clears it together with the pair map, so
        // the two stay in step.
        if (FurryRPPlugin.playersLeashesCheck(sender.getName())) {
            Player playerSender = (Player) sender;
            // The stored value is a player name, resolved to the online player here.
            Player leashedPlayer = Bukkit.getPlayer(FurryRPPlugin.playersOwnersSubsGetSubFromOwner(sender.getName()));
            List<String> unleashGiverMessages = FurryRPPlugin.config.getStringList("unleash.GiverMessages");
            List<String> unleashReceiverMessages = FurryRPPlugin.config.getStringList("unleash.ReceiverMessages");
            // An empty list stops the command before stopLeash runs, so the leash stays active
            // until messages are configured.
            if (unleashGiverMessages.size() == 0) {
                playerSender.sendMessage("There are no messages set for the player that unleashes someone! Add them to the config file!");
                return false;
            }
            if (unleashReceiverMessages.size() == 0) {
                playerSender.sendMessage("There are no messages set for the player that gets unleashed! Add them to the config file!");
                return false;
            }
            Random randomNo = new Random();
            // The index is bounded by the shorter list so both messages come from the same
            // position.
            int value = randomNo.nextInt(Math.min(unleashGiverMessages.size(), unleashReceiverMessages.size()));
            playerSender.sendMessage(String.format(unleashGiverMessages.get(value), leashedPlayer.getName()));
            leashedPlayer.sendMessage(String.format(unleashReceiverMessages.get(value), playerSender.getName()));
            playerSender.playSound(leashedPlayer.getLocation(), Sound.BLOCK_CHAIN_PLACE, 10, 2);
            leashedPlayer.playSound(leashedPlayer.getLocation(), Sound.BLOCK_CHAIN_PLACE, 10, 2);
            // Runs last; it cancels the repeating pull and removes both entries, so a second
            // unleash reports that nothing is leashed.
            FurryRPPlugin.stopLeash(sender.getName());
            return true;
        } else {
            sender.sendMessage("You are not currently leashing anyone!");
        }
        return false;
    }
}
