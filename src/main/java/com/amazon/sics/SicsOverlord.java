/*
 * Runs on the threading model's overlord thread, because the handler is bound to that thread's
 * looper, and keeps a state tracker per image in progress. A request sets each image's target and
 * priority and calls schedule. schedule asks the graph's resolver for the edge from the current
 * state toward the target and runs it on the executor for that edge's transition type. Result
 * messages update the tracker and either schedule the next hop or stop. Reached states and
 * failures are posted to the cache on the main thread, and after stop every message is ignored.
 */
package com.amazon.sics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amazon.sics.sau.Utils;
import com.amazon.sics.sau.logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The background side of a cache, on the threading model's overlord thread: it takes the requests
 * a commit sends (message 1), runs each image's next transition on the threads of its type, and
 * hears how it went (2 done, 3 overtaken by a newer request, 4 failed). Each state reached and
 * each failure goes to the cache on the main thread.
 */
final class SicsOverlord extends Handler implements ISicsInternalStateTrackerFactory {
    private static final String INTERNAL_TAG = Utils.getTag(SicsOverlord.class);

    static final int MSG_REQUEST = 1;
    static final int MSG_TRANSITION_DONE = 2;
    static final int MSG_TRANSITION_STALE = 3;
    static final int MSG_TRANSITION_FAILED = 4;

    /**
     * What a transition runnable reports.
     */
    static final class CommandRequestPayload {
        /**
         * On success extra holds what the transition returned, and on failure it holds the
         * SicsInternalException. targetState on failure is the state the image stopped at.
         */
        IFileIdentifier fileIdentifier;
        Object extra;
        SicsInternalState targetState;

        CommandRequestPayload reset() {
            fileIdentifier = null;
            extra = null;
            targetState = null;
            return this;
        }
    }

    private final Logger log;
    private final SicsCache cache;
    private final SicsGraph graph;
    private final ISicsThreadingModel threadingModel;
    /**
     * The cache's map and observers are used on the main thread, so its callbacks are posted here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds one tracker per image with work or data. A tracker that settles at not loaded is
     * removed.
     */
    private final Map<IFileIdentifier, SicsInternalStateTracker> trackers =
            new HashMap<IFileIdentifier, SicsInternalStateTracker>();
    /**
     * Volatile because stop runs on the main thread while handleMessage reads the flag on the
     * overlord thread.
     */
    private volatile boolean stopped;

    SicsOverlord(final SicsCache cache, final SicsGraph graph, final ISicsThreadingModel threadingModel) {
        super(threadingModel.getOverlordThread().getLooper());
        this.log = new Logger(INTERNAL_TAG, graph.getConfig().getName(), graph.getConfig().getLogLevel());
        this.cache = cache;
        this.graph = graph;
        this.threadingModel = threadingModel;
    }

    SicsGraph getGraph() {
        return graph;
    }

    CommandRequestPayload obtainPayload() {
        return new CommandRequestPayload();
    }

    void releasePayload(final CommandRequestPayload payload) {
        // Payloads are not pooled: a released one is left to the garbage collector.
    }

    void stop() {
        stopped = true;
    }

    @Override
    public SicsInternalStateTracker getTracker(final IFileIdentifier fileIdentifier,
            final SicsInternalState targetState) {
        // targetState is used only when a tracker is created; an existing tracker is returned
        // unchanged.
        SicsInternalStateTracker tracker = trackers.get(fileIdentifier);
        if (tracker == null) {
            tracker = new SicsInternalStateTracker(fileIdentifier, targetState);
            trackers.put(fileIdentifier, tracker);
        }
        return tracker;
    }

    @Override
    public void handleMessage(final Message msg) {
        // After stop, pending results are dropped too, so nothing more reaches the cache.
        if (stopped) {
            return;
        }
        switch (msg.what) {
            case MSG_REQUEST:
                onRequest((SicsRequestDispatcher.Request) msg.obj);
                break;
            case MSG_TRANSITION_DONE:
                onTransitionDone((CommandRequestPayload) msg.obj);
                break;
            case MSG_TRANSITION_STALE:
                onTransitionStale((CommandRequestPayload) msg.obj);
                break;
            case MSG_TRANSITION_FAILED:
                onTransitionFailed((CommandRequestPayload) msg.obj);
                break;
            default:
                log.w("Unknown message %d", msg.what);
        }
    }

