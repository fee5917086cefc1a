package com.amazon.mShop.alexa.listeners

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log

import com.amazon.alexa.sdk.metrics.primitives.EventMetric
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs posted runnables on a dedicated background handler thread.
 */
@Singleton
class AlexaInitializerHandler @Inject constructor(val mShopMetricsRecorder: MShopMetricsRecorder) {
    private var mHandler: Handler? = null

    /**
     * Initializes the AlexaInitializerHandler, creating and starting the handler thread.
     *
     * Must be called on the main thread; otherwise nothing is initialized.
     */
    @Synchronized
    fun init() {
        // Off the main thread the handler stays null, so every later post() is dropped and only
        // logged.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.w("A4AMigration", "init() was invoked outside of main thread. This is an error, exiting. Any posted runnables will not be executed")
            mShopMetricsRecorder.record(EventMetric("AlexaInitializerHandlerNonMainThreadInit"))
            return
        }
        // Repeated init() calls are no-ops, so at most one handler thread exists until teardown().
        if (mHandler != null) {
            Log.w("A4AMigration", "Handler already initialized")
            return
        }
        val handlerThread = HandlerThread("A4A-SDK-Initializer")
        handlerThread.start()
        mHandler = Handler(handlerThread.looper)
    }

    /**
     * Tears down the AlexaInitializerHandler, quitting the handler thread's looper.
     */
    @Synchronized
    fun teardown() {
        val handler: Handler? = mHandler
        val looper: Looper? = handler?.looper
        if (looper != null) {
            // quitSafely lets messages already due finish and discards delayed ones; clearing
            // mHandler below allows a later init() to start a fresh thread.
            looper.quitSafely()
        } else {
            mShopMetricsRecorder.record(EventMetric("AlexaInitializerHandlerNullHandlerOnTeardown"))
            Log.e("A4AMigration", "Unable to quitSafely, handler was null. Was Init() invoked?")
        }
        mHandler = null
    }

    /**
     * Posts the runnable to the handler thread.
     * @param runnable the runnable to execute
     */
    @Synchronized
    fun post(runnable: Runnable) {
        // Only a missing handler is counted; a false result from post() on a quitting looper
        // records nothing.
        val thrown: Boolean = mHandler?.post(runnable) == null
        if (thrown) {
            mShopMetricsRecorder.record(EventMetric("AlexaInitializerHandlerNullHandlerOnPostRunnable"))
            Log.e("A4AMigration", "Handler was null. Was Init() invoked?")
        }
    }
}
