/*
 * Holds process-wide switches as static AtomicBoolean flags that all start false, so a value set
 * on one thread is seen by reads on any other thread. Setup code turns a switch on, and later code
 * checks the matching should method before taking the alternate path.
 */
package com.amazon.ssnap;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is to hold all the experimental changes for ReactNative that we want to use.
 */
public class SsnapReactExperiments {
  private static AtomicBoolean shouldScheduleEventDispatcherFirst = new AtomicBoolean(false);
  private static AtomicBoolean shouldFlushUICallsEagerly = new AtomicBoolean(false);
  private static AtomicBoolean shouldInitReactContextSafely = new AtomicBoolean(false);

  /**
   * Takes a value, so unlike the other two switches this one can be turned back off.
   */
  public static void scheduleEventDispatcherFirst(boolean enableFlag) {
    shouldScheduleEventDispatcherFirst.set(enableFlag);
  }

  public static boolean shouldScheduleEventDispatcherFirst() {
    return shouldScheduleEventDispatcherFirst.get();
  }

  public static void flushUICallsEagerly() {
    shouldFlushUICallsEagerly.set(true);
  }

  public static boolean shouldFlushUICallsEagerly() {
    return shouldFlushUICallsEagerly.get();
  }

  public static void initReactContextSafely() {
    shouldInitReactContextSafely.set(true);
  }

  public static boolean shouldInitReactContextSafely() {
    return shouldInitReactContextSafely.get();
  }
}
