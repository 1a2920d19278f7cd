/*
 * Starts the plugin. onEnable calls setupConfig first, so the shared Censor state is filled before
 * ChatBox is created, the censor command is bound to Commands and CensorListener is registered.
 * When there is no config.yml, setupConfig writes default values and copies the word-list
 * resources. Otherwise it reads the existing file. In both cases it then applies the settings to
 * Censor.
 */
package io.bitbucket.sg007.mc.chatcensor.plugin

import io.bitbucket.sg007.mc.chatcensor.api.Censor
import io.bitbucket.sg007.mc.chatcensor.api.Mode
import org.bukkit.Bukkit
import org.bukkit.scheduler.BukkitScheduler
import org.bukkit.plugin.java.JavaPlugin
import java.io.File

class Main : JavaPlugin() {

    companion object {
        const val PLUGIN_NAME = "ChatCensor"
        const val VERSION = 1.0
        val MESSAGES = Messages()
    }

    /**
     * Set in onEnable before the command executor is bound, so it is ready by the time Commands
     * reads it.
     */
    lateinit var chatBox: ChatBox
    val scheduler: BukkitScheduler = Bukkit.getScheduler()

    override fun onEnable() {
        setupConfig()
        chatBox = ChatBox()
        getCommand("censor").executor = Commands(this)
        server.pluginManager.registerEvents(CensorListener(), this)
    }

    @Throws(Exception::class)
    private fun setupConfig() {
        if (!dataFolder.exists()) {
            dataFolder.mkdirs()
        }

        val file = File(dataFolder, "config.yml")
        logger.info("Loading configuration..")

        if (!file.exists()) {
            logger.info("Creating configuration file...")

            config["files"] = listOf("custom", "languages/en")
            config["messages.no-permission"] = MESSAGES.noPermission
            config["settings.enabled"] = true
            // Stored as a character and read back below as a string for Censor.MASK.
            config["settings.censor"] = '*'
            config["settings.default-mode"] = Mode.MILD.name
            config.save(file)

            saveResource("custom", false)
            // Because replace is false, a file that already exists in the data folder is not
            // overwritten.
            Censor.LANGUAGES.forEach { (lang, _) ->
                saveResource("languages${File.separator}$lang", false)
            }
        } else {
            config.load(file)
        }

        run {
            MESSAGES.noPermission = config.getString("messages.no-permission")
            // The dictionary has to load before the loop below. That loop marks each language
            // whose name appears in LOADED_FILES as enabled, which the status panel then shows.
            Censor.loadDictionary(dataFolder, config.getStringList("files"))
            Censor.LOADED_FILES.forEach { f ->
                if (Censor.LANGUAGES.containsKey(f)) {
                    Censor.LANGUAGES[f] = true
                }
            }
            Censor.ENABLED = config.getBoolean("settings.enabled")
            // Mode.valueOf throws IllegalArgumentException when the configured name matches no
            // Mode constant.
            Censor.DEFAULT_MODE = Mode.valueOf(config.getString("settings.default-mode"))
            Censor.MASK = config.getString("settings.censor")
        }

        logger.info("Loaded ${Censor.BAD_WORDS.size} censored words")
    }

}
