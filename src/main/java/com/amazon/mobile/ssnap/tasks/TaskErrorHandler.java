package com.amazon.mobile.ssnap.tasks;

import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.util.Log;

/**
 * A continuation that handles task errors. It tries to set the error of the given task
 * completion source.
 */
public class TaskErrorHandler implements Continuation<Void, Void> {
    private final Task.TaskCompletionSource mTaskCompletionSource;
    private final String mTag;
    private final String mErrorMessage;

    /**
     * No tag or message is passed, so faults are propagated without any log line.
     */
    public TaskErrorHandler(final Task.TaskCompletionSource taskCompletionSource) {
        this(taskCompletionSource, null, null);
    }

    /**
     * Creates an instance of TaskErrorHandler where the source task errors
     * are set to the given task completion source, and a log is printed with the given tag and error message.
     *
     * @param taskCompletionSource The task completion source to propagate the error to
     * @param tag                  Tag to use for the log to be printed when task is faulted.
     *                             Log is skipped if the tag is null or empty string. Log is also skipped if the error message is null or empty.
     * @param errorMessage         Non-empty error message, for the log to be printed when task is faulted.
     */
    public TaskErrorHandler(
            final Task.TaskCompletionSource taskCompletionSource,
            final String tag,
            final String errorMessage) {
        mTaskCompletionSource = taskCompletionSource;
        mErrorMessage = errorMessage;
        mTag = tag;
    }

    @Override
    public Void then(Task<Void> voidTask) throws Exception {
        if (voidTask.isFaulted()) {
            if (!TextUtils.isEmpty(mTag) && !TextUtils.isEmpty(mErrorMessage)) {
                Log.d(mTag, mErrorMessage, voidTask.getError());
            }
            // trySetError does not throw when the source is already completed, so several handlers
            // may share one source and the first fault wins.
            mTaskCompletionSource.trySetError(voidTask.getError());
        }
        // Successful and cancelled tasks leave the source untouched; the result is always null.
        return null;
    }
}
