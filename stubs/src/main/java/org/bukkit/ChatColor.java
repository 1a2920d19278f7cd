// Stand-in for the server API: the legacy colour codes that the plug-in uses.
package org.bukkit;

public enum ChatColor {
    RED('c'), GRAY('7'), YELLOW('e'), ITALIC('o'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
