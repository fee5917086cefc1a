package com.amazon.mShop.chrome.extensions;

import android.content.Intent;

import javax.annotation.Nullable;

/**
 * Read-only access to the host activity for chrome extensions; each method still answers when no
 * activity is present.
 */
public interface ActivityManagerForChromeExtensions {
  /**
   * returns the parent activity's intent, or null if the activity still not attached
   */
  @Nullable
  Intent getIntent();

  /**
   * @return boolean if the activity class corresponds to the name provided here as a String.
   */
  boolean isActivityOfClass(String name);

  /**
   * @return true if the Activity is finishing; false if it is NULL
   */
  boolean isActivityFinishing();
}
