package com.amazon.mShop.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.amazon.mShop.control.Cancellable;
import com.amazon.mShop.control.TaskCallback;

/**
 * Makes the callbacks that show a task's progress: a progress dialog with the task's message while
 * it runs. Backing out of the dialog cancels the task, and, depending on the callback, also leaves
 * the current view or screen.
 */
public class TaskCallbackFactory {
    private final Context mContext;

    public TaskCallbackFactory(Context context) {
        mContext = context;
    }

    /** Cancelling only cancels the task. */
    public TaskCallback getTaskCallback(Cancellable task, int messageId) {
        return new ProgressTaskCallback(task, messageId, null, false);
    }

    /** Cancelling also leaves the view the task was started from (as the back key does). */
    public <T> TaskCallback getPopViewTaskCallback(Cancellable task, Activity activity, int messageId) {
        return new ProgressTaskCallback(task, messageId, activity, false);
    }

    /** Cancelling also finishes the screen the task was started from. */
    public TaskCallback getFinishTaskCallback(Cancellable task, Activity activity, int messageId) {
        return new ProgressTaskCallback(task, messageId, activity, true);
    }

    private final class ProgressTaskCallback implements TaskCallback {
        private final Cancellable mTask;
        private final int mMessageId;
        private final Activity mActivity;
        private final boolean mFinishOnCancel;
        private ProgressDialog mDialog;

        ProgressTaskCallback(Cancellable task, int messageId, Activity activity, boolean finishOnCancel) {
            mTask = task;
            mMessageId = messageId;
            mActivity = activity;
            mFinishOnCancel = finishOnCancel;
        }

        @Override
        public void beginTask() {
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage(mContext.getString(mMessageId));
            mDialog.setIndeterminate(true);
            mDialog.setCancelable(true);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mTask.cancel();
                    if (mActivity != null) {
                        if (mFinishOnCancel) {
                            mActivity.finish();
                        } else {
                            mActivity.onBackPressed();
                        }
                    }
                }
            });
            mDialog.show();
        }

        @Override
        public void endTask() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
