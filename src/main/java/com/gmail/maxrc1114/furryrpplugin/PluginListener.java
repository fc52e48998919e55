/*
 * Breaks a leash when either side of it dies. The owner check runs first and the target check
 * second; each sends both players a notice and calls stopLeash with the owner's name.
 */
package com.gmail.maxrc1114.furryrpplugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PluginListener implements Listener {
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player eventPlayer = event.getEntity().getPlayer();
        // A dead owner is found directly by key.
        if (FurryRPPlugin.playersOwnersSubsCheckOwner(eventPlayer.getName())) {
            Player subPlayer = Bukkit.getPlayer(FurryRPPlugin.playersOwnersSubsGetSubFromOwner(eventPlayer.getName()));
            eventPlayer.sendMessage("The leash broke!");
            subPlayer.sendMessage("The leash broke!");
            FurryRPPlugin.stopLeash(eventPlayer.getName());
        }
        // If the dead player was the owner, stopLeash above already removed the pair, so this
        // branch runs only for a player leashed by someone else.
        if (FurryRPPlugin.playersOwnersSubsCheckSub(eventPlayer.getName())) {
            // The owner is found by a reverse scan over the pair map.
            Player ownerPlayer = Bukkit.getPlayer(FurryRPPlugin.playersOwnersSubsGetOwnerFromSub(eventPlayer.getName()));
            eventPlayer.sendMessage("The leash broke!");
            ownerPlayer.sendMessage("The leash broke!");
            FurryRPPlugin.stopLeash(ownerPlayer.getName());
        }
    }
}
