/*
 * Holds player-facing message text, with the permission-denial default prefixed by CHAT_TAG.
 */
package io.bitbucket.sg007.mc.chatcensor.plugin

@Suppress("unused")
data class Messages(
    var noPermission: String = "$CHAT_TAG You do not have permission"
)
