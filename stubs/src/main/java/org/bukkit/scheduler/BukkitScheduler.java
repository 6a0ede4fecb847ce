// Stand-in for Bukkit's BukkitScheduler: timer tasks, run on the server's ticks.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    /** Each task with the tick it runs at next and its period. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long tick;

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {tick + delay, period});
    }

    /** Advances one tick and runs the tasks that are due. */
    public void tick() {
        tick++;
        tasks.forEach((task, times) -> {
            if (times[0] == tick) {
                times[0] += times[1];
                task.run();
            }
        });
    }
}
