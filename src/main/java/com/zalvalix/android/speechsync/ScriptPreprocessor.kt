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
         * A run of ASCII or full-width sentence ends and newlines counts as one break, so "Hi!!\n"
         * splits once.
         */
        private val SENTENCE_DELIMITERS = Regex("[。？！；\\.\\?!;\\n]+")
        /**
         * Matched punctuation becomes a space, and the whitespace pass then collapses it, so "a,b"
         * normalizes to "a b".
         */
        private val PUNCTUATION_PATTERN = Regex("[，,、：:\"\"''\"'()（）【】\\[\\]《》<>—–-]+")
        private val WHITESPACE_PATTERN = Regex("\\s+")
    }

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
                // Searching from the end of the previous match maps a repeated sentence to its
                // next occurrence. The offsets point into script, with the end exclusive.
                val startIdx = script.indexOf(trimmed, currentIndex)
                val endIdx = startIdx + trimmed.length
                currentIndex = endIdx

                val normalized = normalize(trimmed)
                // The index comes from the list size, so indexes stay contiguous when a sentence
                // normalizes to nothing.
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
     * stepSize must be positive, or the loop never ends. With the defaults, 45 normalized
     * characters give windows starting at 0, 10, 20, 30 and 40, each overlapping the next by 10.
     */
    fun createSlidingWindows(script: String, windowSize: Int = 20, stepSize: Int = 10): List<Sentence> {
        if (script.isBlank()) {
            return emptyList()
        }

        val normalizedText = normalize(script)
        val windows = mutableListOf<Sentence>()
        var windowIndex = 0
        var start = 0

        while (start < normalizedText.length) {
            val end = minOf(start + windowSize, normalizedText.length)
            val windowText = normalizedText.substring(start, end)

            if (windowText.isNotBlank()) {
                // Original slice uses the normalized offsets, clamped to the script length
                val originalSlice = script.substring(
                    startIndex = minOf(start, script.length),
                    endIndex = minOf(end, script.length)
                )
                // startIndex and endIndex are offsets into the normalized text, not into script.
                windows.add(
                    Sentence(
                        index = windowIndex,
                        originalText = originalSlice,
                        normalizedText = windowText,
                        startIndex = start,
                        endIndex = end
                    )
                )
                windowIndex++
            }

            start += stepSize
        }

        return windows
    }
}
