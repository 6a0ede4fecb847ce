// Stand-in for Bukkit's Player: a player whose messages and name changes are printed with their name.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    public Player(String name) {
        super(name, false);
    }

    public void setDisplayName(String name) {
        System.out.println("[" + getName() + "] display name: " + name);
    }

    public void setPlayerListName(String name) {
        System.out.println("[" + getName() + "] list name: " + name);
    }
}
