/*
 * Builds the cards for one experience by requesting a blueprint, walking its node graph, and
 * sending each card's layout, errors, metric rules, timing markers and request context to a
 * listener. streamBlueprint takes the first blueprint, passes its context on and hands its root
 * reference to streamNode. streamNode fetches a node, its instructions and optional declarative
 * input, then recurses into the children. Card dependencies named in instructions are prepared in
 * the background by streamCardDependencyInstructions. Every event goes through SnapshotListener,
 * which stores it so that a delegate set later still receives what was already emitted.
 */
package com.amazon.mShop.appflow.assembly

import aapi.client.core.types.Node
import aapi.client.core.types.Reference
import com.amazon.appflow.datastream.DataStreamManager
import com.amazon.mShop.appflow.assembly.data.AAPI
import com.amazon.mShop.appflow.assembly.data.AAPIUtils
import com.amazon.mShop.appflow.assembly.data.BlueprintData
import com.amazon.mShop.appflow.assembly.data.InstructionsData
import com.amazon.mShop.appflow.assembly.data.NodeData
import com.amazon.mShop.appflow.assembly.reactNative.LaunchProps
import com.amazon.mShop.appflow.assembly.utils.Log
import com.amazon.mShop.appflow.assembly.utils.ObservableLogger
import com.amazon.platform.service.ShopKitProvider
import com.amazon.shopkit.service.localization.Localization
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class AppAssembler(private val experienceId: String, private val dependencies: AppAssemblerDependencies) {
    /**
     * Builds the dependencies from the data stream named in the launch props and from the platform
     * localization service.
     */
    constructor(experienceId: String, props: LaunchProps) : this(experienceId, AppAssemblerDependencies(
            AAPI(DataStreamManager.instance().get(props.dataStreamId), props),
            ShopKitProvider.getService(Localization::class.java)
    ))

    private val listener = SnapshotListener()
    /**
     * Starts the traversal and keeps its subscription so destroy can cancel it. Traversal errors
     * are only logged here, because streamBlueprint and streamNode already report them to the
     * listener.
     */
    fun loadExperience() {
        try {
            generateBlueprintTask = streamBlueprint().subscribe(
                {}
            ) { error: Throwable ->
                Log.e(TAG, "Failed to traverse all of $experienceId", error)
            }
        } catch (error: RuntimeException) {
            // A RuntimeException thrown while the chain is being built, before anything is
            // subscribed, is reported as an error on the root card.
            Log.e(TAG, "Failed to start blueprint request", error)
            listener.onCardLayoutError(
                    CardLayoutError(ROOT_ID, error as Throwable)
            )
        }
    }

    private var generateBlueprintTask: Disposable? = null
    fun setAssemblerListener(listener: AssemblerListener) {
        this.listener.delegate = listener
    }

    fun streamBlueprint(): Completable {
        // The marketplace id is read from the current localization. The resulting URL is passed
        // down to every CardLayout built from this blueprint.
        val experienceGenerationURL = "/experiences/marketplaces/${dependencies.localization.currentMarketplace.obfuscatedId}/xa/$experienceId/blueprint/generate"
        Log.d(TAG, "Assembling $experienceId")
        // The start marker is recorded when the chain is built, not when it is subscribed.
        recordMarker(BLUEPRINT_START_MARKER)
        // firstOrError keeps only the first blueprint and errors if the stream completes empty.
        // doOnError sits before concatMapCompletable, so it reports only generate failures as a
        // root card error; traversal failures are reported inside streamNode. doOnTerminate runs
        // on both completion and error, so the finish marker is recorded either way.
        return dependencies.aapi.generate(experienceGenerationURL)
                .compose(ObservableLogger(TAG, "GenerateBlueprint"))
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .doOnSuccess { result: BlueprintData ->
                    listener.onBluePrintRequestContext(result.context)
                }
                .map { result: BlueprintData ->
                    result.layout
                }
                .observeOn(Schedulers.single())
                .doOnError { error: Throwable ->
                    listener.onCardLayoutError(
                            CardLayoutError(ROOT_ID, error)
                    )
                }
                .concatMapCompletable { root: Reference<Node> ->
                    streamNode(root, true, experienceGenerationURL)
                }
                .doOnTerminate {
                    Log.d(TAG, "Finished traversing $experienceId")
                    recordMarker(BLUEPRINT_FINISH_MARKER)
                }
    }

    fun streamNode(nodeRef: Reference<Node>, isRoot: Boolean, experienceGenerationURL: String): Completable {
        val aapi = dependencies.aapi
        val nodeID = AAPIUtils.getIdentifier(nodeRef)
        val cardID = if (isRoot) ROOT_ID else nodeID
        // The node is fetched with a blocking call while this method runs, not on subscription.
        // Children are recursed into right away, so every node in the tree is fetched depth-first
        // before any instructions are requested. A failure here is reported and returned as an
        // errored Completable.
        return try {
            val node = aapi.getNode(nodeRef)
                    .compose(ObservableLogger(TAG, nodeID, "GetNodeTask"))
                    .blockingFirst() as NodeData
            // Instruction loading waits until subscription. On failure it reports the card error,
            // then rethrows so that the merge below still sees the failure.
            val instructions = Completable.fromAction {
                try {
                    val instructionData = aapi.getInstructions(node.instructions).compose(ObservableLogger(TAG, nodeID, "GetInstructionsTask")).blockingFirst() as InstructionsData
                    val declarativeCardInput = instructionData.painter.declarativeCard?.input?.let {
                        aapi.getDeclarativeCardInput(it)?.blockingFirst()
                    }
                    // The root card is reported under ROOT_ID rather than under its node id.
                    val layout = CardLayout(experienceGenerationURL, if (isRoot) ROOT_ID else node.id, node, instructionData, declarativeCardInput)
                    listener.onCardLayout(layout)
                    // Each dependency Completable is subscribed with no scheduler, so its
                    // fromAction body runs synchronously on this thread before this action
                    // continues.
                    instructionData.painter.declarativeCard?.cardDependencies?.forEach { link ->
                        streamCardDependencyInstructions(link, experienceGenerationURL)
                                .subscribe({}) { error: Throwable ->
                                    Log.e(TAG, "Failed to prepare ${AAPIUtils.getIdentifier(link)} in the background", error)
                                }
                    }
                } catch (error: Throwable) {
                    listener.onCardLayoutError(CardLayoutError(cardID, error))
                    throw error
                }
            }
            // mergeDelayError lets every child finish before any failure is surfaced, so one
            // broken subtree does not stop its siblings.
            val traverseChildren = Completable.mergeDelayError(
                    node.children.map { child ->
                        streamNode(child, false, experienceGenerationURL)
                    }
            )
            // Metric rules are requested as a separate subscription outside the returned
            // Completable; failures there are only logged.
            node.metrics?.let {
                aapi.getMetrics(it)
                        .firstOrError()
                        .subscribe({ rules ->
                            listener.onMetricRules(MetricRules(rules))
                        }) { error: Throwable ->
                            Log.e(TAG, error)
                        }
            }
            // Completes only after this node's instructions and its whole subtree have completed.
            Completable
                    .mergeDelayError(
                            listOf(
                                    instructions,
                                    traverseChildren
                            )
                    )
                    .doOnComplete {
                        Log.d(TAG, "Completed all tasks", listOf(nodeID))
                    }
        } catch (error: Throwable) {
            listener.onCardLayoutError(CardLayoutError(cardID, error))
            Completable.error(error)
        }
    }

    private fun streamCardDependencyInstructions(cardDependency: Reference<Node>, experienceGenerationURL: String): Completable {
        // Unlike streamNode, this catches and logs every failure. A broken dependency therefore
        // never errors the returned Completable and never reaches the listener as a card error.
        return Completable.fromAction {
            try {
                val instructionData = dependencies.aapi.getInstructions(cardDependency)
                        .compose(ObservableLogger(TAG, AAPIUtils.getIdentifier(cardDependency), "GetInstructionsTask"))
                        .blockingFirst() as InstructionsData
                val declarativeCardInput = instructionData.painter.declarativeCard?.input?.let {
                    dependencies.aapi.getDeclarativeCardInput(it)?.blockingFirst()
                }
                // Dependency cards are built from the instructions alone, with no node or card id.
                val layout = CardLayout(experienceGenerationURL, instructionData, declarativeCardInput)
                listener.onCardLayout(layout)
                instructionData.painter.declarativeCard?.cardDependencies?.forEach { link ->
                    streamCardDependencyInstructions(link, experienceGenerationURL)
                            .subscribe({}) { error: Throwable ->
                                Log.e(TAG, "Failed to prepare ${AAPIUtils.getIdentifier(link)} in the background", error)
                            }
                }
            } catch (error: Throwable) {
                Log.e(TAG, "Failed to prepare ${AAPIUtils.getIdentifier(cardDependency)} in the background", error)
            }
        }
    }

    /**
     * Every callback shares a lock with the delegate setter. An event that arrives during a replay
     * waits until the replay ends, then reaches the new delegate once.
     */
    private class SnapshotListener : AssemblerListener {
        @Synchronized
        override fun onCardLayout(layout: CardLayout) {
            layouts.add(layout)
            delegate?.onCardLayout(layout)
        }

        @Synchronized
        override fun onCardLayoutError(error: CardLayoutError) {
            errors.add(error)
            delegate?.onCardLayoutError(error)
        }

        @Synchronized
        override fun onMarker(marker: Marker) {
            // Markers are keyed by name, so a repeated marker replaces the earlier one and only
            // the latest is replayed.
            markers[marker.name] = marker
            delegate?.onMarker(marker)
        }

        var rules: MetricRules? = null
        @Synchronized
        override fun onMetricRules(rules: MetricRules) {
            // Only the latest rules are kept for replay.
            this.rules = rules
            delegate?.onMetricRules(rules)
        }

        var blueprintContext = mapOf<String, String>()
        @Synchronized
        override fun onBluePrintRequestContext(context: Map<String, String>) {
            // The context is replayed even while it is still the empty initial map.
            this.blueprintContext = context
            delegate?.onBluePrintRequestContext(context)
        }

        // Replays everything recorded so far to a newly set delegate
        var delegate: AssemblerListener? = null
            @Synchronized
            set(value) {
                field = value
                // Replay follows a fixed order: layouts, errors, markers, rules, then context.
                // This can differ from the order in which the events first arrived.
                value?.run {
                    layouts.forEach { onCardLayout(it) }
                    errors.forEach { onCardLayoutError(it) }
                    markers.values.forEach { onMarker(it) }
                    rules?.let {
                        onMetricRules(it)
                    }
                    onBluePrintRequestContext(blueprintContext)
                }
            }

        val layouts: MutableList<CardLayout> = mutableListOf()
        val errors: MutableList<CardLayoutError> = mutableListOf()
        val markers: MutableMap<String, Marker> = mutableMapOf()
    }

    private fun recordMarker(markerName: String) {
        // The timestamp is wall-clock milliseconds at the moment the marker is recorded.
        listener.onMarker(Marker(markerName, System.currentTimeMillis()))
    }

    fun destroy() {
        // Cancels the traversal started by loadExperience, and does nothing if loadExperience was
        // never called.
        generateBlueprintTask?.dispose()
    }

    companion object {
        private val TAG = AppAssembler::class.simpleName!!
        const val BLUEPRINT_START_MARKER = "blueprint-start"
        const val BLUEPRINT_FINISH_MARKER = "blueprint-finish"
        /**
         * Card id used for the root layout and for root-level errors.
         */
        const val ROOT_ID = "ROOT"
    }
}
