package com.amazon.mShop.rendering.fragments

/**
 * An EvictionProcessor implementation that reorders the sequence of stack pages.
 */
class StackSequenceProcessor : NavigationLocationEvictor.EvictionProcessor {
    private val TAG = this::class.java.simpleName

    override fun process(
        eligibleLocations: List<NavigationLocationContext>,
        evictBucket: MutableList<NavigationLocationContext>,
        level:Int
    ): List<NavigationLocationContext> {
        // Reorder the locations: the other locations first, then the depth-0 locations that are
        // not the last of their stack, then the last location of each stack.
        // The very last location is left out of the result.

        val deepest = mutableSetOf<NavigationLocationContext>()
        var stackMap = mutableMapOf<String, MutableList<NavigationLocationContext>>()
        // 1. group all the nav locations for each stack
        for (nv in eligibleLocations) {
            // Groups keep visit order, so each group's last() is that stack's most recent
            // location. Groups are never empty.
            stackMap.getOrPut(nv.stackName) { mutableListOf() }.add(nv)
        }
        // 2. for each stack, pick its last location
        stackMap.forEach() { stack ->
            stack.key
            val lastElement = stack.value.last()
            deepest.add(lastElement)
        }
        // Keep the most recently visited location last, so it is the one left out.
        eligibleLocations.lastOrNull()?.let { deepest.remove(it); deepest.add(it) }
        var processedEligibleLocations = mutableListOf<NavigationLocationContext>()
        // Collect the depth-0 locations that are not the last of their stack.
        eligibleLocations.filter {it.depth == 0 }. forEach { ctx ->
            if (!deepest.contains(ctx)) {
                processedEligibleLocations.add(ctx)
            }
        }

        // Move the collected locations, followed by the last of each stack, to the end of the list.
        processedEligibleLocations.addAll(deepest)
        // Subtraction matches by navigable, so every entry equal to a moved one is removed.
        var evictList = eligibleLocations - processedEligibleLocations
        val mutableList = evictList.toMutableList()
        mutableList.addAll(processedEligibleLocations)

        // Example: [A1(s1), B1(s2), A2(s1)] at nonzero depths gives [A1, B1, A2], which returns
        // [A1, B1]. A2, the current location, is never passed on. Empty input
        // returns empty.
        return mutableList.dropLast(1)
    }
}
