package com.amazon.sics;

import com.amazon.sics.sau.logging.Logger;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Matches a {@link com.amazon.sics.SicsInternalStateTracker} object with a {@link com.amazon.sics.SicsTransitionBase} object and is
 * prioritized based on the object's suggested priority.
 *
 *
 */
final class SicsTransitionRunnable implements Comparable<SicsTransitionRunnable>, Runnable {

    /** Sequence number used to break ties in priority queue and maintain FIFO order */
    static final AtomicLong sequence = new AtomicLong(0);

    /** Reference to the overlord */
    private final SicsOverlord overlord;

    /** Reference to the image */
    private final SicsInternalStateTracker image;

    /** Reference to the transition */
    private final SicsTransitionBase transition;

    /** The executor to which this transition was added */
    private final ThreadPoolExecutor executor;

    /** This objects logger */
    private final Logger log;

    /** Priority of the image at construction time */
    private final long initialPriority;

    /** Sequence number used to determine FIFO ordering */
    private final long sequenceNumber;


    /**
     * Constructor.
     *
     * @param overlord
     *            Reference to the overlord
     * @param image
     *            Reference to the image
     * @param transition
     *            The transition to apply
     * @param executor
     *            The executor to which this transition was added
     * @param log
     *            This objects logger
     */
    SicsTransitionRunnable(final SicsOverlord overlord, final SicsInternalStateTracker image,
            final SicsTransitionBase transition, final ThreadPoolExecutor executor, final Logger log) {
        this.overlord = overlord;
        this.image = image;
        this.transition = transition;
        this.executor = executor;
        this.log = log;
        // Captured once, so later priority changes do not reorder this runnable. clone() builds a
        // new one with the current priority.
        initialPriority = image.getPriority();
        // One counter is shared by all instances, so ties break by construction order across all
        // executors.
        sequenceNumber = sequence.getAndIncrement();
    }


    /**
     * Executes this Runnable which will apply the transition to the image.
     */
    @Override
    public final void run() {
        // Construct the payload from the image and result bitmap
        final SicsOverlord.CommandRequestPayload payload = overlord.obtainPayload();
        payload.fileIdentifier = image.getFileIdentifier();
        // Stays 2 on success; the stale and error paths below set other values.
        int messageType = 2;
        try {

            // The resolver must still map the image's current and target state to this exact
            // transition; otherwise the image changed after queueing and nothing is applied.
            if (getStillValid()) {
                // Allow existing state to resolve the transition correctly
                final SicsTransitionBase.Execution exe = transition.preapply(image);
                if (exe == SicsTransitionBase.Execution.SkipSilently) {
                    // This is the only path that sends no message; the payload goes back to the
                    // overlord's pool.
                    overlord.releasePayload(payload.reset());
                    return;
                }

                // Apply transition and store the extra result
                payload.extra = transition.apply(image);
            } else {
                // No transition is applied, but a message is still sent.
                messageType = 3;
            }
        } catch (final SicsInternalException e) {
            log.e(e, "Failed to apply transition %s to image %s. Exception:", transition, image.getFileIdentifier());
            log.d("Previous transition: %s.", image.debugGetPrevTransition());
            log.d("Previous state:      %s.", image.debugGetPrevState());
            log.d("Target state:        %s.", image.getTargetState());
            messageType = 4;
            payload.extra = e;
            // On failure the payload carries the image's current state as its target and the error
            // in extra.
            payload.targetState = image.getState();
        } catch (final Throwable e) {
            // Any other error is wrapped as an unknown internal error
            log.e(e, "Failed to apply transition %s to image %s. Exception:", transition, image.getFileIdentifier());
            log.d("Previous transition: %s.", image.debugGetPrevTransition());
            log.d("Previous state:      %s.", image.debugGetPrevState());
            log.d("Target state:        %s.", image.getTargetState());
            messageType = 4;
            payload.targetState = image.getState();
            payload.extra = new SicsInternalException(SicsError.Type.Other, SicsError.Cause.Unknown,
                    "Unknown internal error", e);
        }

        // Every path except SkipSilently sends exactly one message.
        overlord.obtainMessage(messageType, payload).sendToTarget();
    }


    /**
     * Tests if this object still has a valid transition and execution state.
     *
     * @return <code>true</code> if the object is still in the correct transition and execution state
     */
    public final boolean getStillValid() {
        // Identity comparison. If the resolver has no transition for the pair it returns null,
        // which never equals a non-null transition.
        return transition == overlord.getGraph().getResolver().get(image.getState(), image.getTargetState());
    }


    /**
     * Returns this objects initial priority. The returned value will not change.
     *
     * @return This object's initial priority
     */
    public final long getPriority() {
        return initialPriority;
    }


    /**
     * Returns the executor to which this transition was added
     *
     * @return This objects {@link #executor}
     */
    public final ThreadPoolExecutor getExecutor() {
        return executor;
    }


    /**
     * Clones the current state of this object
     *
     * @return A copy of this objects state
     */
    @Override
    public final SicsTransitionRunnable clone() {
        // Not a field copy: the clone takes the image's current priority and a new sequence
        // number.
        return new SicsTransitionRunnable(overlord, image, transition, executor, log);
    }


    @Override
    public final int compareTo(final SicsTransitionRunnable o) {
        int res;
        // Higher priority sorts first; for example, 5 runs before 3.
        if (initialPriority > o.initialPriority) {
            res = -1;
        } else if (initialPriority == o.initialPriority) {
            res = 0;
        } else {
            res = 1;
        }
        // On equal priority the lower sequence number goes first, so runnables run in the order
        // they were built.
        if (res == 0) {
            // Equal priorities are ordered by sequence number
            if (sequenceNumber < o.sequenceNumber) {
                res = -1;
            } else {
                res = 1;
            }
        }
        return res;
    }

}
