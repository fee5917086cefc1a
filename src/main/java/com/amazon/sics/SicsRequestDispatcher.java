package com.amazon.sics;

import android.os.Message;

import com.amazon.sics.sau.IObjectPool;
import com.amazon.sics.sau.UnboundedObjectPool;
import com.amazon.sics.sau.Utils;
import com.amazon.sics.sau.logging.LogLevel;
import com.amazon.sics.sau.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Queues and dispatches SICS requests in order to guarantee data consistency.<br/>
 * <br/>
 * It is very likely that a transaction will request multiple images, and each request mutates a cache value. To avoid
 * read/write/mutate synchronization problems inside Overlord, all requests mutations need to be aggregated and sent
 * after we are sure no more requests will be queued.<br/>
 * <br/>
 * Maintaining consistency requires queueing all requests and sending them only after the transaction is done.<br/>
 * <br/>
 * Queueing also makes it possible to separate eviction and non-eviction requests and send them in two groups. The
 * eviction group is sent first.
 */
class SicsRequestDispatcher {

    /**
     * A request object used to store all requests dispatched by a transaction. It is also sent to overlord for
     * processing.
     *
     */
    static class Request {

        /**
         * Set by reset(); release() hands this object back to that pool, so reset() must run
         * before release().
         */
        private UnboundedObjectPool<Request> pool;

        /**
         * The three lists are parallel: index i in each describes the same item, and add() keeps
         * their sizes equal.
         */
        private final ArrayList<SicsInternalState> stateList = new ArrayList<SicsInternalState>();

        private final ArrayList<Long> priorityList = new ArrayList<Long>();

        private final ArrayList<IFileIdentifier> fileIdList = new ArrayList<IFileIdentifier>();

        /**
         * After reset() this is -1, so next() must be called before the first getState,
         * getPriority or getFileIdentifier.
         */
        private int readCursor;

        private boolean recycled;


        /**
         * Adds an item to the request
         *
         * @param state
         *            Final state, or <code>null</code> if priority only
         * @param priority
         *            Priority
         * @param fileId
         *            File identifier
         */
        void add(final SicsInternalState state, final long priority, final IFileIdentifier fileId) {

            // A null state marks a priority-only change; logRequest logs those entries
            // differently.
            stateList.add(state);
            priorityList.add(priority);
            fileIdList.add(fileId);
        }


        boolean hasNext() {
            // With the cursor at -1, this is true as soon as one item exists (size 1 gives -1 <
            // 0). dispatch uses it to decide whether there is anything to send.
            return readCursor < stateList.size() - 1;
        }


        void next() {
            readCursor++;
        }


        SicsInternalState getState() {
            return stateList.get(readCursor);
        }


        Long getPriority() {
            return priorityList.get(readCursor);
        }


        IFileIdentifier getFileIdentifier() {
            return fileIdList.get(readCursor);
        }


        /**
         * A second release throws. Only reset() clears the flag, so each obtained request must be
         * reset and then released exactly once.
         */
        void release() {
            if (recycled) {
                throw new IllegalStateException("Attempted to release an item that was already released");
            }
            recycled = true;
            pool.release(this);
        }


        void reset(final UnboundedObjectPool<Request> pool) {
            this.pool = pool;
            recycled = false;
            stateList.clear();
            priorityList.clear();
            fileIdList.clear();
            readCursor = -1;
        }


        /**
         * Iterates by fileIdList size and relies on all three lists having equal length.
         */
        void logRequest(final Logger log) {
            if (log.isEnabled(LogLevel.Verbose)) {
                final int len = fileIdList.size();
                for (int i = 0; i < len; i++) {
                    final SicsInternalState state = stateList.get(i);
                    final Long priority = priorityList.get(i);
                    final IFileIdentifier fileId = fileIdList.get(i);
                    if (state == null) {
                        log.v("Requesting priority change for image: %s to be priority %s", fileId, priority);
                    } else {
                        log.v("Requesting state for image: %s to be %s with priority %s", fileId, state, priority);
                    }
                }
            }
        }
    }

    /**
     * The tag comes from SicsCache, not this class, so this dispatcher's log lines share that tag.
     */
    private static final String INTERNAL_TAG = Utils.getTag(SicsCache.class);

    /** Log for this class */
    private final Logger log;

    /** Configuration for this instance */
    private final SicsInternalConfig config;

    /** A list of currently queued items */
    private final List<SicsImage> items = new ArrayList<SicsImage>();

    /** Counts how many available images the possible image transitions will require by themselves. */
    private int availableCounter;

    /** Maximum number of available items this dispatch can contain */
    private final int maxAvailable;

    /** Counts how many CSR images the possible image transitions will require by themselves. */
    private int csrCounter;

    /** Maximum number of CSR items this dispatch can contain */
    private final int maxCsr;

