/*
 * Turns Android trim-memory callbacks into an eviction level and pushes that level to registered
 * listeners. Each onTrimMemory call stores the level, logs it, then calls the listeners in the
 * order they were added.
 */
package com.amazon.mShop.rendering.fragments

import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
import com.amazon.mShop.util.DebugUtil

class FragmentEvictEvaluator {

    private val TAG = this::class.java.simpleName

    /**
     * The values match the percentages EvaluatorLevelProcessor evicts: 50% at LEVEL_MODERATE, 75%
     * at LEVEL_CRITICAL and 100% at LEVEL_ONLY_LEFT.
     */
    companion object Level {
        const val LEVEL_NORMAL_STATE: Int = -1
        const val LEVEL_MODERATE: Int = 50
        const val LEVEL_CRITICAL: Int = 75
        const val LEVEL_ONLY_LEFT: Int = 100
    }

    private var level: Int = Level.LEVEL_NORMAL_STATE

    fun onTrimMemory(memoryLevel: Int) {
        // RUNNING_LOW maps to LEVEL_CRITICAL and RUNNING_CRITICAL to LEVEL_ONLY_LEFT. Every other
        // value resets the level to LEVEL_NORMAL_STATE.
        level = when (memoryLevel) {
            TRIM_MEMORY_RUNNING_LOW -> Level.LEVEL_CRITICAL
            TRIM_MEMORY_RUNNING_CRITICAL -> Level.LEVEL_ONLY_LEFT
            TRIM_MEMORY_RUNNING_MODERATE -> Level.LEVEL_MODERATE
            else -> Level.LEVEL_NORMAL_STATE
        }

        DebugUtil.Log.d(TAG, ">>onTrimMemory, memoryLevel: $memoryLevel")

        notifyListeners()
    }

    /**
     * Adding the same listener twice makes it run twice per notification.
     */
    private val levelChangeListeners = mutableListOf<LevelChangeListener>()

    /**
     * Listeners get the stored level, so a direct call repeats the last one.
     */
    fun notifyListeners() {
        for (listener in this.levelChangeListeners) {
            listener.onLevelChange(level)
        }
    }

    fun addListener(listener: LevelChangeListener) {
        this.levelChangeListeners.add(listener)
    }

    fun interface LevelChangeListener {
        fun onLevelChange(level: Int)
    }
}
