package com.amazon.mobile.ssnap.modules;

import bolts.Task;

import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Module to perform weblab operations. */
public class WeblabModule extends BaseSsnapNativeModule {
  /**
   * Name this module is exposed under to JavaScript.
   */
  private static final String MODULE_NAME = "Weblab";
  private RedstoneWeblabController mRedstoneWeblabController;

  /**
   * Weblabs handed out by the treatment calls, keyed by name. recordTriggerAsync only triggers
   * weblabs found here, so a treatment must be requested before a trigger can be recorded.
   */
  private final Map<String, IMobileWeblab> mWeblabInstances = new HashMap<String, IMobileWeblab>();

  /**
   * Runs the blocking trigger wait in recordTriggerAsync. It is non-final and package-visible, so
   * it can be swapped out.
   */
  static Executor sBackgroundExecutor = Task.BACKGROUND_EXECUTOR;

  /**
   * Takes the controller directly; the public constructor passes the shared controller instance.
   */
  WeblabModule(
      final ReactApplicationContext reactContext,
      final RedstoneWeblabController redstoneWeblabController) {
    super(reactContext);
    mRedstoneWeblabController = redstoneWeblabController;
  }

  public WeblabModule(final ReactApplicationContext reactContext) {
    this(reactContext, RedstoneWeblabController.getInstance());
  }

  /**
   * Retrieves the treatment for the weblab of the given name, registering the weblab first if it
   * isn't registered yet.
   *
   * @param weblabName Name of the weblab
   * @param defaultTreatment Name of default treatment
   * @param promise Resolves to the treatment determined by the weblab. Rejects if {@code
   *     weblabName} or {@code defaultTreatment} is null or empty or the registration has failed.
   */
  @ReactMethod
  public void getTreatmentAsyncWithDefaultTreatment(
      final String weblabName, final String defaultTreatment, final Promise promise) {
    if (Strings.isNullOrEmpty(weblabName)) {
      promise.reject(new IllegalArgumentException("weblabName cannot be empty."));
      return;
    }
    if (Strings.isNullOrEmpty(defaultTreatment)) {
      promise.reject(new IllegalArgumentException("defaultTreatment cannot be empty."));
      return;
    }
    // Locks on the controller so that, among callers of this method, no other call can register
    // the same weblab between the failed lookup and addWeblab.
    synchronized (mRedstoneWeblabController) {
      try {
        String treatment;
        try {
          // An IllegalStateException here is taken to mean the weblab is not registered. It is
          // then added with defaultTreatment and looked up once more; if that second lookup
          // throws, the outer catch rejects.
          treatment = getTreatment(weblabName, defaultTreatment);
        } catch (IllegalStateException e) {
          final boolean success = mRedstoneWeblabController.addWeblab(weblabName, defaultTreatment);
          if (!success) {
            promise.reject(new Exception(weblabName + " could not be registered!"));
            return;
          }
          treatment = getTreatment(weblabName, defaultTreatment);
        }
        promise.resolve(treatment);
      } catch (Exception e) {
        promise.reject(e);
      }
    }
  }

  /**
   * Retrieves the treatment for the weblab of the given name.
   *
   * @param weblabName Name of the weblab
   * @param promise Resolves to the treatment determined by the weblab. Rejects if {@code
   *     weblabName} is null or empty or the feature hasn't been registered.
   * @Deprecated Use getTreatmentAsyncWithDefaultTreatment instead
   */
  @Deprecated
  @ReactMethod
  public void getTreatmentAsync(final String weblabName, final Promise promise) {
    if (Strings.isNullOrEmpty(weblabName)) {
      promise.reject(new IllegalArgumentException("weblabName cannot be empty."));
      return;
    }
    try {
      IMobileWeblab weblab = getWeblab(weblabName);
      // Cached so recordTriggerAsync can find this weblab later.
      mWeblabInstances.put(weblabName, weblab);
      promise.resolve(weblab.getTreatmentAssignment());
    } catch (final IllegalStateException | IllegalArgumentException e) {
      promise.reject(e);
    }
  }

  /**
   * Registers the feature to the weblab cache, so that it can be set up.
   *
   * @param weblabName Name of the weblab
   * @param defaultTreatment Name of default treatment
   * @param promise Resolves when done, rejects if registration has failed
   * @Deprecated No longer needed as getTreatmentAsyncWithDefaultTreatment does it automatically
   */
  @Deprecated
  @ReactMethod
  public void registerWeblab(
      final String weblabName, final String defaultTreatment, final Promise promise) {
    // There is no empty-name check here; the arguments go to addWeblab as given.
    try {
      final boolean success = mRedstoneWeblabController.addWeblab(weblabName, defaultTreatment);
      if (success) {
        promise.resolve(null);
      } else {
        promise.reject(new Exception(weblabName + " could not be registered!"));
      }
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  /**
   * Records a trigger for a weblab whose treatment was previously requested through this module.
   * Rejects if the weblab hasn't been requested before.
   *
   * @param weblabName Name of the weblab to trigger
   * @param promise Resolves when the trigger was recorded successfully, rejects otherwise
   */
  @ReactMethod
  public void recordTriggerAsync(final String weblabName, final Promise promise) {
    if (Strings.isNullOrEmpty(weblabName)) {
      promise.reject(new IllegalArgumentException("weblabName cannot be empty."));
      return;
    }

    final IMobileWeblab weblab = mWeblabInstances.get(weblabName);
    if (weblab == null) {
      promise.reject(
          new IllegalStateException(
              "Weblab either not registered or not previously requested"));
      return;
    }
    // recordTrigger() returns a future and get() blocks until it completes, so the wait runs on
    // the background executor rather than the calling thread.
    Task.call(
        new Callable<Void>() {
          @Override
          public Void call() throws Exception {
            try {
              MobileWeblabTriggerResult result = weblab.recordTrigger().get();
              if (result == MobileWeblabTriggerResult.SUCCESSFUL) {
                promise.resolve(null);
              } else {
                // Any result other than SUCCESSFUL rejects, with the result's name in the message.
                promise.reject("MobileWeblabTriggerResult not successful but: " + result.name());
              }
            } catch (Exception e) {
              promise.reject(e);
            }
            return null;
          }
        },
        sBackgroundExecutor);
  }

  /**
   * Caches the weblab before reading its assignment. Throws IllegalStateException for a weblab the
   * controller does not know, which getTreatmentAsyncWithDefaultTreatment relies on to trigger
   * registration.
   */
  private String getTreatment(final String weblabName, final String defaultTreatment)
      throws IllegalArgumentException, IllegalStateException {
    IMobileWeblab weblab =
        mRedstoneWeblabController.getWeblab(weblabName, defaultTreatment);

    mWeblabInstances.put(weblabName, weblab);
    return weblab.getTreatmentAssignment();
  }

  /**
   * Looks the weblab up with "C" as the default treatment.
   */
  protected IMobileWeblab getWeblab(final String weblabName)
      throws IllegalArgumentException, IllegalStateException {
    return mRedstoneWeblabController.getWeblab(weblabName, "C");
  }

  @Override
  public String getName() {
    return MODULE_NAME;
  }
}
