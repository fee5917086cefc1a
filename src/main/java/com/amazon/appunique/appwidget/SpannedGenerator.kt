/*
 * Builds a Spanned from a format string by replacing each % plus digits with the matching 1-based
 * item, keeping any spans the items carry. formatSpans finds the first marker, then formatNext
 * appends text and items to one shared builder, recursing once per marker.
 */
package com.amazon.appunique.appwidget

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * This class is used for the creation of the Spannables
 * @param fmt as a formattable string. (ex: %1, %2 where the number N will be replaced by:
 *      items[N - 1])
 */
internal class SpannedGenerator(private val fmt: String) {
    fun formatSpans(vararg items: CharSequence): Spanned {
        val spannedBuilder = SpannableStringBuilder()
        val firstIndex =  fmt.indexOf("%")
        formatNext( spannedBuilder, fmt, 0, firstIndex, *items)
        return spannedBuilder
    }

    private fun formatNext(
        spannedBuilder: SpannableStringBuilder,
        input: String,
        startIndex: Int,
        firstMarkerIndex: Int,
        vararg items: CharSequence
    ) {
        if (firstMarkerIndex != -1) {
            spannedBuilder.append(input.substring(startIndex, firstMarkerIndex))
            val nextSubString = input.substring(firstMarkerIndex + 1)
            // A value of -1 means the digits run to the end of the string; a % with no digits
            // after it leaves numberStr empty, and toInt then throws.
            val nextStopIdx = nextSubString.indices.firstOrNull { !nextSubString[it].isDigit() } ?: -1
            val numberStr = input.substring(
                firstMarkerIndex + 1,
                if (nextStopIdx < 0) input.length else firstMarkerIndex + 1 + nextStopIdx
            )
            val itemNumber = numberStr.toInt()
            // For "Save %1 on %2!" with ("5", "today"), this appends "Save ", "5", " on " and
            // "today", and the last call appends "!".
            spannedBuilder.append(items[itemNumber - 1])
            if (nextStopIdx > 0) {
                formatNext( spannedBuilder, input, firstMarkerIndex + 1 + nextStopIdx,
                    input.indexOf("%", firstMarkerIndex + 1 + nextStopIdx), *items)
            }
        } else {
            spannedBuilder.append(input.substring(startIndex, input.length))
        }
    }
}
