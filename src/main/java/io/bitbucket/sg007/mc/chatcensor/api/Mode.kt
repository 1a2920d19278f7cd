package io.bitbucket.sg007.mc.chatcensor.api

/**
 * List of available modes for Chat-Censor
 * @property FULL Every character replaced by [Censor.MASK]
 * @property MILD first and last characters of each words' retained
 * @property NONE text is left unfiltered
 * @property MONITOR text is left unfiltered
 * @property ADMIN text is left unfiltered
 */
enum class Mode(val desc: String, val permission: String) {
    /**
     * Each mode pairs a lowercase name with its own chatcensor permission string.
     */
    FULL("full", "chatcensor.full"),
    MILD("mild", "chatcensor.mild"),
    NONE("none", "chatcensor.none"),
    MONITOR("monitor", "chatcensor.monitor"),
    ADMIN("admin", "chatcensor.admin")
}
