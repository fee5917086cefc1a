/*
 * Runs one BackendActionRequest at a time on the AsyncTask thread pool and relays its outcome to a
 * replaceable listener. A placeholder listener that ignores every callback stands in whenever no
 * real one is set, both after construction and after cancel. startRequest requires a real listener
 * before the first task starts, and it refuses a second request while a task is still held. An
 * error from the task cancels the client, which clears the task so the client can be started
 * again.
 */
package com.amazon.mShop.voice.assistant.request;

import android.os.AsyncTask;

import com.amazon.mShop.voice.assistant.utils.Log;

public final class BackendActionClient<T> {

    private static final String TAG = BackendActionClient.class.getCanonicalName();

    private final BackendActionRequest<T> mSpeechRequest;
    private BackendActionTask<T> mBackendActionTask;
    private BackendRequestListener<T> mSpeechRequestListener;

    public BackendActionClient(final BackendActionRequest<T> request) {
        super();

        mSpeechRequest = request;
        mSpeechRequestListener = new NullSpeechRequestListener<T>();
    }

    public void startRequest() {
        // A real listener is required before the first request
        if (mBackendActionTask == null && mSpeechRequestListener instanceof NullSpeechRequestListener) {
            Log.e(TAG, "No BackendRequestListener set for this Client.");
            throw new IllegalStateException("No BackendRequestListener set for this Client.");
        } else if (mBackendActionTask != null) {
            // A task that is still referenced counts as busy. The new request is refused through
            // the listener rather than queued.
            mSpeechRequestListener.onError(new LarynxConnectionException("SpeechClient is busy."));
            Log.w(TAG, "startRequest failed as SpeechClient is busy.");
            return;
        }

        mBackendActionTask = new BackendActionTask<T>(mSpeechRequest, new LocalRequestTaskListener());

        // Run on the thread pool executor
        mBackendActionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancel() {
        // Putting the placeholder in place first means any callback that arrives after this call
        // is ignored.
        mSpeechRequestListener = new NullSpeechRequestListener<T>();

        // Allow reuse of this client
        if (mBackendActionTask != null && !mBackendActionTask.isCancelled()) {
            mBackendActionTask.cancel(true);
        }
        mBackendActionTask = null;
    }

    public void setTextRequestListener(final BackendRequestListener<T> listener) {
        mSpeechRequestListener = listener;
    }

    public BackendRequestListener<T> getSpeechRequestListener() {
        return mSpeechRequestListener;
    }

    /** Private classes */

    private class LocalRequestTaskListener implements BackendActionTask.RequestTaskListener<T> {
        /**
         * Reads the client's listener field at call time, so a listener that was replaced, or
         * cleared by cancel, sees only callbacks that arrive later.
         */
        @Override
        public void onResult(final T result) {
            mSpeechRequestListener.onResult(result);
        }

        @Override
        public void onError(final LarynxConnectionException exception) {
            // The listener is told before cancel swaps in the placeholder. In the opposite order,
            // the error would be dropped.
            mSpeechRequestListener.onError(exception);
            BackendActionClient.this.cancel();
        }
    }

    private static class NullSpeechRequestListener<TYPE> implements BackendRequestListener<TYPE> {

        @Override
        public void onResult(TYPE result) {

            // Nothing to do, our job here is done
        }

        @Override
        public void onError(LarynxConnectionException exception) {

            // Nothing to do, our job here is done
        }
    }

}
