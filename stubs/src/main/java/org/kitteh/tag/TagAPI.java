// Stand-in for the TagAPI plug-in, which cannot be had here: it hands out name tags and prints what each
// player sees.
package org.kitteh.tag;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TagAPI {
    /** Shows every other online player the tag that the listeners give the player. */
    public static void refreshPlayer(Player player) {
        for (Player viewer : Bukkit.getOnlinePlayers()) {
            if (viewer != player) {
                PlayerReceiveNameTagEvent event = new PlayerReceiveNameTagEvent(player);
                Bukkit.getPluginManager().callEvent(event);
                System.out.println("[" + viewer.getName() + "] tag of " + player.getName() + ": " + event.getTag());
            }
        }
    }
}
