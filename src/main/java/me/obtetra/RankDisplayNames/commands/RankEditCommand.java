/*
 * Handles /RankEdit, which parses arguments exactly as RankCreate does and calls the same setRank,
 * so an unknown ID creates a new rank instead of failing. Only the reply differs: an existing ID
 * gets the editing-rank message, and a new one gets the create-rank message.
 */
package me.obtetra.RankDisplayNames.commands;

import me.obtetra.RankDisplayNames.RankDisplayNames;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class RankEditCommand implements CommandExecutor {
    private RankDisplayNames plugin;
    
    public RankEditCommand(RankDisplayNames plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command,
            String label, String[] args) {
        if (!sender.hasPermission("ranks.commands.rankedit")) {
            sender.sendMessage(plugin.getLanguage().get(sender,
                    "no-perms", "You do not have permission to use this command"));
            return true;
        }

        // No arguments, or a lone help in any letter case, shows help instead of editing.
        if (args.length == 0 || (args.length == 1 && args[0].equalsIgnoreCase("help"))) {
            sender.sendMessage(plugin.getLanguage().get(sender, "edit-rank-help", "/RankEdit [rank ID] [display name]. Modifies the display name of an existing rank with the given ID. Players with this rank should be immediately updated. If the ID does not exist, a new rank is created. Display names may contain spaces and colour codes. If a display name starts with a colour code, this colour will be used for the player list and overhead names. If you have no § key on your keyboard for colour codes, you can use % instead. See http://www.minecraftwiki.net/wiki/Formatting_codes#Color_codes for details on colour codes"));
        } else {
            if (args.length < 2) {
                // Returning false lets Bukkit print the usage line, since a display name is
                // required.
                return false;
            }            
            // Dots become dashes, so staff.mod is stored as staff-mod and its node is
            // ranks.membership.staff-mod.
            String rankId = args[0].replace('.', '-');
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < args.length; i++) {
                sb.append(args[i]);
                if (i < args.length - 1) {
                    sb.append(' ');
                }
            }
            // The words after the ID are joined with single spaces and % is turned into §; setRank
            // writes it back to the config with % again.
            String rankDisplay = sb.toString().replace('%', '§');

            // setRank returns true only if the ID was already in the rank map before this call.
            if (plugin.setRank(rankId, rankDisplay)) {
                sender.sendMessage(plugin.getLanguage().get(sender,
                        "editing-rank", 
                        "Modifying rank with ID {0} display name to {1}", rankId, rankDisplay));
            } else {
                sender.sendMessage(plugin.getLanguage().get(sender, "create-rank",
                        "The {0} rank has been created with display name {1}. You can now assign the ranks.membership.{0} permission to a player or group and they will be assigned this rank", rankId, rankDisplay));
            }
        }

        return true;
    }
}
