package io.bitbucket.sg007.mc.chatcensor

import io.bitbucket.sg007.mc.chatcensor.api.Censor
import io.bitbucket.sg007.mc.chatcensor.api.Mode
import io.bitbucket.sg007.mc.chatcensor.plugin.Main
import net.md_5.bungee.api.ChatColor
import org.bukkit.Bukkit
import org.bukkit.Server
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

class ChatCensorTest {
    /**
     * JUnit gives each test its own empty folder, so config and word files from one test never
     * reach another.
     */
    @TempDir
    lateinit var dir: File
    private val output = ByteArrayOutputStream()
    private lateinit var server: Server
    private lateinit var plugin: Main
    private val config get() = File(dir, "plugins/ChatCensor/config.yml")

    /** Clears Censor's shared state, then loads and enables the plug-in as the start command does. */
    private fun start() {
        // Censor keeps its lists in static state that outlives a server, so a second start would
        // otherwise add to what the first start loaded.
        Censor.BAD_WORDS.clear()
        Censor.LOADED_FILES.clear()
        Censor.PLAYER_CACHE.clear()
        Censor.LANGUAGES.replaceAll { _, _ -> false }
        server = Server(dir, PrintStream(output, true, Charsets.UTF_8))
        // Needs a built target/classes with plugin.yml, and the server enables the plug-in before
        // load returns.
        plugin = server.load(File("target/classes")) as Main
    }

    /** Runs console lines and returns what was printed, colour codes stripped. */
    private fun run(vararg lines: String): String {
        // Clears earlier output, so the result holds only what these lines printed.
        output.reset()
        lines.forEach(server::handle)
        return ChatColor.stripColor(output.toString(Charsets.UTF_8))
    }

    @Test
    fun `first start writes the defaults and a later start reads an edited config`() {
        start()
        val folder = config.parentFile
        listOf("- custom", "- languages/en", "no-permission:", "enabled: true",
            "censor: '*'", "default-mode: MILD").forEach { assertTrue(it in config.readText(), it) }
        assertTrue(File(folder, "custom").exists())
        Censor.LANGUAGES.keys.forEach { assertTrue(File(folder, "languages/$it").exists(), it) }
        // Equal to the English list alone, so on first start the custom file adds no words.
        assertEquals(File(folder, "languages/en").readLines(), Censor.BAD_WORDS)

        // Replaces the whole config, so the second start must read these values instead of writing
        // the defaults again.
        config.writeText("files: [languages/de]\nmessages: {no-permission: Nope}\n" +
                "settings: {enabled: true, censor: '#', default-mode: FULL}\n")
        start()
        assertEquals(File(folder, "languages/de").readLines(), Censor.BAD_WORDS)
        // The German word has seven letters, so full mode with the # symbol gives seven #; bob
        // holds no permission, so the mode switch is refused with the configured Nope.
        assertEquals("<bob> ####### ja\n[bob] Nope\n", run("login bob", "chat bob scheiße ja", "as bob censor mode none"))
    }

    @Test
    fun `chat is masked by the sender's mode, look-alike spellings too`() {
        start()
        // Full masks every letter, mild keeps the first and last letters, none leaves the word
        // alone; @sshole is caught despite the @ and becomes @*****e.
        assertEquals("<f> **** you\n<m> f**k you\n<n> fuck you\n<m> you @*****e\n", run("login f chatcensor.full",
            "login m chatcensor.mild", "login n chatcensor.none",
            "chat f fuck you", "chat m fuck you", "chat n fuck you", "chat m you @sshole"))
    }

    @Test
    fun `settings enabled false leaves chat as sent`() {
        start()
        config.writeText(config.readText().replace("enabled: true", "enabled: false"))
        start()
        assertEquals("<a> shit\n", run("login a chatcensor.full", "chat a shit"))
    }

