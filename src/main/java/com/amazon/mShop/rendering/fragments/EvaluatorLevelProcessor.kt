/*
 * Moves the oldest share of the eligible locations into the evict bucket, with the share set by
 * the eviction level, and returns the rest for the next processor.
 */
package com.amazon.mShop.rendering.fragments

import android.util.Log

/**
 * An EvictionProcessor implementation that determine the size based on level
 */
class EvaluatorLevelProcessor : NavigationLocationEvictor.EvictionProcessor {
    private val TAG = this::class.java.simpleName

    override fun process(
        eligibleLocations: List<NavigationLocationContext>,
        evictBucket: MutableList<NavigationLocationContext>,
        level: Int
    ): List<NavigationLocationContext> {
        // Sizes truncate toward zero. With 10 locations, LEVEL_MODERATE evicts 5, LEVEL_CRITICAL
        // evicts 7 (7.5 truncated) and LEVEL_ONLY_LEFT evicts all 10. Any other level,
        // LEVEL_NORMAL_STATE included, evicts none.
        val evictRows = when (level) {
            FragmentEvictEvaluator.Level.LEVEL_MODERATE -> (eligibleLocations.size * 0.5).toInt()
            FragmentEvictEvaluator.Level.LEVEL_CRITICAL -> (eligibleLocations.size * 0.75).toInt()
            FragmentEvictEvaluator.Level.LEVEL_ONLY_LEFT -> eligibleLocations.size
            else -> 0
        }
        // The oldest visits come first, so taking from the front evicts the least recent
        // locations.
        val evict = eligibleLocations.take(evictRows)
        evictBucket.addAll(evict)
        // Subtraction drops every element equal to an evicted one.
        val rest = eligibleLocations - evict
        Log.d(TAG, "level: $level, eligibleLocations size: ${eligibleLocations.size}, evictSize: $evictRows")
        return rest
    }

}
