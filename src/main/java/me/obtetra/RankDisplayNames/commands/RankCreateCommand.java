/*
 * Handles /RankCreate. After a permission check, it either prints help or turns the arguments into
 * a rank ID and a display name and hands them to the plugin's setRank. setRank stores the rank,
 * creates its permission node, saves the config and refreshes online players holding the rank. The
 * reply depends on setRank's return value, which is true when the ID was already defined.
 */
package me.obtetra.RankDisplayNames.commands;

import me.obtetra.RankDisplayNames.RankDisplayNames;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class RankCreateCommand implements CommandExecutor {
    private RankDisplayNames plugin;
    
    public RankCreateCommand(RankDisplayNames plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command,
            String label, String[] args) {
        if (!sender.hasPermission("ranks.commands.rankcreate")) {
            sender.sendMessage(plugin.getLanguage().get(sender,
                    "no-perms", "You do not have permission to use this command"));
            return true;
        }
        // No arguments, or the single word help in any letter case, shows help, so a lone help is
        // never read as a rank ID.
        if (args.length == 0 || (args.length == 1 && args[0].equalsIgnoreCase("help"))) {
            sender.sendMessage(plugin.getLanguage().get(sender, "create-rank-help", "/RankCreate [rank ID] [display name]. Creates a new rank with the given ID and display name. Rank IDs may not contain spaces or dots, only letters and numbers. Ranks are stored and used in alphanumerical order, so if a player holds multiple ranks, prefixing a rank ID with a number can be used to determine which rank is used for preference. If the ID already exists, the pre-existing rank is overridden. Display names may contain spaces and colour codes. If a display name starts with a colour code, this colour will be used for the player list and overhead names. If you have no § key on your keyboard for colour codes, you can use % instead. See http://www.minecraftwiki.net/wiki/Formatting_codes#Color_codes for details on colour codes"));
        } else {
            if (args.length < 2) {
                // Returning false makes Bukkit print the command's usage text from the plugin
                // description.
                return false;
            }
            // Dots become dashes so the ID stays a single segment of the ranks.membership.<id>
            // permission node.
            String rankId = args[0].replace('.', '-');
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < args.length; i++) {
                sb.append(args[i]);
                if (i < args.length - 1) {
                    sb.append(' ');
                }
            }
            // The remaining words are joined with single spaces and % becomes §. For example, vip
            // %6VIP Member gives ID vip and display name §6VIP Member.
            String rankDisplay = sb.toString().replace('%', '§');

            if (plugin.setRank(rankId, rankDisplay)) {
                sender.sendMessage(plugin.getLanguage().get(sender,
                        "replacing-rank", 
                        "A rank with ID {0} already exists, setting its display name to {1}", rankId, rankDisplay));
            } else {
                sender.sendMessage(plugin.getLanguage().get(sender,
                        "create-rank",
                        "The {0} rank has been created with display name {1}. You can now assign the ranks.membership.{0} permission to a player or group and they will be assigned this rank", rankId, rankDisplay));
            }
        }

        return true;
    }
}
