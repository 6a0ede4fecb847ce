package me.obtetra.RankDisplayNames;

import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

import me.obtetra.RankDisplayNames.commands.RankCreateCommand;
import me.obtetra.RankDisplayNames.commands.RankDeleteCommand;
import me.obtetra.RankDisplayNames.commands.RankEditCommand;
import me.obtetra.RankDisplayNames.commands.RankListCommand;
import me.obtetra.RankDisplayNames.commands.RankReloadCommand;
import me.obtetra.RankDisplayNames.listeners.PlayerListener;
import me.obtetra.RankDisplayNames.listeners.TagListener;
import me.obtetra.RankDisplayNames.utils.LanguageWrapper;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.java.JavaPlugin;
import org.kitteh.tag.TagAPI;

/**
 * Display ranks as a prefix to a player's name
 *
 */
public class RankDisplayNames extends JavaPlugin {
    private LanguageWrapper lang;
    /**
     * A sorted map, so ranks are iterated in key order. That order decides which rank wins when a
     * player holds several.
     */
    private SortedMap<String, String> ranks = new TreeMap<String, String>();
    /**
     * Holds the last rank string applied to each online player, so names are only rewritten when
     * that string changes. Entries are dropped in removeFromCache.
     */
    private HashMap<Player, String> cache = new HashMap<Player, String>();
    private boolean tagsEnabled = false;
    
    /**
     * Polls every online player, because permission changes raise no event here. updateDisplayName
     * returns early when the rank is unchanged.
     */
    private Runnable permissionChangeMonitor = new Runnable() {
      public void run() {
        for (Player player : Bukkit.getOnlinePlayers()) {
          updateDisplayName(player);
        }
      }
    };

    @Override
    public void onEnable() {
        // Load language file        
        lang = new LanguageWrapper(this, "eng");
        try {
            // Use the extended events if TagAPI is installed to provide colour
            // in people's overhead names
            Class.forName("org.kitteh.tag.PlayerReceiveNameTagEvent");
            new TagListener().registerEvents(this);
            tagsEnabled = true;
        } catch (ClassNotFoundException ex) {
            getLogger().info(lang.get(Bukkit.getConsoleSender(),
                    "no-tag-api", "TagAPI is not installed. Player's overhead names will not have colour"));
        }
        // Listen for player joins and leaves to set and clear their display
        // names and cache their rank
        new PlayerListener().registerEvents(this);

        // Register commands
        getCommand("RankCreate").setExecutor(new RankCreateCommand(this));
        getCommand("RankDelete").setExecutor(new RankDeleteCommand(this));
        getCommand("RankEdit").setExecutor(new RankEditCommand(this));
        getCommand("RankList").setExecutor(new RankListCommand(this));
        getCommand("RankReload").setExecutor(new RankReloadCommand(this));

        // Load config data (rank IDs, display names and permissions)
        saveDefaultConfig();
        // With replace set to false, an existing language file on disk is kept.
        saveResource("languages/lang-eng.yml", false);
        
        FileConfiguration config = getConfig();
        for (String rankId : config.getKeys(false)) {
            // The config stores '%' in place of '§', so it is turned back into colour codes here.
            String displayName = config.getString(rankId).replace('%', '§');
            ranks.put(rankId, displayName);
            // Defaults to FALSE, so no one holds a rank until the node is granted.
            Bukkit.getPluginManager().addPermission(new Permission(
                    "ranks.membership." + rankId,
                    "Assigns a player the rank of " + displayName,
                    PermissionDefault.FALSE));
        }
        
        // Check for permission changes every 20 ticks (1 second)
        Bukkit.getScheduler().runTaskTimer(this, permissionChangeMonitor, 20L, 20L);
    }

    /**
     * Only reached for commands that have no executor set in onEnable. Returning true suppresses
     * the usage message.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command,
            String label, String[] args) {
        sender.sendMessage("The " + command.getName() + " command has not yet been implemented");
        return true;
    }

    public LanguageWrapper getLanguage() {
        return lang;
    }

    /**
     * Update the display name, player list name and overhead name of a player
     * if their rank has changed
     *
     * @param player The player to update
     */
    public void updateDisplayName(Player player) {
        String rank = getRank(player);
        // A player with no cache entry always goes through, so the first check after joining sets
        // their names.
        if (cache.containsKey(player) && cache.get(player).equals(rank)) {
            // Name has not changed
            return;
        }
        
        cache.put(player, rank);
        if (tagsEnabled) {
            // Forces TagAPI to recalculate the overhead name.
            TagAPI.refreshPlayer(player);
        }
        if (rank.isEmpty()) {
            // Remove prefix and colour if no rank
            player.setDisplayName(ChatColor.RESET + player.getName());
            player.setPlayerListName(player.getName());
        } else {
            String displayName;
            // A trailing backslash means no space after the prefix. For example, "§c[A]\" gives
            // "§c[A]Steve", while "§c[A]" gives "§c[A] Steve".
            if (rank.endsWith("\\")) {
                displayName = rank.substring(0, rank.length() - 1) + player.getName() + ChatColor.RESET;
            } else {
                displayName = rank + " " + player.getName() + ChatColor.RESET;
            }
            // Add prefix to user name and end with reset so that the rank's
            // colour does not bleed on into the rest of the text.
            player.setDisplayName(displayName);
            // rank is non-empty here. A colour code is '§' followed by one code character, e.g.
            // "§c".
            if (rank.length() > 1 && rank.charAt(0) == '§') {
                ChatColor rankColour = ChatColor.getByChar(rank.charAt(1));
                // getByChar gives null for an unknown code character, and then the list name is
                // left as it was.
                if (rankColour != null) {
                    // Add colour to display name in player list, shortening
                    // the name to 14 characters if it is 15 or longer.
                    String formattedName;
                    // The colour code adds 2 characters. A name of 15 or more characters cut to
                    // 14 gives a 16-character list name.
                    if (player.getName().length() >= 15) {
                        formattedName = rankColour + player.getName().substring(0, 14);
                    } else {
                        formattedName = rankColour + player.getName();
                    }
                    player.setPlayerListName(formattedName);
                }
            } else {
                // Remove colour from player list if rank does not have one
                player.setPlayerListName(player.getName());
            }
        }
    }

