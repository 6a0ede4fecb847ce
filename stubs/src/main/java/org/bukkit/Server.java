// Stand-in for a Bukkit server, which cannot be had here: it enables the plug-ins whose plugin.yml a class
// loader finds, keeps the players, ticks the scheduler 20 times a second and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    /** Every player that has joined, so their permissions stay when they quit. */
    private final Map<String, Player> players = new HashMap<>();
    final Map<String, Player> online = new LinkedHashMap<>();
    final CommandSender console = new CommandSender("CONSOLE", true);
    final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /** Enables each plug-in whose plugin.yml the loader finds, with its data folder in folder/plugins. */
    public Server(ClassLoader loader, File folder) throws Exception {
        Bukkit.server = this;
        for (URL description : Collections.list(loader.getResources("plugin.yml"))) {
            plugins.add(JavaPlugin.load(description, loader, new File(folder, "plugins")));
        }
    }

    /** Starts a server in the working folder with the jars in plugins/ and reads console lines until stop. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        List<URL> jars = new ArrayList<>();
        for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            jars.add(jar.toURI().toURL());
        }
        Server server = new Server(new URLClassLoader(jars.toArray(new URL[0])), new File("."));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        console.setDaemon(true);
        console.start();
        long nextTick = System.currentTimeMillis();
        for (boolean running = true; running;) {
            String line = lines.poll(nextTick - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (line != null) {
                running = server.run(line);
            } else {
                server.scheduler.tick();
                nextTick += 50;
            }
        }
    }

    /** Runs one console line and says whether the server goes on. */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
            case "stop":
                plugins.forEach(JavaPlugin::onDisable);
                return false;
            case "join":
                online.put(words[1], players.computeIfAbsent(words[1], Player::new));
                pluginManager.callEvent(new PlayerJoinEvent(online.get(words[1])));
                break;
            case "quit":
                pluginManager.callEvent(new PlayerQuitEvent(online.get(words[1])));
                online.remove(words[1]);
                break;
            case "perm":
                online.get(words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
                break;
            case "as":
                dispatch(online.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
                break;
            default:
                dispatch(console, words);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void dispatch(CommandSender sender, String[] words) {
        String label = words[0].replaceFirst("^/", "");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command: " + label);
    }
}
