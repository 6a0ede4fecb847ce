/*
 * Forwards player join and quit events to the plug-in, which owns the rank cache and the naming
 * logic; the listener itself only holds the plug-in reference given to registerEvents.
 */
package me.obtetra.RankDisplayNames.listeners;

import me.obtetra.RankDisplayNames.RankDisplayNames;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Sets a player's names when they join and clears their cached rank when they leave.
 */
public class PlayerListener implements Listener {

    private RankDisplayNames plugin;

    /**
     * Call this before any event arrives: both handlers use plugin, which stays null until this
     * sets it, and it is set before the listener is registered.
     */
    public void registerEvents(RankDisplayNames plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerJoin(PlayerJoinEvent event) {
        plugin.updateDisplayName(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerQuit(PlayerQuitEvent event) {
        plugin.removeFromCache(event.getPlayer());
    }
}
