package io.bitbucket.sg007.mc.chatcensor.api

import java.io.File

class Censor {
    companion object {
        var ENABLED = true
        var DEFAULT_MODE = Mode.FULL
        val PLAYER_CACHE = mutableMapOf<String, Mode>()
        val LOADED_FILES = mutableListOf<String>()
        var MASK = "*"
        val BAD_WORDS = mutableListOf<String>()
        val LANGUAGES = mutableMapOf(
            "ar" to false, "cs" to false, "da" to false, "de" to false, "en" to false, "eo" to false,
            "es" to false, "fa" to false, "fi" to false, "fr" to false, "hi" to false, "hu" to false,
            "it" to false, "ja" to false, "ko" to false, "nl" to false, "no" to false, "pl" to false,
            "pt" to false, "ru" to false, "sv" to false, "th" to false, "tlh" to false, "tr" to false,
            "zh" to false
        )
        var LETTER_PATTERNS = mutableMapOf(
            'a' to "[aA@]", 'b' to "[bB]", 'c' to "[cCkK]", 'd' to "[dD]",
            'e' to "[eE3]", 'f' to "[fF]", 'g' to "[gG6]", 'h' to "[hH]",
            'i' to "[iIl!1]", 'j' to "[jJ]", 'k' to "[cCkK]", 'l' to "[lL1!i]",
            'm' to "[mM]", 'n' to "[nN]", 'o' to "[oO0]", 'p' to "[pP]",
            'q' to "[qQ9]", 'r' to "[rR]", 's' to "[sS$5]", 't' to "[tT7]",
            'u' to "[uUvV]", 'v' to "[vVuU]", 'w' to "[wW]", 'x' to "[xX]",
            'y' to "[yY]", 'z' to "[zZ2]"
        )

        /**
         * Replacements are the same length as the input, so masking never shifts surrounding text.
         * Only the first character of MASK is used.
         */
        fun censorText(text: String, mode: Mode): String {
            when (mode) {
                Mode.FULL -> {
                    val cs = text.toCharArray()
                    cs.indices.forEach { i ->
                        cs[i] = MASK[0]
                    }
                    return String(cs)
                }
                Mode.MILD -> {
                    val cs = text.toCharArray()
                    // The first and last characters are kept, e.g. "word" -> "w**d". Words of two
                    // characters or fewer come back unchanged.
                    for (i in 1 until cs.size - 1) {
                        cs[i] = MASK[0]
                    }
                    return String(cs)
                }
                else -> return text
            }
        }

        fun filterBadwords(text: String, mode: Mode): String {
            if (mode == Mode.NONE || mode == Mode.MONITOR || mode == Mode.ADMIN) {
                return text
            }
            var filteredText = text

            BAD_WORDS.forEach { badWord ->

                if (filteredText.contains(badWord, true)) {
                    // The mask is built from the dictionary spelling, so in MILD the kept end
                    // letters take the dictionary's case, not the chat's.
                    filteredText = filteredText.replace(badWord, censorText(badWord, mode), true)
                }

                // Build variants of the word using each look-alike character of the letter patterns
                val replacedWords = mutableListOf<String>()
                LETTER_PATTERNS.forEach { (letter, pattern) ->
                    pattern.forEach {
                        if (it != '[' && it != ']') {
                            // Each variant swaps every occurrence of one letter for one
                            // look-alike. With 'a' -> '@', "bad" gives "b@d", but mixed swaps
                            // across two letters are never generated.
                            replacedWords.add(badWord.replace(letter, it, true))
                        }
                    }
                }
                replacedWords.forEach { replacedWord ->
                    if (filteredText.contains(replacedWord, true)) {
                        filteredText = filteredText.replace(replacedWord, censorText(replacedWord, mode), true)
                    }
                }
            }
            return filteredText
        }

        fun loadDictionary(directory: File, files: List<String>): List<String> {
            files.forEach { filename ->
                val file = File(directory, filename)
                if (!file.exists()) {
                    println("File: $file does not exist")
                    return@forEach
                }
                // Appends to the shared lists. Loading the same file twice duplicates its words,
                // and missing files are skipped.
                LOADED_FILES.add(file.name)
                file.bufferedReader().useLines { words ->
                    words.forEach { badWord ->
                        BAD_WORDS.add(badWord)
                    }
                }
            }
            return BAD_WORDS
        }
    }
}
