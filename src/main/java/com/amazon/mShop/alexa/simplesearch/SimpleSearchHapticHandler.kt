/*
 * Gives haptic feedback for starting and stopping simple search on the activity's root content
 * view: a VIRTUAL_KEY pulse to start, a CLOCK_TICK pulse to stop. Contexts that are not an
 * Activity are ignored.
 */
package com.amazon.mShop.alexa.simplesearch

import android.app.Activity
import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SimpleSearchHapticHandler @Inject constructor() {
    fun performStartHaptic(
        context: Context) {
        if (context is Activity) {
            context.findViewById<View>(android.R.id.content).performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY)
        }
    }

    fun performStopHaptic(
        context: Context) {
        if (context is Activity) {
            context.findViewById<View>(android.R.id.content).performHapticFeedback(
                HapticFeedbackConstants.CLOCK_TICK)
        }
    }
}
