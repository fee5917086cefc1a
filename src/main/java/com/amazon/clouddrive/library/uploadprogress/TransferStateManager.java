package com.amazon.clouddrive.library.uploadprogress;

import android.content.Context;

import com.amazon.clouddrive.library.service.UploadServiceDelegate;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state of the upload queue as the screens show it: what the upload service is doing (or why
 * it is paused) and how far it got; listeners hear of each change.
 */
public class TransferStateManager {

    public enum TransferState {
        NONE_QUEUED,
        PREPARING,
        IN_PROGRESS,
        CANCELING,
        PAUSED_USER,
        PAUSED_WIFI,
        PAUSED_LOW_BATTERY,
        PAUSED_STORAGE_FULL,
        PAUSED_CONNECTION,
        PAUSED_TRANSIENT_ERRORS,
        PAUSED_INSUFFICIENT_PERMISSIONS,
        PAUSED_KILL_SWITCH
    }

    /**
     * A snapshot of a transfer: its state, the item being sent (1-based) of how many, and the bytes
     * of all items and of those sent so far.
     */
    public static class TransferStateInfo {
        private final TransferState mState;
        private final int mCurrentItem;
        private final int mTotalItems;
        private final long mTotalItemsSizeBytes;
        private final long mTotalBytesTransferredSoFar;

        public TransferStateInfo(final TransferState state, final int currentItem, final int totalItems,
                final long totalItemsSizeBytes, final long totalBytesTransferredSoFar) {
            mState = state;
            mCurrentItem = currentItem;
            mTotalItems = totalItems;
            mTotalItemsSizeBytes = totalItemsSizeBytes;
            mTotalBytesTransferredSoFar = totalBytesTransferredSoFar;
        }

        public TransferState getState() {
            return mState;
        }

        public int getCurrentItem() {
            return mCurrentItem;
        }

        public int getTotalItems() {
            return mTotalItems;
        }

        public long getTotalItemsSizeBytes() {
            return mTotalItemsSizeBytes;
        }

        public long getTotalBytesTransferredSoFar() {
            return mTotalBytesTransferredSoFar;
        }
    }

    public interface TransferStateListener {
        void onTransferStateChange(TransferStateInfo uploadState, TransferStateInfo downloadState);

        void onCurrentItemUploadProgressChange(long currentItemBytesTransferred, TransferStateInfo uploadState);
    }

    private static final TransferStateInfo NO_DOWNLOADS = new TransferStateInfo(TransferState.NONE_QUEUED, 0, 0, 0, 0);

    private final CopyOnWriteArrayList<TransferStateListener> mListeners = new CopyOnWriteArrayList<TransferStateListener>();
    private volatile TransferStateInfo mUploadState = NO_DOWNLOADS;
    private volatile boolean mUserPaused;

    public void addListener(final TransferStateListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void removeListener(final TransferStateListener listener) {
        mListeners.remove(listener);
    }

    public TransferStateInfo getUploadStateInfo() {
        return mUploadState;
    }

    /** Changes the state and keeps the progress. */
    public void setUploadState(final TransferState state) {
        final TransferStateInfo current = mUploadState;
        setUploadStateInfo(new TransferStateInfo(state, current.getCurrentItem(), current.getTotalItems(),
                current.getTotalItemsSizeBytes(), current.getTotalBytesTransferredSoFar()));
    }

    public void setUploadStateInfo(final TransferStateInfo info) {
        mUploadState = info;
        for (TransferStateListener listener : mListeners) {
            listener.onTransferStateChange(info, NO_DOWNLOADS);
        }
    }

    /** Tells the listeners how many bytes of the current item went out. */
    public void notifyCurrentItemProgress(final long currentItemBytesTransferred) {
        for (TransferStateListener listener : mListeners) {
            listener.onCurrentItemUploadProgressChange(currentItemBytesTransferred, mUploadState);
        }
    }

    /** Whether the user (or a marketplace switch) holds the uploads. */
    public boolean isUserPaused() {
        return mUserPaused;
    }

    public void userPauseUploads(final Context context) {
        mUserPaused = true;
        setUploadState(TransferState.PAUSED_USER);
    }

    /** Lifts a user pause and has the upload service go on with the queue. */
    public void resumeUserPausedUploads(final Context context) {
        if (mUserPaused) {
            mUserPaused = false;
            setUploadState(TransferState.PREPARING);
            context.startService(UploadServiceDelegate.newResumeUploadsIntent(context));
        }
    }

    /** Empties the upload queue; the upload service stops the item in flight. */
    public void cancelUploads(final Context context) {
        setUploadState(TransferState.CANCELING);
        context.startService(UploadServiceDelegate.newCancelUploadsIntent(context));
    }
}
