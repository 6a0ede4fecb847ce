/*
 * Runs the RankList command: a sender holding ranks.commands.ranklist gets the rank list from the
 * plug-in, and anyone else gets only the no-perms text.
 */
package me.obtetra.RankDisplayNames.commands;

import me.obtetra.RankDisplayNames.RankDisplayNames;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /RankList: lists the ranks.
 */
public class RankListCommand implements CommandExecutor {
    private RankDisplayNames plugin;
    
    public RankListCommand(RankDisplayNames plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command,
            String label, String[] args) {
        if (!sender.hasPermission("ranks.commands.ranklist")) {
            sender.sendMessage(plugin.getLanguage().get(sender,
                    "no-perms", "You do not have permission to use this command"));
            // Returns true even on refusal, because the server sends the plugin.yml usage text
            // whenever an executor returns false.
            return true;
        }
        plugin.listRanks(sender);
        return true;
    }
}
