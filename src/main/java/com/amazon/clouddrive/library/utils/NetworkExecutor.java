/*
 * A single shared executor that runs each SennaOperation on a pooled thread, making up to three
 * tries. A TerminalException goes to the handler at once. A TransientException leads to a wait of
 * 1 s, then 2 s, before the next try, and after the third failure it is wrapped in a
 * TerminalException. Handlers are called on the worker thread, not on the caller's thread.
 */
package com.amazon.clouddrive.library.utils;

import com.amazon.clouddrive.library.service.http.SennaClient;
import com.amazon.clouddrive.library.service.http.TerminalException;
import com.amazon.clouddrive.library.service.http.TransientException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs Senna operations off the calling thread. A transient failure is tried again after a growing
 * pause; when the tries run out, or on a terminal failure, the handler hears of it.
 */
public final class NetworkExecutor {
    private static final String TAG = NetworkExecutor.class.getSimpleName();
    /**
     * Counts every try, including the first, so get() runs at most three times.
     */
    private static final int MAX_ATTEMPTS = 3;
    /**
     * Doubled after each wait, so the pauses are 1000 ms and then 2000 ms.
     */
    private static final long FIRST_RETRY_DELAY_MS = 1000;

    private static final NetworkExecutor INSTANCE = new NetworkExecutor();

    /**
     * A cached pool creates threads as needed, so operations never queue behind one another, and
     * idle threads are reused.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public interface ResultHandler<T> {
        void onSuccess(T result);

        void onFailure(TerminalException exception);
    }

    private NetworkExecutor() {
    }

    public static NetworkExecutor getInstance() {
        return INSTANCE;
    }

    public <T> void executeBackground(final SennaClient.SennaOperation<T> operation, final ResultHandler<T> handler) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long delay = FIRST_RETRY_DELAY_MS;
                for (int attempt = 1; ; attempt++) {
                    try {
                        final T result = operation.get();
                        handler.onSuccess(result);
                        return;
                    } catch (TerminalException e) {
                        handler.onFailure(e);
                        return;
                    } catch (TransientException e) {
                        // With MAX_ATTEMPTS at 3, a transient failure on the third try ends here,
                        // and the last transient cause is kept inside the terminal one.
                        if (attempt >= MAX_ATTEMPTS) {
                            handler.onFailure(new TerminalException("Gave up after " + attempt + " attempts", e));
                            return;
                        }
                        Log.d(TAG, "Transient failure of %s, retrying in %d ms", operation, delay);
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException interrupted) {
                            handler.onFailure(new TerminalException(interrupted));
                            return;
                        }
                        delay *= 2;
                    }
                }
            }
        });
    }
}