    @Test
    fun `login gives the first permitted mode in declaration order, else the default`() {
        start()
        run("login a chatcensor.monitor chatcensor.full", "login b")
        // Player a holds monitor and full but gets FULL, the mode declared earlier; b holds none
        // and gets the default MILD.
        assertEquals(mapOf("a" to Mode.FULL, "b" to Mode.MILD), Censor.PLAYER_CACHE)
    }

    @Test
    fun `status panel has a switch per mode and the alert line in monitor mode`() {
        start()
        val panel = run("login m chatcensor.monitor", "as m censor")
        assertTrue("Censor Mode= full mild none monitor admin" in panel, panel)
        assertTrue("You'll be receiving alerts in this mode" in panel)
        val clicks = plugin.chatBox.displayStatus(Bukkit.getPlayer("m")).extra.mapNotNull { it.clickEvent?.value }
        // One clickable switch per mode, in the order Mode.values() gives.
        assertEquals(Mode.values().map { "/censor mode ${it.name}" }, clicks)

        assertFalse("alerts" in run("login f chatcensor.full", "as f censor"))
        val console = run("censor")
        // The console gets the status lines but no mode switches.
        assertTrue("Enabled=true" in console && "Loaded lists=" in console && "Censor Mode" !in console, console)
    }

    @Test
    fun `info lists cached players and modes, filtered by the search, at most 10`() {
        start()
        (1..11).forEach { server.handle("login player$it") }
        server.handle("login Alice chatcensor.none")
        val all = run("censor info")
        assertTrue("Checking 12 players' modes..." in all, all)
        // Twelve players are cached, but only ten lines are listed.
        assertEquals(10, all.lines().count { "mode=" in it })
        assertEquals(listOf(" Alice : mode=NONE"), run("censor info Ali").lines().filter { "mode=" in it })
    }

    @Test
    fun `mode switches own, another player's and the default mode, and answers bad args`() {
        start()
        run("login m chatcensor.mild chatcensor.full", "login admin chatcensor.admin", "login x")
        assertTrue("Censor mode has been changed" in run("as m censor mode full"))
        assertEquals(Mode.FULL, Censor.PLAYER_CACHE["m"])
        assertTrue("You do not have permission" in run("as m censor mode none"))
        assertEquals(Mode.FULL, Censor.PLAYER_CACHE["m"])
        assertTrue("Target 'm' mode changed to: NONE" in run("as admin censor mode none m"))
        assertEquals(Mode.NONE, Censor.PLAYER_CACHE["m"])
        run("censor mode full")
        assertEquals(Mode.FULL, Censor.DEFAULT_MODE)

        val usage = "/censor [info [search] | mode <mode> [player] | check <word>]"
        val err = "[x]  (*) Invalid args: /mode <admin/monitor/full/mild/none> (player name)\n[x] $usage\n"
        // Both a missing and an unknown mode print the error and then the usage, so the executor
        // returned false each time.
        assertEquals(err + err, run("as x censor mode", "as x censor mode bogus"))
    }

    @Test
    fun `check lists the bad words containing the word, at most 15`() {
        start()
        Censor.BAD_WORDS.addAll((1..20).map { "shit$it" })
        val found = run("censor check shi").lines().filter { it.startsWith("$ ") }
        // shi matches shit and shit1 to shit20, but only the first 15 matches are listed.
        assertEquals(listOf("$ shit") + (1..14).map { "$ shit$it" }, found)
        assertEquals(" (*) Invalid args\n", run("censor check"))
    }

    @Test
    fun `mild keeps short words and loadDictionary skips missing files`() {
        // Runs without start(), so the word lists are whatever earlier tests left.
        assertEquals("ab", Censor.censorText("ab", Mode.MILD))
        Censor.BAD_WORDS.clear()
        Censor.LOADED_FILES.clear()
        File(dir, "present").writeText("word\n")
        // The missing file is passed over without an error, and LOADED_FILES records only the file
        // that was read.
        assertEquals(listOf("word"), Censor.loadDictionary(dir, listOf("missing", "present")))
        assertEquals(listOf("present"), Censor.LOADED_FILES)
    }
}