    /** Request pool for this instance */
    private final UnboundedObjectPool<Request> requestPool = new UnboundedObjectPool<Request>(new ReentrantLock(),
            new IObjectPool.IFactory<Request>() {
                @Override
                public Request create() {
                    return new Request();
                }


                @Override
                public Request[] createArray(final int size) {
                    return new Request[size];
                }


                @Override
                public void destroy(final Request object) {}
            }, 1, UnboundedObjectPool.GrowthMethod.PER_ITEM_GROWTH);


    /**
     * Constructor.
     *
     * @param config
     *            Configuration for this instance
     */
    SicsRequestDispatcher(final SicsInternalConfig config) {
        this.log = new Logger(INTERNAL_TAG, config.getName(), config.getLogLevel());
        this.availableCounter = 0;
        this.csrCounter = 0;
        // Limits are read once and stored in final fields, so later config changes do not affect
        // this instance.
        this.maxAvailable = config.getACacheSize();
        this.maxCsr = config.getCsrCacheSize();
        this.config = config;
    }


    /**
     * Raw setter for CSR counter.
     *
     * @param counter
     *            New value of CSR counter
     */
    void setCsrCounter(final int counter) {
        // No range check; the caller must keep the value in line with the CSR images that are
        // actually pending.
        this.csrCounter = counter;
    }


    /**
     * Gets the current value of CSR counter.
     *
     * @return current value of CSR counter
     */
    int getCsrCounter() {
        return this.csrCounter;
    }


    /**
     * Gets the current value of available counter.
     *
     * @return current value of available counter
     */
    int getAvailableCounter() {
        return this.availableCounter;
    }


    /**
     * Adds an image to be dispatched. It is assumed the image state was requested before this method was called.
     *
     * @param item
     *            Image to be dispatched
     */
    void add(final SicsImage item) {
        // No deduplication: an image added twice is processed twice by dispatch.
        items.add(item);
    }


    /**
     * Dispatches all requests to Overlord. This method will also ensure the total requirements of the current request
     * set per state do not exceed cache sizes. Will throw on unrecoverable errors.
     *
     * @param overlord
     *            The overlord where the dispath will be done
     *
     * @throws SicsIllegalStateException
     *             Thrown if a requested final state cannot be resolved and this instance is configured to throw
     * @throws SicsTransactionException
     *             Thrown if the total requirements exceed maximum cache sizes and this instance is configured to throw
     */
    void dispatch(final SicsOverlord overlord) throws SicsIllegalStateException, SicsTransactionException {

        int newAvailableCounter;
        int newCsrCounter;
        int sentCount;
        final Request evict = requestPool.obtain();
        final Request nonevict = requestPool.obtain();
        // Both requests are reset before use so that release() has a pool and the recycled flag is
        // cleared.
        evict.reset(requestPool);
        nonevict.reset(requestPool);

        // Work on copies so the stored counters stay unchanged if dispatch throws. They are
        // committed only after both checks pass.
        newAvailableCounter = availableCounter;
        newCsrCounter = csrCounter;

        try {
            sentCount = 0;
            final int itemsLength = items.size();
            if (log.isEnabled(LogLevel.Debug)) {
                log.d("Dispatching payload of %d requests.", itemsLength);
            }
            for (int i = 0; i < itemsLength; i++) {

                final SicsImage img = items.get(i);

                // Invalid images add no request and leave the counters alone, but
                // setPendingFromRequest still runs on them below.
                if (img.isValid()) {

                    final SicsInternalState pendingState = img.getPendingState();
                    SicsInternalState targetState;

                    try {
                        targetState = img.getFinalRequestState();
                    } catch (SicsIllegalStateException e) {
                        // Only CancelWithException rethrows. Any other resolution falls back to
                        // NotLoaded and clears the image's CSR and state requests.
                        if (config.getTransactionErrorResolution() == SicsTransactionErrorResolution.CancelWithException) {
                            // Fail on unresolvable state error if we were told to
                            throw e;
                        } else {
                            // Reset the requirements and clear the request
                            targetState = SicsGraph.STATE_NOTLOADED;
                            img.requestCsr(false);
                            img.requestImageState(SicsImageState.NotLoaded);
                            log.w(e.toString());
                        }
                    }

                    // A null target means no state change; only a priority change may still be
                    // sent.
                    if (targetState != null) {

                        // Counters move by target minus pending. Example: pending without drawable
                        // and target with drawable adds 1, the reverse subtracts 1, and equal
                        // flags add 0.
                        newAvailableCounter += (targetState.hasDrawable() ? 1 : 0) - (pendingState.hasDrawable() ? 1 : 0);
                        newCsrCounter += (targetState.isCsr() ? 1 : 0) - (pendingState.isCsr() ? 1 : 0);

                        // Only a strictly lower order counts as eviction; an equal order goes to
                        // the non-eviction group.
                        final boolean isEviction = targetState.getStrictOrder() < pendingState.getStrictOrder();

                        if (isEviction) {
                            evict.add(targetState, img.getPriority(SicsOperationProgress.Request),
                                    img.getFileIdentifier());
                        } else {
                            nonevict.add(targetState, img.getPriority(SicsOperationProgress.Request),
                                    img.getFileIdentifier());
                        }

                        sentCount++;

                    } else {
                        // A priority-only entry is sent with a null state in the non-eviction
                        // group, and only when the requested priority differs from the pending
                        // one.
                        if (img.getPriority(SicsOperationProgress.Pending) != img
                                .getPriority(SicsOperationProgress.Request)) {
                            nonevict.add(null, img.getPriority(SicsOperationProgress.Request),
                                    img.getFileIdentifier());
                            sentCount++;
                        }
                    }

                }
            }
            // Checked after every item has been counted, so the limit applies to the transaction
            // total. With ContinueWithBestEffort an overflow is only logged and dispatch goes on.
            if (newAvailableCounter > maxAvailable) {
                warnOrThrow("After transaction Available cache will overflow. Max available: " + maxAvailable
                        + ", Requested Available: " + newAvailableCounter, SicsError.Type.CacheOverflowError,
                        SicsError.Cause.CacheOverFlowError);
            }
            if (newCsrCounter > maxCsr) {
                warnOrThrow("After transaction CSR cache will overflow. Max CSR: " + maxCsr + ", Requested CSR: "
                        + newCsrCounter, SicsError.Type.CacheOverflowError, SicsError.Cause.CacheOverFlowError);
            }
            // Reached only when no check threw, so a failed dispatch leaves every pending state
            // untouched.
            for (int i = 0; i < itemsLength; i++) {
                items.get(i).setPendingFromRequest();
            }
        } catch (SicsIllegalStateException ex) {
            // On failure both requests go back to the pool. Queued items stay, so the caller can
            // still cancel() them.
            evict.release();
            nonevict.release();
            throw ex;
        } catch (SicsTransactionException ex) {
            evict.release();
            nonevict.release();
            throw ex;
        }

        availableCounter = newAvailableCounter;
        csrCounter = newCsrCounter;

        if (log.isEnabled(LogLevel.Debug)) {
            log.d("Sending payload of %d images to overlord.", sentCount);
        }

        // The eviction group is sent first, so its message is queued ahead of the non-eviction
        // one. A sent request now travels with the message and is not released here; an empty one
        // goes straight back to the pool.
        if (evict.hasNext()) {
            evict.logRequest(log);
            final Message msg = overlord.obtainMessage(1, evict);
            overlord.sendMessage(msg);
        } else {
            evict.release();
        }

        if (nonevict.hasNext()) {
            nonevict.logRequest(log);
            final Message msg = overlord.obtainMessage(1, nonevict);
            overlord.sendMessage(msg);
        } else {
            nonevict.release();
        }

        // Only clears the queue; the requests were already handed over, so nothing is cancelled.
        reset();
    }


