/*
 * Colours the name tag shown above a player with the colour code that leads that player's rank.
 * The tag is left unchanged if the rank is empty, the rank has no valid leading code, or the tag
 * is longer than 14 characters.
 */
package me.obtetra.RankDisplayNames.listeners;

import me.obtetra.RankDisplayNames.RankDisplayNames;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.kitteh.tag.PlayerReceiveNameTagEvent;

public class TagListener implements Listener {
    
    private RankDisplayNames plugin;
    
    /**
     * Must run before any tag event arrives, because it stores the plugin that onTagDisplayed asks
     * for ranks.
     */
    public void registerEvents(RankDisplayNames plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }
    
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onTagDisplayed(PlayerReceiveNameTagEvent event) {
        final String rank = plugin.getRank(event.getNamedPlayer());
        if (rank.isEmpty()) {
            return;
        }

        if (event.getTag().length() > 14) {
            // No room left for a two-character colour code
            return;
        }

        // Colour the tag with the rank's leading colour code, if it has one
        if (rank.length() > 1 && rank.charAt(0) == '§') {
            ChatColor rankColour = ChatColor.getByChar(rank.charAt(1));
            if (rankColour != null) {
                // ChatColor prints as its two-character code, so rank "§cAdmin" turns tag "Steve"
                // into "§cSteve", shown red.
                event.setTag(rankColour + event.getTag());
            }
        }
    }
    
}
