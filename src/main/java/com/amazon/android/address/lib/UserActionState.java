package com.amazon.android.address.lib;

import com.amazon.android.address.lib.util.DebugUtil;

import javax.annotation.Nullable;

/**
 * This class will be used by individual blocks to indicate what action they are waiting on. If the action is complete, it will also store the result. It does not
 * support multiple user action result being set without resetting result items, which means if one action is complete, and then we set another waiting state, the
 * last result of the first action will be available in the second state as well.
 */
public class UserActionState {
  private static final String TAG = UserActionState.class.getSimpleName();

  // Lock object to synchronize
  private static final Object USER_STATE_LOCK = new Object();

  @Nullable
  private static UserActionItem sUserActionItem;
  private static boolean sIsWaitingForUserAction;

  public static void setUserActionItem(@Nullable UserActionItem userActionItem) {
    sUserActionItem = userActionItem;
  }

  @Nullable
  public static UserActionItem getUserActionItem() {
    return sUserActionItem;
  }

  /**
   * Blocks until notifyUserActionTaken clears the flag. setWaitingForUserAction(true) must come
   * first, or this throws. The loop re-waits after spurious wakeups. An interrupt ends the wait
   * early, possibly with the flag still set.
   */
  public static void waitForUserAction() {
    DebugUtil.Log.d(TAG, "waitForUserAction(), start");
    synchronized (USER_STATE_LOCK) {
      try {
        if (!sIsWaitingForUserAction) {
          throw new IllegalStateException("Ensure that you are setting setWaitingForUserAction() to true before calling waitForUserAction()");
        }
        while (sIsWaitingForUserAction) {
          USER_STATE_LOCK.wait();
        }
      } catch (InterruptedException e) {
        DebugUtil.Log.e(TAG, "Wait for user action got interrupted", e);
        Thread.currentThread().interrupt();
      }

    }
    DebugUtil.Log.d(TAG, "waitForUserAction(), end");
  }

  /**
   * Wakes all waiters only while a wait is pending; otherwise this does nothing.
   */
  public static void notifyUserActionTaken() {
    DebugUtil.Log.d(TAG, "notifyUserActionTaken, start");
    synchronized (USER_STATE_LOCK) {
      if (sIsWaitingForUserAction) {
        sIsWaitingForUserAction = false;
        USER_STATE_LOCK.notifyAll();
      }
    }

    DebugUtil.Log.d(TAG, "notifyUserActionTaken, end");
  }

  /**
   * The flag is written here without USER_STATE_LOCK, so it must be set before waitForUserAction
   * is called.
   */
  public static void setWaitingForUserAction(boolean isWaitingForUserAction) {
    DebugUtil.Log.d(TAG, "setWaitingForUserAction, isWaiting: " + isWaitingForUserAction);
    sIsWaitingForUserAction = isWaitingForUserAction;
  }

  public static boolean isWaitingForUserAction() {
    DebugUtil.Log.d(TAG, "isWaitingForUserAction, sIsWaitingForUserAction: " + sIsWaitingForUserAction);
    return sIsWaitingForUserAction;
  }

}
