/*
 * Tracks a reader's position in a list of script sentences using speech-recognition text.
 * processRecognitionResult normalizes each result with ScriptPreprocessor. It then scores the
 * result against the sentences within windowSize of currentIndex, using a Levenshtein similarity
 * scaled by length, and returns the best one at or above similarityThreshold. Only a final result
 * whose best score reaches advanceThreshold moves currentIndex, and it never moves it backwards.
 * The manual calls setCurrentPosition, goForward, goBack and reset change the same currentIndex
 * and empty the text buffer.
 */
package com.zalvalix.android.speechsync

import com.zalvalix.android.speechsync.ScriptPreprocessor.Sentence

class ScriptMatcher(
    private val sentences: List<Sentence>,
    private val config: MatcherConfig = MatcherConfig()
) {
    /**
     * windowSize counts sentences on each side of currentIndex. minMatchLength and
     * maxAccumulatedLength count characters of normalized text, and the two thresholds are
     * similarity scores from 0 to 1.
     */
    data class MatcherConfig(
        val windowSize: Int = 3,
        val similarityThreshold: Float = 0.60f,
        val advanceThreshold: Float = 0.75f,
        val maxAccumulatedLength: Int = 100,
        val minMatchLength: Int = 3
    )

    /**
     * isAdvance is decided when the match is scored, against the position at that moment, before
     * any move the match may cause.
     */
    data class MatchResult(
        val matchedSentenceIndex: Int,
        val similarity: Float,
        val isAdvance: Boolean,
        val matchedSentence: Sentence?
    )

    private val preprocessor = ScriptPreprocessor()
    /**
     * Index into sentences. When sentences is empty it stays 0, and getCurrentSentence then
     * returns null through getOrNull.
     */
    private var currentIndex = 0
    private val accumulatedText = StringBuilder()
    /**
     * -1 means no sentence has been matched since construction, reset or setCurrentPosition.
     */
    private var lastMatchedIndex = -1
    private var consecutiveMatchCount = 0

    /**
     * Score is 1 minus the edit distance divided by the longer length, so it runs from 0 to 1. For
     * example, "abc" against "abd" has distance 1 and length 3, giving about 0.667.
     */
    private fun calculateSimilarity(recognized: String, target: String): Float {
        if (recognized.isEmpty() && target.isEmpty()) return 1f
        if (recognized.isEmpty() || target.isEmpty()) return 0f

        val distance = levenshteinDistance(recognized, target)
        val maxLen = maxOf(recognized.length, target.length)

        return 1f - (distance.toFloat() / maxLen)
    }

    /**
     * Arguments in the wrong order are swapped. An empty string on either side gives 0. For
     * example, "bc" in "abcd" tries "ab", "bc" and "cd" and returns 1 for "bc".
     */
    fun calculateSubsequenceSimilarity(shorter: String, longer: String): Float {
        if (shorter.isEmpty()) return 0f
        if (shorter.length > longer.length) {
            return calculateSubsequenceSimilarity(longer, shorter)
        }

        var bestSimilarity = 0f

        for (i in 0..longer.length - shorter.length) {
            val substring = longer.substring(i, i + shorter.length)
            val sim = calculateSimilarity(shorter, substring)
            if (sim > bestSimilarity) {
                bestSimilarity = sim
            }
        }

        return bestSimilarity
    }

    /**
     * Returns null when there are no sentences, when the text is blank after normalization, when
     * it is shorter than minMatchLength, or when no windowed sentence reaches similarityThreshold.
     */
    fun processRecognitionResult(partialResult: String, isFinal: Boolean): MatchResult? {
        if (sentences.isEmpty()) return null

        val normalizedPartial = preprocessor.normalizeRecognition(partialResult)

        if (normalizedPartial.isBlank()) {
            return null
        }

        if (isFinal) {
            accumulatedText.clear().append(normalizedPartial)

            val finalText = accumulatedText.toString()
            val matchResult = matchAgainstWindow(finalText)

            // advanceWindow ignores indices behind currentIndex, so a strong match on an earlier
            // sentence is reported but leaves the position unchanged.
            if (matchResult != null && matchResult.similarity >= config.advanceThreshold) {
                advanceWindow(matchResult.matchedSentenceIndex)
            }

            // The final utterance is complete, so the buffer is emptied and the next partial
            // starts fresh.
            accumulatedText.setLength(0)
            return matchResult
        } else {
            // Partial results only report a match; they never move the position.
            // Each holds the whole utterance so far, so it replaces the one before.
            accumulatedText.clear().append(normalizedPartial)

            // Trim the oldest text so that only half of the allowed length remains
            if (accumulatedText.length > config.maxAccumulatedLength) {
                // With a limit of 100 and 130 characters, keepLength is 130 - 50 = 80. Deleting
                // the first 80 characters leaves the last 50.
                val keepLength = accumulatedText.length - config.maxAccumulatedLength / 2
                accumulatedText.delete(0, keepLength)
            }

            val currentText = accumulatedText.toString()
            return matchAgainstWindow(currentText)
        }
    }

    private fun matchAgainstWindow(recognizedText: String): MatchResult? {
        if (recognizedText.length < config.minMatchLength) {
            return null
        }

        var bestMatch: MatchResult? = null
        var bestSimilarity = 0f

        // With currentIndex 1, windowSize 3 and 10 sentences, the window covers indices 0 through
        // 4, clamped at both ends.
        val windowStart = maxOf(0, currentIndex - config.windowSize)
        val windowEnd = minOf(sentences.size - 1, currentIndex + config.windowSize)

        for (i in windowStart..windowEnd) {
            val sentence = sentences[i]
            val similarity = calculateSimilarity(recognizedText, sentence.normalizedText)

            // The strict comparison keeps the earlier index when two sentences tie.
            if (similarity > bestSimilarity && similarity >= config.similarityThreshold) {
                bestSimilarity = similarity
                // Only a sentence after the current one can count as an advance.
                val isAdvance = i > currentIndex && similarity >= config.advanceThreshold
                bestMatch = MatchResult(
                    matchedSentenceIndex = i,
                    similarity = similarity,
                    isAdvance = isAdvance,
                    matchedSentence = sentence
                )
            }
        }

        // Counts how many times in a row the same sentence was the best match; a different index
        // restarts the count at 1.
        bestMatch?.let {
            if (it.matchedSentenceIndex == lastMatchedIndex) {
                consecutiveMatchCount++
            } else {
                consecutiveMatchCount = 1
                lastMatchedIndex = it.matchedSentenceIndex
            }
        }

        return bestMatch
    }

    private fun advanceWindow(sentenceIndex: Int) {
        if (sentenceIndex >= 0 && sentenceIndex < sentences.size && sentenceIndex >= currentIndex) {
            currentIndex = sentenceIndex
        }
    }

    fun getCurrentSentence(): Sentence? {
        return sentences.getOrNull(currentIndex)
    }

    fun getCurrentIndex(): Int = currentIndex

    fun reset() {
        currentIndex = 0
        accumulatedText.setLength(0)
        lastMatchedIndex = -1
        consecutiveMatchCount = 0
    }

    /**
     * Indices out of range are ignored and leave all state untouched.
     */
    fun setCurrentPosition(index: Int) {
        if (index >= 0 && index < sentences.size) {
            currentIndex = index
            accumulatedText.setLength(0)
            lastMatchedIndex = -1
            consecutiveMatchCount = 0
        }
    }

    fun goForward() {
        if (currentIndex < sentences.size - 1) {
            currentIndex++
            accumulatedText.setLength(0)
        }
    }

    fun goBack() {
        if (currentIndex > 0) {
            currentIndex--
            accumulatedText.setLength(0)
        }
    }

    // Edit distance computed with two rolling rows
    private fun levenshteinDistance(a: String, b: String): Int {
        val lenA = a.length
        val lenB = b.length

        // Row for the empty prefix of a: reaching j characters of b costs j insertions.
        var prev = IntArray(lenB + 1) { it }
        var curr = IntArray(lenB + 1)

        for (i in 1..lenA) {
            curr[0] = i
            for (j in 1..lenB) {
                val cost = if (a[i - 1] == b[j - 1]) 0 else 1
                curr[j] = minOf(
                    curr[j - 1] + 1,
                    prev[j] + 1,
                    prev[j - 1] + cost
                )
            }
            // The rows are swapped rather than reallocated. After the last swap prev holds the
            // final row, so prev[lenB] is the answer, and that holds too when a is empty.
            val temp = prev
            prev = curr
            curr = temp
        }

        return prev[lenB]
    }
}
