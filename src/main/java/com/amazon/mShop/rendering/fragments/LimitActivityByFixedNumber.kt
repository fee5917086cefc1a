/*
 * Keeps at most fixCapacity locations by moving the oldest surplus into the evict bucket, whatever
 * the level.
 */
package com.amazon.mShop.rendering.fragments

class LimitActivityByFixedNumber(
    private val fixCapacity: Int
) : NavigationLocationEvictor.EvictionProcessor {
    override fun process(
        eligibleLocations: List<NavigationLocationContext>,
        evictBucket: MutableList<NavigationLocationContext>,
        level: Int
    ): List<NavigationLocationContext> {
        // With 7 locations and a capacity of 4, the 3 oldest are evicted and 4 are returned. A
        // surplus of zero or less evicts nothing.
        val evictSize = eligibleLocations.size - fixCapacity

        if (evictSize > 0) {
            val evict = eligibleLocations.take(evictSize)
            evictBucket.addAll(evict)
            return eligibleLocations - evict
        }
        return eligibleLocations
    }
}
