package me.obtetra.RankDisplayNames.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Gives the texts of languages/lang-[language].yml. The copy in the data folder is read on each
 * call, so an edit to it shows at once. Until that copy is written, the jar's copy is read.
 */
public class LanguageWrapper {
    private JavaPlugin plugin;
    private String path;

    public LanguageWrapper(JavaPlugin plugin, String language) {
        this.plugin = plugin;
        this.path = "languages/lang-" + language + ".yml";
    }

    /**
     * Get a text from the language file
     *
     * @param sender The sender the text is for
     * @param key The key of the text
     * @param defaultText The text used if the file does not have the key
     * @param args The values that replace {0}, {1}, ... in the text
     * @return The text
     */
    public String get(CommandSender sender, String key, String defaultText, Object... args) {
        File file = new File(plugin.getDataFolder(), path);
        FileConfiguration texts;
        if (file.exists()) {
            texts = YamlConfiguration.loadConfiguration(file);
        } else {
            try (Reader reader = new InputStreamReader(plugin.getResource(path), StandardCharsets.UTF_8)) {
                texts = YamlConfiguration.loadConfiguration(reader);
            } catch (IOException e) {
                // Only closing the jar's copy can fail here. The default text is used then.
                texts = new YamlConfiguration();
            }
        }
        String text = texts.getString(key);
        if (text == null) {
            text = defaultText;
        }
        // Replaced one by one rather than with MessageFormat, which would drop apostrophes.
        for (int i = 0; i < args.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return text;
    }
}
