package com.amazon.clouddrive.device.client.monitor;

/**
 * Follows one transfer: its progress against its maximum, the bytes moved, the file's size, and
 * whether it was cancelled. Written by the transferring thread, read by others.
 */
public class OperationMonitor {
    private volatile int mProgress;
    private volatile int mMaxProgress;
    private volatile long mBytesTransferred;
    private volatile long mFileSize;
    private volatile boolean mCancelled;

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(final int progress) {
        mProgress = progress;
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(final int maxProgress) {
        mMaxProgress = maxProgress;
    }

    public long getBytesTransferred() {
        return mBytesTransferred;
    }

    public void setBytesTransferred(final long bytesTransferred) {
        mBytesTransferred = bytesTransferred;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(final long fileSize) {
        mFileSize = fileSize;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public void cancel() {
        mCancelled = true;
    }
}
