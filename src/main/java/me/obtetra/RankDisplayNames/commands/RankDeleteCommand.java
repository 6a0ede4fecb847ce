/*
 * Handles /RankDelete. It checks the sender's permission, shows help for no arguments or a lone
 * help, and otherwise removes one rank through the plugin's removeRank, reporting whether it
 * existed.
 */
package me.obtetra.RankDisplayNames.commands;

import me.obtetra.RankDisplayNames.RankDisplayNames;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class RankDeleteCommand implements CommandExecutor {
    private RankDisplayNames plugin;
    
    public RankDeleteCommand(RankDisplayNames plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command,
            String label, String[] args) {
        if (!sender.hasPermission("ranks.commands.rankdelete")) {
            sender.sendMessage(plugin.getLanguage().get(sender,
                    "no-perms", "You do not have permission to use this command"));
            return true;
        }

        if (args.length == 0 || (args.length == 1 && args[0].equalsIgnoreCase("help"))) {
            sender.sendMessage(plugin.getLanguage().get(sender, "delete-rank-help", "/RankDelete [rank ID]. Deletes the rank with the given ID. Any players with this rank will immediately lose it"));
        } else {
            if (args.length != 1) {
                // Two or more words are rejected, and returning false makes Bukkit show the
                // command's usage text.
                return false;
            }            
            // Dots are mapped to dashes exactly as RankCreate does, so the same typed ID finds the
            // stored rank.
            String rankId = args[0].replace('.', '-');
            
            // removeRank drops the rank from the map, its permission node and its config entry.
            // Online names change on the plugin's one-second check, once getRank no longer finds
            // the rank.
            if (plugin.removeRank(rankId)) {
                sender.sendMessage(plugin.getLanguage().get(sender, "rank-deleted", "Rank with ID {0} has been deleted", rankId));
            } else {
                sender.sendMessage(plugin.getLanguage().get(sender, "no-rank-by-name", "There is no rank with ID {0}", rankId));
            }
        }

        return true;
    }
}
