/*
 * Maps equalizer level indices to vector drawables and builds the two-layer cross-fade that
 * SimpleSearchVisualsHandler starts on each volume update. The DRW_* strings are the keys of the
 * drawable map passed inside LiveAnimationState.
 */
package com.amazon.mShop.alexa.simplesearch.visuals

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable

import com.amazon.mShop.alexa.R

internal const val DRW_ANIMATION = "DRW_ANIMATION"

internal const val DRW_BORDER = "DRW_BORDER"

internal const val DRW_CANCEL = "DRW_CANCEL"

/**
 * Returns null if either level fails to load. Layer 0 is the from level and layer 1 the to level,
 * and with cross-fade enabled, startTransition fades layer 0 out while layer 1 fades in.
 */
internal fun buildTransitionDrawable(context: Context, from: Int, to: Int): TransitionDrawable? {
    val fromDrawable = getVoiceAnimationDrawable(context, from) ?: return null
    val toDrawable = getVoiceAnimationDrawable(context, to) ?: return null
    val layerDrawable = arrayOfNulls<Drawable>(2)
    layerDrawable[0] = fromDrawable
    layerDrawable[1] = toDrawable
    return TransitionDrawable(layerDrawable).apply {
        isCrossFadeEnabled = true
    }
}

/**
 * Indices 0 to 10 map to the matching equalizer drawable. Any other index, such as 11 from a level
 * of 1.1 or a negative index, falls back to level 0.
 */
internal fun getVoiceAnimationDrawable(context: Context, index: Int): Drawable? {
    return when(index) {
        0 -> context.getDrawable(R.drawable.vd_bottom_search_bar_equalizer_0)
        1 -> context.getDrawable(R.drawable.vd_bottom_search_bar_equalizer_1)
        2 -> context.getDrawable(R.drawable.vd_bottom_search_bar_equalizer_2)
        3 -> context.getDrawable(R.drawable.vd_bottom_search_bar_equalizer_3)
        4 -> context.getDrawable(R.drawable.vd_bottom_search_bar_equalizer_4)
        5 -> context.getDrawable(R.drawable.vd_bottom_search_bar_equalizer_5)
        6 -> context.getDrawable(R.drawable.vd_bottom_search_bar_equalizer_6)
        7 -> context.getDrawable(R.drawable.vd_bottom_search_bar_equalizer_7)
        8 -> context.getDrawable(R.drawable.vd_bottom_search_bar_equalizer_8)
        9 -> context.getDrawable(R.drawable.vd_bottom_search_bar_equalizer_9)
        10 -> context.getDrawable(R.drawable.vd_bottom_search_bar_equalizer_10)
        else -> context.getDrawable(R.drawable.vd_bottom_search_bar_equalizer_0)
    }
}
