package io.bitbucket.sg007.mc.chatcensor.plugin

import io.bitbucket.sg007.mc.chatcensor.api.Censor
import io.bitbucket.sg007.mc.chatcensor.api.Mode
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.AsyncPlayerChatEvent
import org.bukkit.event.player.PlayerLoginEvent

class CensorListener : Listener {

    @EventHandler
    fun onPlayerChat(event: AsyncPlayerChatEvent) {
        val player = event.player
        val mode = player.censor
        // A disabled censor, cancelled messages and the NONE, MONITOR and ADMIN modes leave the text
        // as sent, so only the remaining modes are ever filtered.
        if (!Censor.ENABLED || event.isCancelled || mode == Mode.NONE || mode == Mode.MONITOR || mode == Mode.ADMIN) {
            return
        }
        event.message = Censor.filterBadwords(event.message, mode)
    }

    @EventHandler
    fun onPlayerJoin(event: PlayerLoginEvent) {
        val name = event.player.displayName
        var mode: Mode? = null // The player's actual preference

        // Modes are checked in declaration order and the first permitted one wins, so reordering
        // the enum changes which mode a multi-permission player gets.
        for (m in Mode.values()) {
            if (event.player.hasPermission(m.permission)) {
                mode = m
                break
            }
        }
        // Initializes the player's mode on login, using the first mode they have permission for
        // or the default one
        Censor.PLAYER_CACHE.putIfAbsent(name, mode ?: Censor.DEFAULT_MODE)
    }
}
