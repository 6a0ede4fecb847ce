// Stand-in for Bukkit's ChatColor: the formatting codes, each '§' and one character.
package org.bukkit;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'),
    GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'),
    WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** The colour of a code character, or null for an unknown one. */
    public static ChatColor getByChar(char code) {
        for (ChatColor colour : values()) {
            if (colour.code == code) {
                return colour;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
