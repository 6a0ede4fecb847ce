/*
 * Runs RankReload for senders holding ranks.commands.rankreload: the plug-in reloads its ranks,
 * then the sender gets the ranks-reloaded text; anyone else gets only the no-perms text.
 */
package me.obtetra.RankDisplayNames.commands;

import me.obtetra.RankDisplayNames.RankDisplayNames;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /RankReload: reloads the ranks from config.yml.
 */
public class RankReloadCommand implements CommandExecutor {
    private RankDisplayNames plugin;
    
    public RankReloadCommand(RankDisplayNames plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command,
            String label, String[] args) {
        if (!sender.hasPermission("ranks.commands.rankreload")) {
            sender.sendMessage(plugin.getLanguage().get(sender,
                    "no-perms", "You do not have permission to use this command"));
            // Returns true here too, so a refused sender is not also sent the usage text.
            return true;
        }
        plugin.reload();
        sender.sendMessage(plugin.getLanguage().get(sender, "ranks-reloaded", "Ranks have been reloaded"));
        return true;
    }
}
