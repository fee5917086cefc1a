/*
 * Runs the operations built from one response. Non-blocking operations are all handed out
 * together, while blocking operations run one at a time, and the next one starts only after the
 * current handler reports completion or an error through the callback set on it. Work goes through
 * Threader, first posted to the main thread and then to a background thread. Every method that
 * touches the queues or the listeners is synchronized on the sequence, because handler callbacks
 * arrive on other threads. Listeners are told when speech starts and ends, which directives a
 * handler returned, and which errors occurred.
 */
package com.amazon.alexa.sdk.orchestration;

import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.handler.ActionHandler;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.utils.Threader;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * Schedules the execution of an {@link Action} sequence based on the implementations of the Action sequences registered {@link ActionHandler}.
 *
 * This class also multicasts any {@link Directive} responses received from Action sequences to external listeners that are added via
 * {@link #registerListener(ActionSequenceListener)}.
 */
public class ActionSequence {
    /**
     * Drained from the head by executeNextBlockingOperation. An operation still in this queue has
     * not started, so the queries that scan it see only pending work.
     */
    private final Queue<ActionHandlerOperation> mBlockingOperations;
    /**
     * Never polled: non-blocking operations are handed out by iterating the queue and stay in it
     * until clear or cancel, so isEmpty keeps returning false after they have started.
     */
    private final Queue<ActionHandlerOperation> mNonBlockingOperations;
    private final Set<ActionSequenceListener> mActionSequenceListeners;

    public ActionSequence(final Queue<ActionHandlerOperation> blockingOperations, final  Queue<ActionHandlerOperation> nonBlockingOperations) {
        mBlockingOperations = Preconditions.checkNotNull(blockingOperations);
        mNonBlockingOperations = Preconditions.checkNotNull(nonBlockingOperations);
        mActionSequenceListeners = Collections.synchronizedSet(new HashSet<ActionSequenceListener>());
    }

    public synchronized void clear() {
        mBlockingOperations.clear();
        mNonBlockingOperations.clear();
    }

    /**
     * Not synchronized, and it reads both queues directly.
     */
    public boolean isEmpty() {
        return mBlockingOperations.isEmpty() && mNonBlockingOperations.isEmpty();
    }

    public synchronized void scheduleOperations() {
        // Non-blocking operations all run in parallel.
        // Blocking operations run one after another in queue order.
        scheduleNonBlockingOperations();
        scheduleNextBlockingOperation();
    }

    /**
     * True only while an EXPECT_SPEECH_DIRECTIVE operation is still waiting in the blocking queue.
     * Once that operation has been polled and is running, it no longer counts.
     */
    public synchronized boolean isExpectingSpeech() {
        if (mBlockingOperations != null) {
            for (final ActionHandlerOperation actionHandlerOperation : mBlockingOperations) {
                if (actionHandlerOperation.getAction().getActionType().equals(ActionType.EXPECT_SPEECH_DIRECTIVE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isExpectingSpeech, looking for a pending STOP_DIRECTIVE.
     */
    public synchronized boolean isMediaStopActionQueued() {
        if (mBlockingOperations != null) {
            for (final ActionHandlerOperation actionHandlerOperation : mBlockingOperations) {
                if (actionHandlerOperation.getAction().getActionType().equals(ActionType.STOP_DIRECTIVE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan again, looking for a pending SPEAK_DIRECTIVE.
     */
    public synchronized boolean willSpeak() {
        if (mBlockingOperations != null) {
            for (final ActionHandlerOperation actionHandlerOperation : mBlockingOperations) {
                if (actionHandlerOperation.getAction().getActionType().equals(ActionType.SPEAK_DIRECTIVE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Has the same effect as clear. A blocking operation that is already running still completes,
     * and its callback calls scheduleNextBlockingOperation, which then finds the queue empty and
     * stops.
     */
    public synchronized void cancel() {
        mNonBlockingOperations.clear();
        mBlockingOperations.clear();
    }

    public synchronized void registerListener(final ActionSequenceListener actionSequenceListener) {
        Preconditions.checkNotNull(actionSequenceListener);
        mActionSequenceListeners.add(actionSequenceListener);
    }

    public synchronized void unregisterListener(final ActionSequenceListener actionSequenceListener) {
        Preconditions.checkNotNull(actionSequenceListener);
        mActionSequenceListeners.remove(actionSequenceListener);
    }

    private synchronized void scheduleNonBlockingOperations() {
        if (mNonBlockingOperations.isEmpty()) {
            return;
        }

        // Post to the main thread, which then hands each non-blocking operation to a background thread.
        Threader.executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Execute on the background thread.
                executeNonBlockingOperationsOnBackgroundThread();
            }
        });
    }

    private synchronized void executeNonBlockingOperationsOnBackgroundThread() {
        // Runs under this sequence's lock, so a concurrent clear or cancel waits until every
        // non-blocking operation has been handed off.
        for (final ActionHandlerOperation nonBlockingOperation : mNonBlockingOperations) {
            Threader.executeOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    nonBlockingOperation.getActionHandler().handleAction(nonBlockingOperation.getAction());
                }
            });
        }
    }

    private synchronized void scheduleNextBlockingOperation() {
        // An empty queue ends the chain. This is how the sequence stops after its last blocking
        // operation or after a cancel.
        if (mBlockingOperations.isEmpty()) {
            return;
        }

        // Post to the main thread, which then runs the next blocking operation on a background thread.
        Threader.executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                executeNextBlockingOperationOnBackgroundThread();
            }
        });
    }

    private synchronized void executeNextBlockingOperationOnBackgroundThread() {
        Threader.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                executeNextBlockingOperation();
            }
        });
    }

    private synchronized void executeNextBlockingOperation() {
        // Polling removes the operation before it runs, so each blocking operation is started at
        // most once.
        final ActionHandlerOperation actionHandlerOperation = mBlockingOperations.poll();

        // The queue can have been emptied between scheduling and this run, for example by cancel.
        // In that case rescheduling returns at once.
        if (actionHandlerOperation == null) {
            scheduleNextBlockingOperation();
            return;
        }

        final ActionHandler actionHandler = actionHandlerOperation.getActionHandler();
        // The callback is installed before handleAction, so the handler's later report, whenever
        // it arrives, drives the next step of the chain.
        actionHandler.setCallback(new CompletionCallback() {
            // Action type of the operation this callback belongs to.
            final ActionType mActionType = actionHandlerOperation.getAction().getActionType();

            @Override
            public void onCompletion(final List<Directive> directives) {
                Preconditions.checkNotNull(directives);

                // The end of speech is reported before directives are forwarded and before the
                // next blocking operation is scheduled, so listeners learn that speaking finished
                // first.
                notifyIfSpeakingFinished();
                processDirectives(directives);
                scheduleNextBlockingOperation();
            }

            @Override
            public void onError(final Throwable error) {
                // An error goes to the listeners but does not stop the sequence: the next blocking
                // operation is still scheduled.
                processError(error);

                notifyIfSpeakingFinished();
                scheduleNextBlockingOperation();
            }

            void notifyIfSpeakingFinished() {
                if (mActionType == ActionType.SPEAK_DIRECTIVE) {
                    // The copy is taken under the set's lock; the listeners are called outside it.
                    for (final ActionSequenceListener listener : new ArrayList<>(mActionSequenceListeners)) {
                        listener.onSpeakingCompleted();
                    }
                }
            }
        });

        final Action action = actionHandlerOperation.getAction();

        final ActionType actionType = action.getActionType();
        if (actionType.equals(ActionType.SPEAK_DIRECTIVE)) {
            // Listeners are told that speech started before the handler runs, while this
            // sequence's lock is held.
            for (final ActionSequenceListener listener : mActionSequenceListeners) {
                listener.onSpeakingStarted();
            }
        } else if (actionType.equals(ActionType.PLAYBACK_RESUME_AFTER_INTERRUPTION)) {
            // Example: with [SPEAK_DIRECTIVE, PLAYBACK_RESUME_AFTER_INTERRUPTION] queued, the
            // resume runs only after the speak handler reports back. If Orchestrator still reports
            // speaking at that point, handleAction is skipped and the chain moves on, so that
            // resume never happens.
            final boolean isSpeaking = Orchestrator.INSTANCE.isSpeaking();
            if (isSpeaking) {
                /*
                 * Skip resuming playback while speech is in progress and move on to the next operation.
                 */
                scheduleNextBlockingOperation();
                return;
            }
        }

        // The handler must eventually call onCompletion or onError on its callback. Until it does,
        // no later blocking operation starts.
        actionHandler.handleAction(action);
    }

    private synchronized void processDirectives(final List<Directive> directives) {
        // An empty directive list is not forwarded to listeners.
        if (!directives.isEmpty()) {
            for (final ActionSequenceListener listener : mActionSequenceListeners) {
                listener.onDirectivesReceived(directives);
            }
        }
    }

    private synchronized void processError(final Throwable error) {
        // Called from onError before the speaking-finished notice and the scheduling of the next
        // operation.
        for (final ActionSequenceListener listener : mActionSequenceListeners) {
            listener.onError(error);
        }
    }
}
