/*
 * Provides chat helpers. A per-player censor mode is read from and written to the shared
 * Censor.PLAYER_CACHE, keyed by display name, and falls back to Censor.DEFAULT_MODE.
 * toggleCondition colours a Boolean's text green or red through toggleSwitchFormat.
 */
package io.bitbucket.sg007.mc.chatcensor.plugin

import io.bitbucket.sg007.mc.chatcensor.api.Censor
import io.bitbucket.sg007.mc.chatcensor.api.Mode
import net.md_5.bungee.api.ChatColor
import org.bukkit.entity.Player

// Censor mode per player, cached by display name
@Suppress("NOTHING_TO_INLINE")
inline var Player.censor: Mode
    get() = Censor.PLAYER_CACHE.getOrDefault(player.displayName, Censor.DEFAULT_MODE)
    set(new) {
        // An existing entry is replaced; otherwise a new one is inserted.
        if (Censor.PLAYER_CACHE.containsKey(player.displayName)) Censor.PLAYER_CACHE.put(player.displayName, new)
        else Censor.PLAYER_CACHE.putIfAbsent(player.displayName, new)
    }

@Suppress("NOTHING_TO_INLINE")
inline fun toggleCondition(condition: Boolean): String = "$condition".toggleSwitchFormat(condition)

@Suppress("NOTHING_TO_INLINE")
inline fun String.toggleSwitchFormat(condition: Boolean): String =
    this.toggleSwitchFormat(condition, "${ChatColor.GREEN}", "${ChatColor.RED}")

@Suppress("NOTHING_TO_INLINE")
inline fun String.toggleSwitchFormat(condition: Boolean, enabledFormat: String, disabledFormat: String): String {
    // The condition true with the text "on" gives GREEN + "on" + RESET, so the colour stops before
    // any following text.
    return (
            if (condition) "$enabledFormat$this"
            else "$disabledFormat$this"
            ) + "${ChatColor.RESET}"
}

val CHAT_TAG = """ ${ChatColor.DARK_GRAY}(${ChatColor.BOLD}${ChatColor.YELLOW}*${ChatColor.RESET}${ChatColor.DARK_GRAY})${ChatColor.RESET}"""
