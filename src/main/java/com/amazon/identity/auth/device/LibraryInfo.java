package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.amazon.identity.auth.device.AccountManagerConstants.OVERIDE_APP_STATE;
import com.amazon.identity.common.BuildInfo;

public final class LibraryInfo {
  private static final String TAG = LibraryInfo.class
      .getName();
  /**
   * The default NO_FORCE counts as production in isProd.
   */
  private static OVERIDE_APP_STATE eState = OVERIDE_APP_STATE.NO_FORCE;

  private LibraryInfo() {
    throw new AssertionError();
  }

  public static String getVersionName() {
    return "AmazonAuthenticationSDK";
  }

  public static String getVersion() {
    return "3.0.4";
  }

  /**
   * This method will get a boolean value from the Android Resources for the
   * boolean value useDialogSigninWorkflow.
   *
   * @return useDialogWorkflow - if this is not set it will be assummed to be
   *         false.
   * @throws AuthError
   */
  public static boolean isDialogWorkflow() throws AuthError {
    boolean useDialogWorkflow = false;
    try {
        // A missing context is not caught here; getContext's NullPointerException reaches the
        // caller.
        final Context currentContext = CallingApplicationInfo.getContext();
      // A missing R field or resource leaves the result false instead of failing.
      final int useDialogSigninWorkflow = R.bool.useDialogSigninWorkflow;
      useDialogWorkflow = currentContext.getResources().getBoolean(
          useDialogSigninWorkflow);
      
    }
    // Capture the NoSuchFieldError as well.
    catch (final NoSuchFieldError nsfe) {
      Log.d(LibraryInfo.TAG, "Android Resource error: " + nsfe.getMessage());
    } catch (final Resources.NotFoundException e) {
      // "useDialogSigninWorkflow" does not have to be set. If its not set
      // its default value is false.
    }
    return useDialogWorkflow;
  }

  public synchronized static boolean isProd() {
    // Production unless forced otherwise: FORCE_PROD and NO_FORCE both give true, and any other
    // state gives false.
    return eState == OVERIDE_APP_STATE.FORCE_PROD
        || eState == OVERIDE_APP_STATE.NO_FORCE;
  }

  public synchronized static OVERIDE_APP_STATE getOverrideLibraryState() {
    return eState;
  }

  public synchronized static void setOverrideAppState(final OVERIDE_APP_STATE s) {
    eState = s;
    Log.d(TAG, "App State overwritten : " + eState);
  }

  public static boolean doesIdentitySSOExist() {
    // Also requires CallingApplicationInfo's context to be set.
    return BuildInfo.doesSSOExist(CallingApplicationInfo.getContext());
  }
}
