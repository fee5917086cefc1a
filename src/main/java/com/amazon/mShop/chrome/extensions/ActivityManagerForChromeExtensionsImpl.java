/*
 * Answers questions about one activity through a weak reference, so it does not keep the activity
 * from being garbage collected. When the activity was null at construction or has since been
 * collected, getIntent returns null and both checks return false.
 */
package com.amazon.mShop.chrome.extensions;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

public class ActivityManagerForChromeExtensionsImpl implements ActivityManagerForChromeExtensions {
  private WeakReference<Activity> mActivityWeakReference;

  ActivityManagerForChromeExtensionsImpl(Activity activity) {
    if (activity != null) {
      mActivityWeakReference = new WeakReference<Activity>(activity);
    } else {
      mActivityWeakReference = null;
    }
  }

  @Override
  @Nullable
  public Intent getIntent() {
    Activity activity = mActivityWeakReference != null ? mActivityWeakReference.get() : null;
    return activity != null ? activity.getIntent(): null;
  }

  @Override
  public boolean isActivityOfClass(String className) {
    final Activity activity = mActivityWeakReference != null
      ? mActivityWeakReference.get() : null;
    if (activity == null) {
      return false;
    }
    // Compares only the simple class name, so same-named classes in different packages match, and
    // a null name never matches.
    return activity.getClass().getSimpleName().equals(className);
  }

  @Override
  public boolean isActivityFinishing() {
    final Activity activity =
      mActivityWeakReference != null ? mActivityWeakReference.get() : null;
    if (activity == null) {
      return false;
    }
    return activity.isFinishing();
  }
}
