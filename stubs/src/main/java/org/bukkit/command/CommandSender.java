// Stand-in for Bukkit's CommandSender: its messages are printed with its name, and its permissions are
// those set on it, else the default of a registered node, else op only.
package org.bukkit.command;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public class CommandSender {
    private final String name;
    private final boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node.toLowerCase(), value);
    }

    public boolean hasPermission(String node) {
        Boolean value = permissions.get(node.toLowerCase());
        Permission registered = Bukkit.getPluginManager().getPermission(node);
        return value != null ? value : (registered == null ? PermissionDefault.OP : registered.getDefault()).getValue(op);
    }
}