    /**
     * Throws an exception or logs a warning depending on how this instance is configured.
     *
     * @param message
     *            The resulting message or exception
     * @param type
     *            Error type
     * @param cause
     *            Error cause
     * @throws SicsTransactionException
     *             The thrown exception in case this instance is configured to throw
     */
    void warnOrThrow(final String message, final SicsError.Type type, final SicsError.Cause cause)
            throws SicsTransactionException {
        // Any resolution besides these two throws an unchecked exception.
        switch (config.getTransactionErrorResolution()) {
        case CancelWithException:
            throw new SicsTransactionException(message, type, cause);
        case ContinueWithBestEffort:
            log.w(message);
            break;
        default:
            throw new RuntimeException("Unsupported TransacationErrorResolution!");
        }
    }


    /**
     * Informs the dispatcher that an image has set pending state from a request. This will recalculate the dispatch
     * update variables.
     *
     * @param from
     *            The image's state before the request
     * @param to
     *            The image's new state
     */
    void updatePendingImage(final SicsInternalState from, final SicsInternalState to) {
        // Same delta rule as dispatch. Example: from a drawable state to a non-drawable one gives
        // -1.
        availableCounter += (to.hasDrawable() ? 1 : 0) - (from.hasDrawable() ? 1 : 0);
        csrCounter += (to.isCsr() ? 1 : 0) - (from.isCsr() ? 1 : 0);
    }


    /**
     * Cancels all add()-calls and allows the dispatcher to be re-used.
     */
    void cancel() {
        log.i("Cancelling %d items from batch dispatcher.", items.size());
        // Cancels queued images from last added to first. The counters are not touched.
        for (int i = items.size() - 1; i >= 0; i--) {
            items.get(i).cancelRequest();
        }
        reset();
    }


    /**
     * Clears the queued items.
     */
    void reset() {
        // Clears only the queue; the counters keep their values.
        if (log.isEnabled(LogLevel.Verbose)) {
            log.v("Clearing %d items from batch dispatcher.", items.size());
        }
        items.clear();
    }

}
