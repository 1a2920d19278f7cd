/*
 * Builds the status panel that /censor sends when given no arguments. Every part is added as an
 * extra to one root component, so the order of the addExtra calls is the order on screen: the
 * title, the enabled flag and every entry of Censor.LANGUAGES. Players also get a clickable row of
 * modes, and then a black footer closes the panel.
 */
package io.bitbucket.sg007.mc.chatcensor.plugin

import io.bitbucket.sg007.mc.chatcensor.api.Censor
import io.bitbucket.sg007.mc.chatcensor.api.Mode
import net.md_5.bungee.api.ChatColor.*
import net.md_5.bungee.api.chat.ClickEvent
import net.md_5.bungee.api.chat.ComponentBuilder
import net.md_5.bungee.api.chat.HoverEvent
import net.md_5.bungee.api.chat.TextComponent
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class ChatBox {

    fun displayStatus(sender: CommandSender): TextComponent {
        val title = TextComponent("${BLACK}--[")
        title.addExtra("$GRAY${BOLD}${Main.PLUGIN_NAME} $ITALIC$DARK_GREEN${Main.VERSION}$RESET")
        title.addExtra("$BLACK]--")

        val display = TextComponent(title)

        display.addExtra("\n${GRAY}Enabled=${toggleCondition(Censor.ENABLED)}")

        var files = ""
        var split = 0 // Counts the lists so the row can be broken before the 12th
        Censor.LANGUAGES.forEach { (lang, enabled) ->
            split++
            if (split == 12) files += "\n"
            files += "${lang.toggleSwitchFormat(enabled)} "
        }
        display.addExtra("\n${GRAY}Loaded lists=${files}")

        if (sender is Player) {
            val mode = sender.censor
            val options: MutableList<TextComponent> = ArrayList<TextComponent>()

            for (m in Mode.values()) {
                // Only the sender's current mode is passed true, so exactly one option is shown as
                // selected.
                options.add(TextComponent(m.name.lowercase().toggleSwitchFormat(mode == m)).apply {
                    this.hoverEvent = HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        ComponentBuilder("Click to change mode to $BOLD${m.name}")
                            .create())
                    // A click sends the full mode name to the mode branch of /censor. That branch
                    // changes the sender's own mode, subject to its permission check.
                    this.clickEvent = ClickEvent(ClickEvent.Action.RUN_COMMAND, "/censor mode ${m.name}")
                })
            }
            display.addExtra("\n${GRAY}Censor Mode= ")
            for (option in options) {
                display.addExtra(option)
                display.addExtra(" ")
            }

            // Message for admins showing they'll be receiving alert messages.
            if (sender.hasPermission(Mode.MONITOR.permission) && sender.censor == Mode.MONITOR) {
                display.addExtra("\n$CHAT_TAG You'll be receiving alerts in this mode")
            }
        }

        // The black is set as this component's own color and not as an inline code, so it covers
        // this dashed line only.
        val footer = TextComponent("\n--------------")
        footer.color = BLACK
        display.addExtra(footer)
        return display
    }

}
