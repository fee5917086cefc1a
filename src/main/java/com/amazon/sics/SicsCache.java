/*
 * Front of one image cache, used on the main thread. The constructor builds the download manager,
 * bitmap graph and overlord, then posts a task that marks the cache ready and tells observers;
 * every method that calls checkReady throws until that task has run. Images live in a map by file
 * identifier. Their requests gather in the dispatcher and go to the overlord when the outermost
 * transaction commits, or at once when none is open. Results come back through onStateReached and
 * onStateFailed, which update the image and notify observers.
 */
package com.amazon.sics;

import android.os.Handler;
import android.os.Looper;

import com.amazon.sics.sau.Utils;
import com.amazon.sics.sau.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A cache of images (see {@link ISicsCache}), used from the main thread. Requests gather in the
 * open transaction and go to the {@link SicsOverlord} when the outermost one commits (at once
 * outside a transaction); the states it reaches come back here and go to the images' and the
 * cache's observers.
 */
final class SicsCache implements ISicsCache {
    private static final String INTERNAL_TAG = Utils.getTag(SicsCache.class);

    private final Logger log;
    private final SicsInternalConfig config;
    private final ISicsThreadingModel threadingModel;
    private final SicsDownloadManager downloadManager;
    private final SicsGraph graph;
    private final SicsOverlord overlord;
    private final SicsRequestDispatcher dispatcher;
    /**
     * Holds one SicsImage per file identifier. get creates it on first use and
     * releaseImageFromPool removes it.
     */
    private final Map<IFileIdentifier, SicsImage> images = new HashMap<IFileIdentifier, SicsImage>();
    /**
     * A copy-on-write list lets an observer register or deregister while the loops below are
     * notifying.
     */
    private final List<ISicsObserver> observers = new CopyOnWriteArrayList<ISicsObserver>();
    /**
     * Counts nested transactions; requests are sent only when it is back at zero.
     */
    private int transactionDepth;
    private boolean ready;
    private boolean shutdown;

