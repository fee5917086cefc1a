package com.amazon.softinputmode;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

/**
 * A module to change {@link android.view.WindowManager.LayoutParams#softInputMode}.
 *
 */
@ReactModule(name = "AndroidSoftInputModeModule")
public class AndroidSoftInputModeModule extends ReactContextBaseJavaModule {

  public AndroidSoftInputModeModule(final ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "AndroidSoftInputModeModule";
  }

  /**
   * Set the mode for the Android Activity Window soft input mode.
   * If there is no current Activity, nothing will happen.
   *
   * @param mode A bit mask of attributes.
   */
  @ReactMethod
  public void setMode(final int mode) {
    Activity currentActivity = getCurrentActivity();

    if (currentActivity != null) {
      // React methods run off the UI thread, so the window update is posted there. The captured
      // Activity is used even if a different one becomes current before it runs.
      currentActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          currentActivity.getWindow()
                         .setSoftInputMode(mode);
        }
      });
    }
  }

  /**
   * Get the bit mask that is currently set as the Activity Window soft input mode.
   * If there is no current Activity, {@link Promise#resolve(Object)} will be called with {@code null} value.
   *
   * @param promise {@link Promise} to be returned to JS.
   */
  @ReactMethod
  public void getMode(final Promise promise) {
    Activity currentActivity = getCurrentActivity();
    if (currentActivity != null) {
      // A null Window or attributes raises NullPointerException, which rejects the promise instead
      // of escaping to the bridge.
      try {
        int softInputMode = currentActivity.getWindow()
                                           .getAttributes().softInputMode;
        // Resolves with the raw bit mask as a number, the same value setMode accepts.
        promise.resolve(softInputMode);
      } catch (NullPointerException e) {
        promise.reject(e);
      }
    } else {
      promise.resolve(null);
    }
  }

}
