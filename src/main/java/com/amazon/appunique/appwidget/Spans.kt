/*
 * Wraps text in a new SpannableString carrying one style span over its whole length, for a pixel
 * size, superscript or foreground colour.
 */
package com.amazon.appunique.appwidget

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.SuperscriptSpan

/**
 * Contains default spans.
 */
internal object Spans {
    private fun span(spanObject: Any, text: CharSequence): Spanned {
        return SpannableString(text).apply {
            // INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span, while text added
            // at the end stays outside it.
            setSpan(spanObject, 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
    fun size(size: Int, text: CharSequence): Spanned = span(AbsoluteSizeSpan(size), text)
    fun superscript(text: CharSequence): Spanned = span(SuperscriptSpan(), text)
    fun textColor(color: Int, text: CharSequence): Spanned = span(ForegroundColorSpan(color), text)
}