    SicsCache(final SicsInternalConfig config) {
        this.log = new Logger(INTERNAL_TAG, config.getName(), config.getLogLevel());
        this.config = config;
        this.threadingModel = config.getThreadingModel();
        // Registered with the threading model before the overlord is built, since the overlord's
        // constructor takes its looper from the model's overlord thread.
        threadingModel.onStart(this, ISicsThreadingModel.ThreadPriority.Normal);
        this.downloadManager = new SicsDownloadManager(config);
        this.graph = new SicsBitmapGraph(new SicsTransitionResolver(), config, downloadManager);
        this.overlord = new SicsOverlord(this, graph, threadingModel);
        // The overlord must exist first, since it is passed in as the tracker factory.
        graph.initialize(overlord);
        this.dispatcher = new SicsRequestDispatcher(config);
        // Readiness is posted rather than set. When the cache is created on the main thread,
        // observers registered right after creation are already in the list when onSicsReady goes
        // out.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!shutdown) {
                    ready = true;
                    for (ISicsObserver observer : observers) {
                        observer.onSicsReady();
                    }
                }
            }
        });
    }

    @Override
    public void registerObserver(final ISicsObserver observer) {
        observers.add(observer);
    }

    @Override
    public void deregisterObserver(final ISicsObserver observer) {
        observers.remove(observer);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public ISicsConfig getConfig() {
        return config;
    }

    private void checkReady() throws SicsNotReadyException {
        if (!ready) {
            throw new SicsNotReadyException("Cache " + config.getName() + " is not ready");
        }
    }

    @Override
    public ISicsImage get(final IFileIdentifier fileId) throws SicsNotReadyException {
        checkReady();
        // The same id returns the same object until it is released. A new one starts as NotLoaded,
        // not CSR, with priority 0.
        SicsImage image = images.get(fileId);
        if (image == null) {
            image = new SicsImage();
            image.initialize(fileId, this, SicsImageState.NotLoaded, false, 0L);
            images.put(fileId, image);
        }
        return image;
    }

    @Override
    public Iterable<ISicsImage> query(final SicsQuery query) throws SicsNotReadyException {
        checkReady();
        // The result is a snapshot list; later changes to the map don't alter it.
        final List<ISicsImage> result = new ArrayList<ISicsImage>();
        for (SicsImage image : images.values()) {
            if (query.matches(image)) {
                result.add(image);
            }
        }
        return result;
    }

    @Override
    public Iterable<ISicsImage> query(final SicsOperationProgress progress, final SicsImageState state)
            throws SicsNotReadyException {
        checkReady();
        final List<ISicsImage> result = new ArrayList<ISicsImage>();
        for (SicsImage image : images.values()) {
            // Compares the state for the given progress, so the same image can match Pending but
            // not Current.
            if (image.getImageState(progress) == state) {
                result.add(image);
            }
        }
        return result;
    }

    @Override
    public void startTransaction() throws SicsNotReadyException {
        startTransaction(null);
    }

    @Override
    public void startTransaction(final String reason) throws SicsNotReadyException {
        checkReady();
        transactionDepth++;
        log.v("Transaction %d started: %s", transactionDepth, reason);
    }

    @Override
    public void commitTransaction() throws SicsException {
        checkReady();
        // A commit with no open transaction throws TransactionStackEmptyError and leaves the depth
        // at zero.
        if (transactionDepth == 0) {
            throw new SicsTransactionException("No transaction to commit", SicsError.Type.Other,
                    SicsError.Cause.TransactionStackEmptyError);
        }
        transactionDepth--;
        // Inner commits only decrement. Example: start, start, commit leaves depth 1 and sends
        // nothing; the second commit reaches 0 and dispatches.
        if (transactionDepth == 0) {
            dispatch();
        }
    }

    private void dispatch() throws SicsIllegalStateException, SicsTransactionException {
        // Either failure cancels the dispatcher before the exception is rethrown unchanged.
        try {
            dispatcher.dispatch(overlord);
        } catch (SicsIllegalStateException e) {
            dispatcher.cancel();
            throw e;
        } catch (SicsTransactionException e) {
            dispatcher.cancel();
            throw e;
        }
    }

    /**
     * An image asks for a new state, CSR flag or priority: it joins the open transaction, or is
     * sent at once.
     */
    void requestImageState(final SicsImage image) throws SicsTransactionException {
        // With no transaction open the request is sent at once. A SicsIllegalStateException is
        // rethrown as a SicsTransactionException with cause Unknown, keeping only its message.
        dispatcher.add(image);
        if (transactionDepth == 0) {
            try {
                dispatch();
            } catch (SicsIllegalStateException e) {
                throw new SicsTransactionException(e.getMessage(), SicsError.Type.Other, SicsError.Cause.Unknown);
            }
        }
    }

    void releaseImageFromPool(final SicsImage image) {
        // A later get with the same identifier makes a fresh image.
        images.remove(image.getFileIdentifier());
    }

    /**
     * The overlord reached a state of the image.
     */
    void onStateReached(final IFileIdentifier fileId, final SicsInternalState state, final long priority,
            final IDrawableBuilder drawableBuilder) {
        final SicsImage image = images.get(fileId);
        // Released or invalid images are skipped, and observers hear only when handleChanged
        // reports a change.
        if (image != null && image.isValid()
                && image.handleChanged(state.getExternalState(), state.isCsr(), priority, drawableBuilder)) {
            for (ISicsObserver observer : observers) {
                observer.onSicsImageChanged(image);
            }
        }
    }

    /**
     * The overlord could not take the image past the given state.
     */
    void onStateFailed(final IFileIdentifier fileId, final SicsInternalState wanted, final SicsInternalState stopped,
            final SicsError error) {
        // The dispatcher is told first, whether or not the image is still in the map.
        dispatcher.updatePendingImage(wanted, stopped);
        final SicsImage image = images.get(fileId);
        if (image != null && image.isValid()) {
            image.handleError(error, stopped.getExternalState(), stopped.isCsr());
        }
        // Observers are told even when the image has left the map, in which case they receive
        // null.
        for (ISicsObserver observer : observers) {
            observer.onSicsError(image, error);
        }
    }

    @Override
    public void trimMemory() {
        graph.trimMemory();
    }

    @Override
    public void shutdown() throws SicsNotReadyException {
        checkReady();
        // ready is cleared first, so later calls, including a second shutdown, throw
        // SicsNotReadyException. The overlord is stopped before the threading model, graph and
        // download manager go down.
        ready = false;
        shutdown = true;
        overlord.stop();
        threadingModel.onStop(this);
        graph.shutdown();
        downloadManager.shutdown();
    }
}
