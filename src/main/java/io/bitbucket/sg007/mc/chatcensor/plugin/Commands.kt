package io.bitbucket.sg007.mc.chatcensor.plugin

import io.bitbucket.sg007.mc.chatcensor.api.Censor
import io.bitbucket.sg007.mc.chatcensor.api.Mode
import net.md_5.bungee.api.chat.TextComponent
import org.bukkit.Bukkit
import org.bukkit.ChatColor.*
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.command.ConsoleCommandSender
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler

class Commands(private val plugin: Main) : CommandExecutor {

    @EventHandler
    override fun onCommand(sender: CommandSender?, command: Command?, label: String?, args: Array<String>?): Boolean {
        if (sender == null) {
            return true
        }
        if (args == null) {
            throw NullPointerException()
        }

        // A bare "/censor" shows the status panel instead of an error.
        if (args.isEmpty()) {
            sendText(sender, plugin.chatBox.displayStatus(sender))
            return true
        }

        when(val cmd = args[0]) {
            // "/censor info (search)"
            // Outputs information about players registered in the plugin's cache
            "info" -> {
                val results =  TextComponent("$CHAT_TAG Checking ${ITALIC}${Censor.PLAYER_CACHE.size} ${RESET}players' modes...")
                // With no search term every name matches, because contains("") is always true.
                val search = if (args.size > 1) args[1] else ""
                if (search.isNotEmpty()) {
                    results.addExtra("\n$CHAT_TAG Searching players' containing '${ITALIC}$search$RESET'")
                }
                // Caps the listing at 10 matches. return@forEach only skips an entry, so the loop
                // still walks the whole cache.
                var limit = 0
                Censor.PLAYER_CACHE.forEach { (player, mode) ->
                    if (limit == 10) return@forEach
                    if (player.lowercase().contains(search.lowercase())) {
                        limit++
                        results.addExtra("\n $YELLOW$player $GRAY: mode=${YELLOW}${mode.name}")
                    }
                }
                sendText(sender, results)
            }

            // "/censor mode (mode) (targetName)"
            // Alters a player's censor mode
            "mode" -> {
                val err = "$CHAT_TAG Invalid args: /$cmd <admin/monitor/full/mild/none> (player name)"
                if (args.size < 2) {
                    sender.sendMessage(err)
                    // Returning false makes Bukkit also print the command's usage text.
                    return false
                }

                var target: Player? = null
                if (args.size >= 3) {
                    // An unknown or offline name gives null, and then no mode is changed.
                    target = Bukkit.getPlayer(args[2])
                }

                val input = args[1].uppercase()
                var newMode: Mode? = null
                // Matches on a substring of the upper-cased input without breaking. When several
                // names contain the input, the last matching mode in declaration order wins.
                for (mode in Mode.values()) {
                    if (mode.name.contains(input)) {
                        newMode = mode
                    }
                }
                if (newMode == null) {
                    sender.sendMessage(err)
                    return false
                }

                // Changes a target's mode if the sender has permission to change others' modes
                if (target != null && sender.hasPermission(Mode.ADMIN.permission)) {
                    target.censor = newMode
                    sender.sendMessage("$CHAT_TAG ${GRAY}Target '$ITALIC${target.name}$RESET${GRAY}' mode changed to: $ITALIC$newMode")
                    return true
                }
                // A named player who is offline, or whom the sender may not change, keeps their mode.
                if (args.size >= 3 && target != sender) {
                    sender.sendMessage(if (target == null) "$CHAT_TAG Player '${args[2]}' is not online" else Main.MESSAGES.noPermission)
                    return true
                }

                // Changes console's default mode or the player sender's own mode
                if (sender is ConsoleCommandSender) {
                    // The console has no mode of its own, so it sets the default given to players
                    // who log in without any mode permission.
                    Censor.DEFAULT_MODE = newMode
                }
                else if (sender is Player) {
                    // Players may only switch to a mode whose permission they hold.
                    if (!sender.hasPermission(newMode.permission)) {
                        sender.sendMessage(Main.MESSAGES.noPermission)
                        return true
                    }
                    sender.censor = newMode
                }
                sender.sendMessage("$CHAT_TAG Censor mode has been changed")

            }

            // "censor check (search)"
            // Lists bad words containing the search term
            "check" -> {
                if (args.size < 2) {
                    sender.sendMessage("$CHAT_TAG Invalid args")
                    return true
                }
                val search = args[1]
                var limit = 0
                val results = TextComponent("$CHAT_TAG Searching bad words containing '$search'...")
                // Case-sensitive, and at most 15 words are listed.
                Censor.BAD_WORDS.forEach { bw ->
                    if (limit == 15 || !bw.contains(search)) return@forEach
                    limit++
                    results.addExtra("\n$ $RED$bw")
                }

                sendText(sender, results)
            }
        }
        return true
    }

    private fun sendText(sender: CommandSender, textComponent: TextComponent) {
        // Only players get the component with its hover and click events. Other senders get its
        // whole text, extras included, as legacy text.
        if (sender is Player) {
            sender.spigot().sendMessage(textComponent)
        } else {
            sender.sendMessage(textComponent.toLegacyText())
        }
    }
}