    private void onRequest(final SicsRequestDispatcher.Request request) {
        while (request.hasNext()) {
            request.next();
            final SicsInternalState state = request.getState();
            // A null state means only the priority changes. A tracker created for that case starts
            // with NOTLOADED.
            final SicsInternalStateTracker tracker = getTracker(request.getFileIdentifier(),
                    state != null ? state : SicsGraph.STATE_NOTLOADED);
            if (state != null) {
                tracker.setTargetState(state);
            }
            // If a transition is running, schedule returns at once, and the new target is taken up
            // when the done or stale message calls schedule again.
            tracker.setPriority(request.getPriority());
            schedule(tracker);
        }
        request.release();
    }

    private void onTransitionDone(final CommandRequestPayload payload) {
        final SicsInternalStateTracker tracker = trackers.get(payload.fileIdentifier);
        // schedule recorded this one-hop edge, so its getTo is the state now reached.
        final SicsTransitionBase transition = tracker.getTransition();
        tracker.setTransitionRunnable(null);
        tracker.setState(transition.getTo());
        tracker.setData(payload.extra);
        final SicsInternalState reached = tracker.getState();
        // Copied to locals before posting, because the tracker keeps changing on this thread while
        // the runnable runs on the main thread.
        final long priority = tracker.getPriority();
        // The data goes out as a drawable builder only for states with a drawable; for any other
        // state the cache gets null.
        final IDrawableBuilder drawableBuilder = reached.hasDrawable() ? (IDrawableBuilder) payload.extra : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cache.onStateReached(payload.fileIdentifier, reached, priority, drawableBuilder);
            }
        });
        // Continues toward the target one hop at a time. Example: NOTLOADED to AVAILABLE runs
        // Download, then Decode from this call.
        schedule(tracker);
    }

    private void onTransitionStale(final CommandRequestPayload payload) {
        final SicsInternalStateTracker tracker = trackers.get(payload.fileIdentifier);
        // The state is unchanged, so clearing the running mark and scheduling again heads for
        // whatever the target is now.
        tracker.setTransitionRunnable(null);
        schedule(tracker);
    }

    private void onTransitionFailed(final CommandRequestPayload payload) {
        final SicsInternalStateTracker tracker = trackers.get(payload.fileIdentifier);
        final SicsInternalException e = (SicsInternalException) payload.extra;
        // wanted is read before the target is overwritten, so the cache learns both what was asked
        // and where the image stopped.
        final SicsInternalState wanted = tracker.getTargetState();
        final SicsInternalState stopped = payload.targetState;
        tracker.setTransitionRunnable(null);
        // Setting the target to the stopped state, with no schedule call, leaves the image there
        // until a new request arrives.
        tracker.setTargetState(stopped);
        final SicsError error = new SicsError(payload.fileIdentifier, e.getDescription(), e.getRelatedThrowable(),
                e.getErrorType(), e.getErrorCause());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cache.onStateFailed(payload.fileIdentifier, wanted, stopped, error);
            }
        });
    }

    /**
     * Starts the image's next transition towards its target, unless one runs already.
     */
    private void schedule(final SicsInternalStateTracker tracker) {
        // Only one transition runs per image at a time.
        if (tracker.getTransitionRunnable() != null) {
            return;
        }
        if (tracker.getState() == tracker.getTargetState()) {
            // Dropping a tracker that rests at not loaded keeps the map small; the next request
            // creates a new tracker.
            if (tracker.getState() == SicsGraph.STATE_NOTLOADED) {
                trackers.remove(tracker.getFileIdentifier());
            }
            return;
        }
        // For a pair with no direct edge, the resolver gives the first hop that addIndirectEdges
        // registered.
        final SicsTransitionBase transition = graph.getResolver().get(tracker.getState(), tracker.getTargetState());
        tracker.setTransition(transition);
        final ThreadPoolExecutor executor = threadingModel.getTransitionExecutor(transition.getTransitionType());
        final SicsTransitionRunnable runnable = new SicsTransitionRunnable(this, tracker, transition, executor, log);
        // Marked busy before execute, so a schedule call from any message handled before this
        // one's result sees the image as busy.
        tracker.setTransitionRunnable(runnable);
        executor.execute(runnable);
    }
}
