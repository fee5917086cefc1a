package com.amazon.mShop.rendering.fragments

import com.amazon.mShop.rendering.MShopRenderingExperiments
import com.amazon.mShop.util.DebugUtil
import com.amazon.mShop.weblab.WeblabHelper
import com.amazon.platform.navigation.api.state.NavigationLocation

/**
 * A utility that evict NavigationLocations based on information of the locations.
 *
 *  We use a [LinkedHashSet] container to keep in track of all navigation locations,
 *  in the order they were visited.
 *
 */
class NavigationLocationEvictor {
    private val tag:String = this::class.java.simpleName
    // A set of candidates to be evicted
    private val removeCandidates = linkedSetOf<NavigationLocationContext>()

    // A list of applied filters
    private val processors: MutableList<EvictionProcessor> = arrayListOf()

    private lateinit var weblabTretmentPerActivity: String

    /**
     * Processors run in the order they are added: sequence reordering, then level share, then the
     * fixed cap. Each one sees only what earlier processors kept.
     */
    constructor(){
        if (WeblabHelper.isSeqProcessorEnabled()) {
            processors.add(StackSequenceProcessor())
        }
        if (WeblabHelper.isLevelProcessorEnabled()) {
            processors.add(EvaluatorLevelProcessor())
        }

        weblabTretmentPerActivity = WeblabHelper.getFragmentLimitPerActivityTreatment()
        // Treatment "C" adds no fixed cap.
        if (!"C".equals(weblabTretmentPerActivity)) {
            // This must come after weblabTretmentPerActivity is assigned, because reading the
            // lateinit property earlier throws.
            processors.add(LimitActivityByFixedNumber(remainCapacityByTreatment))
        }
    }

    /**
     * Recomputed on every read as the treatment digit minus one.
     */
    val remainCapacityByTreatment:Int get() = MShopRenderingExperiments.getWeblabTreatmentDigit(
        weblabTretmentPerActivity) - 1

    /**
     * Visit one [NavigationLocation], update its position:
     * - insert the location to the tail
     *
     */
    fun visitLocation(navigationLocation: NavigationLocation, depth: Int, currentStackName: String) {
        // Remove-then-add moves the location to the tail. Adding an equal element to a
        // LinkedHashSet keeps its old position and its old depth and stackName.
        val ctx = NavigationLocationContext(navigationLocation, depth, currentStackName)
        // remove the older record of self from the set.
        removeCandidates.remove(ctx)
        // Insert this location to the tail
        removeCandidates.add(ctx)
    }

    /**
     * Remove the navigationLocations from internal structure.
     */
    fun forgetLocations(navigationLocations: Collection<NavigationLocation>) {
        // Default depth and stack name are enough to match, since equality uses only navigable.
        val ctxs = navigationLocations.map {NavigationLocationContext(it)}
        removeCandidates.removeAll(ctxs)
    }

    fun locationsEligibleForEviction(level: Int): Collection<NavigationLocation> {
        // The set is only read here. Evicted locations stay in it until forgetLocations is called.
        val currentList = removeCandidates.toList()
        val evictBucket = mutableListOf<NavigationLocationContext>()
        var tmpList = currentList
        for (processor in processors) {
            // Each processor gets the previous processor's remainder, while evictBucket
            // accumulates across all of them.
            tmpList = processor.process(tmpList, evictBucket, level)
        }
        DebugUtil.Log.d(tag, "Current death row: $removeCandidates")
        DebugUtil.Log.d(tag, "Put following to death: $evictBucket")
        return evictBucket.map {it.navigationLocation}
    }

    interface EvictionProcessor {
        /**
         * Process the given [eligibleLocations], update or filter them based on different rules
         * @param eligibleLocations All eligible locations to be evict, in order of
         *                    visit time (oldest being first)
         * @param evictBucket All locations that picked to be evicted, which can be updated within
         *                      the processor
         * @param level Under which level we are processing it
         * @return A list of locations that rest after processing
         */
        fun process(
            eligibleLocations: List<NavigationLocationContext>,
            evictBucket: MutableList<NavigationLocationContext>,
            level:Int
        ): List<NavigationLocationContext>
    }
}
