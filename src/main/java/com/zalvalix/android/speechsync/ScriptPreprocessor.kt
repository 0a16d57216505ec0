/*
 * Turns a script into Sentence records and normalizes text so script and recognizer output compare
 * alike. normalize lowercases the text, replaces runs of the listed punctuation with spaces,
 * collapses whitespace and trims. preprocess splits the script at sentence-ending marks and
 * newlines and records where each piece sits in the script. createSlidingWindows instead cuts the
 * whole normalized script into fixed-length character windows that can overlap, and uses
 * normalizeWithOffsets to map each one back to its span in the original text.
 */
package com.zalvalix.android.speechsync

class ScriptPreprocessor {
    data class Sentence(
        val index: Int,
        val originalText: String,
        val normalizedText: String,
        val startIndex: Int,
        val endIndex: Int
    )

    companion object {
        /**
         * The + makes a run such as "?!" or a blank line act as one split point. The delimiters
         * themselves are dropped by split.
         */
        private val SENTENCE_DELIMITERS = Regex("[。？！；\\.\\?!;\\n]+")
        private val PUNCTUATION_PATTERN = Regex("[，,、：:\"“”‘’'()（）【】\\[\\]《》<>—–-]+")
        private val WHITESPACE_PATTERN = Regex("\\s+")
    }

    /**
     * For example, "Hi,  THERE" becomes "hi   there" after punctuation replacement and "hi there"
     * after collapsing.
     */
    fun normalize(text: String): String {
        var result = text.lowercase()
        result = PUNCTUATION_PATTERN.replace(result, " ")
        result = WHITESPACE_PATTERN.replace(result, " ")
        return result.trim()
    }

    fun preprocess(script: String): List<Sentence> {
        if (script.isBlank()) {
            return emptyList()
        }

        val sentences = mutableListOf<Sentence>()
        val rawSentences = SENTENCE_DELIMITERS.split(script)
        var currentIndex = 0

        for (rawSentence in rawSentences) {
            val trimmed = rawSentence.trim()
            if (trimmed.isNotEmpty()) {
                // Searching from the end of the previous piece maps repeated text to its later
                // occurrence. trimmed always comes from script, so it is found.
                val startIdx = script.indexOf(trimmed, currentIndex)
                val endIdx = startIdx + trimmed.length
                currentIndex = endIdx

                val normalized = normalize(trimmed)
                // A piece made only of punctuation normalizes to empty and is skipped. index =
                // sentences.size keeps indices contiguous despite such skips.
                if (normalized.isNotEmpty()) {
                    sentences.add(
                        Sentence(
                            index = sentences.size,
                            originalText = trimmed,
                            normalizedText = normalized,
                            startIndex = startIdx,
                            endIndex = endIdx
                        )
                    )
                }
            }
        }

        return sentences
    }

    fun normalizeRecognition(text: String): String {
        return normalize(text)
    }

    /**
     * normalize(text) together with, for each of its characters, the index in text it came from
     * (a collapsed separator maps to the separator's first character).
     */
    private fun normalizeWithOffsets(text: String): Pair<String, IntArray> {
        val out = StringBuilder()
        val offsets = ArrayList<Int>()
        var separatorAt = -1
        for ((i, ch) in text.withIndex()) {
            val c = ch.toString()
            if (PUNCTUATION_PATTERN.matches(c) || WHITESPACE_PATTERN.matches(c)) {
                if (separatorAt < 0) separatorAt = i
                continue
            }
            // A space is written only before a kept character that follows one. This drops leading
            // and trailing separators, matching the trim in normalize.
            if (separatorAt >= 0 && out.isNotEmpty()) {
                out.append(' ')
                offsets.add(separatorAt)
            }
            separatorAt = -1
            // Lowercasing can yield more than one character; each one gets the same source offset.
            for (lower in c.lowercase()) {
                out.append(lower)
                offsets.add(i)
            }
        }
        return out.toString() to offsets.toIntArray()
    }

    fun createSlidingWindows(script: String, windowSize: Int = 20, stepSize: Int = 10): List<Sentence> {
        if (script.isBlank()) {
            return emptyList()
        }

        val (normalizedText, offsets) = normalizeWithOffsets(script)
        val windows = mutableListOf<Sentence>()
        var windowIndex = 0
        var start = 0

        // With windowSize 20, stepSize 10 and 35 normalized characters, the window starts are 0,
        // 10, 20 and 30. The last two windows are [20, 35) and [30, 35).
        while (start < normalizedText.length) {
            val end = minOf(start + windowSize, normalizedText.length)
            val windowText = normalizedText.substring(start, end)

            if (windowText.isNotBlank()) {
                // The normalized offsets are mapped back to the script, so the slice and the
                // offsets cover the original text of this window (end exclusive).
                val originalStart = offsets[start]
                // end - 1 is the last character of the window, and + 1 makes the span
                // end-exclusive in the script.
                val originalEnd = offsets[end - 1] + 1
                val originalSlice = script.substring(originalStart, originalEnd)
                windows.add(
                    Sentence(
                        index = windowIndex,
                        originalText = originalSlice,
                        normalizedText = windowText,
                        startIndex = originalStart,
                        endIndex = originalEnd
                    )
                )
                windowIndex++
            }

            start += stepSize
        }

        return windows
    }
}
