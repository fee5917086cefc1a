/*
 * Owns three Android HandlerThreads, one for image conversion and two for inference, all started
 * in the constructor. runImageProcessing posts to the image thread, and runInference alternates
 * posts between the two inference threads, so consecutive frames can infer in parallel. quit stops
 * all three loopers after their queued work and nulls the handlers, after which both run methods
 * drop the runnables they are given. All three methods are synchronized, so the alternation and
 * the null checks cannot interleave with quit.
 */
package com.amazon.bodylabs.camera.landmarker;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {

  // Debugging
  private static final String TAG = "BLThreadManager";

  /* Inference work alternates between two threads. */
  private final AtomicInteger inferenceThreadTracker = new AtomicInteger(1);
  private HandlerThread inferenceHandlerThread1;
  private Handler inferenceHandler1;
  private HandlerThread inferenceHandlerThread2;
  private Handler inferenceHandler2;

  /* Image thread is for converting the camera image */
  private HandlerThread imageHandlerThread;
  private Handler imageHandler;

  public ThreadManager() {

    this.inferenceHandlerThread1 = new HandlerThread("InferenceThread-1");
    this.inferenceHandlerThread1.start();
    // getLooper waits until the started thread has created its looper, so the handler is bound to
    // a live queue.
    this.inferenceHandler1 = new Handler(this.inferenceHandlerThread1.getLooper());

    this.inferenceHandlerThread2 = new HandlerThread("InferenceThread-2");
    this.inferenceHandlerThread2.start();
    this.inferenceHandler2 = new Handler(this.inferenceHandlerThread2.getLooper());

    this.imageHandlerThread = new HandlerThread("ImageThread");
    this.imageHandlerThread.start();
    this.imageHandler = new Handler(this.imageHandlerThread.getLooper());

  }

  /**
   * The tracker only ever holds 1 or 2: a value of 1 posts to thread 1 and flips it to 2, and the
   * next call posts to thread 2 and flips it back.
   */
  protected synchronized void runInference(final Runnable runnable) {
    if (this.inferenceThreadTracker.get() == 1 && inferenceHandler1 != null) {
      Log.i(TAG, "Running inference thread 1");
      this.inferenceThreadTracker.set(2);
      this.inferenceHandler1.post(runnable);
    } else if (this.inferenceThreadTracker.get() == 2 && inferenceHandler2 != null) {
      Log.i(TAG, "Running inference thread 2");
      this.inferenceThreadTracker.set(1);
      this.inferenceHandler2.post(runnable);
    }
  }

  protected synchronized void runImageProcessing(final Runnable runnable) {
    if (imageHandler != null) {
      imageHandler.post(runnable);
    }
  }

  /**
   * Quits the three threads once the work already queued has run. Later posts do nothing.
   */
  protected synchronized void quit() {
    inferenceHandlerThread1.quitSafely();
    inferenceHandlerThread2.quitSafely();
    imageHandlerThread.quitSafely();
    // Nulling the handlers makes the run methods skip posting rather than post to loopers that
    // have quit.
    inferenceHandler1 = null;
    inferenceHandler2 = null;
    imageHandler = null;
  }

}