    /**
     * Get the colour-coded prefix for a player for their display name or an
     * empty string if they have no rank
     *
     * @param player The player
     * @return The rank display name, or an empty string
     */
    public String getRank(Player player) {
        // The first rank in key order that the player holds is returned. An empty string means no
        // rank, which updateDisplayName treats as removing the prefix.
        for (String rankId : ranks.keySet()) {
            if (player.hasPermission("ranks.membership." + rankId)) {
                return ranks.get(rankId);
            }
        }
        return "";
    }

    /**
     * Define a rank with the given ID and display name
     *
     * @param rankId The rank ID
     * @param rankDisplay The display name of the rank
     * @return True if a rank with this ID already existed
     */
    public boolean setRank(String rankId, String rankDisplay) {
        // Checked before the put, so this reports whether a rank was overwritten.
        boolean exists = ranks.containsKey(rankId);
        ranks.put(rankId, rankDisplay);
        // Generate the permission node if it does not already exist
        if (Bukkit.getPluginManager().getPermission("ranks.membership." + rankId) == null) {
            // The node may already exist from onEnable or reload, so it is only added when
            // missing.
            Bukkit.getPluginManager().addPermission(new Permission(
                "ranks.membership." + rankId,
                "Assigns a player the rank of " + rankDisplay,
                PermissionDefault.FALSE));
        }
        // Store with § replaced by %
        getConfig().set(rankId, rankDisplay.replace('§', '%'));
        saveConfig();
        // Update the display names of all players with this rank
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.hasPermission("ranks.membership." + rankId)) {
                updateDisplayName(player);
            }
        }
        return exists;
    }

    /**
     * Remove the rank with the given ID
     *
     * @param rankId The rank ID
     * @return True if the rank existed and was removed
     */
    public boolean removeRank(String rankId) {
        if (!ranks.containsKey(rankId)) {
            return false;
        }
        // Players are not updated here. getRank no longer sees this ID, so the monitor clears
        // their prefix on its next run.
        ranks.remove(rankId);
        // Remove permission node
        Bukkit.getPluginManager().removePermission("ranks.membership." + rankId);
        
        // Setting null removes the key from the config.
        getConfig().set(rankId, null);
        saveConfig();
        return true;
    }

    /**
     * Lists all of the defined ranks
     *
     * @param sender The sender to send the list to
     */
    public void listRanks(CommandSender sender) {
        if (ranks.isEmpty()) {
            sender.sendMessage(lang.get(sender, "list-no-ranks", "There are no ranks to list"));
            return;
        }
        sender.sendMessage(lang.get(sender, "list-ranks", "Ranks:"));
        for (String rankId : ranks.keySet()) {
            sender.sendMessage(rankId + "(ranks.membership." + rankId + "): "
                    + ranks.get(rankId));
        }
    }

    /**
     * Reload the config and update all ranks
     */
    public void reload() {
        // The file on disk replaces any in-memory config changes before the ranks are rebuilt from
        // it.
        reloadConfig();
        // Update ranks, permissions and cache
        ranks.clear();
        FileConfiguration config = getConfig();
        for (String rankId : config.getKeys(false)) {
            String displayName = config.getString(rankId).replace('%', '§');
            ranks.put(rankId, displayName);
            // Generate the permission node if it does not already exist
            if (Bukkit.getPluginManager().getPermission("ranks.membership." + rankId) == null) {
                // Only nodes that are not yet registered are added. Nodes of ranks removed from
                // the file stay registered.
                Bukkit.getPluginManager().addPermission(new Permission(
                    "ranks.membership." + rankId,
                    "Assigns a player the rank of " + displayName,
                    PermissionDefault.FALSE));
            }
        }
        // Because of the cache, only players whose rank string changed have their names rewritten.
        for (Player player : Bukkit.getOnlinePlayers()) {
          updateDisplayName(player);
        }
    }

    /**
     * Removes a player from the local cache after they have left the server
     * @param player The player that left
     */
    public void removeFromCache(Player player) {
        // Called when a player leaves, so their entry is not kept. On rejoin they get a fresh
        // update.
        cache.remove(player);
    }
}
