package com.amazon.internationalization.service.localizationconfiguration.impl.weblab;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.internationalization.service.localizationconfiguration.weblab.WeblabAdapter;
import com.google.common.base.Preconditions;

/**
 * Keeps weblab treatments in one private preferences file, keyed by weblab name. recordTreatment
 * and getStoredTreatment must use the same file name.
 */
public class WeblabSharedPreferencesUtils {
  private final Context mContext;
  private static final String TAG = WeblabSharedPreferencesUtils.class.getSimpleName();

  public WeblabSharedPreferencesUtils(Context context) {
    mContext = context;
  }

  /**
   * Triggers the weblab and stores its treatment in preferences.
   *
   * @param weblab The weblab we want to record the trigger for
   */
  public synchronized void recordTreatment(WeblabAdapter weblab) {
    Preconditions.checkArgument(weblab != null);
    SharedPreferences sharedPrefs =
        mContext.getSharedPreferences(
            "com.amazon.internationalization.localizationconfiguration.MOZART_KEY",
            Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPrefs.edit();
    // getTreatment also records a trigger, so storing a treatment always triggers the weblab.
    String weblabTreatment = weblab.getTreatment();
    Log.d(TAG, "Triggering " + weblab.getName() + " with treatment " + weblabTreatment);
    editor.putString(weblab.getName(), weblabTreatment);
    // apply() writes to disk in the background, but the in-memory preferences hold the new value
    // at once, so a following getStoredTreatment sees it.
    editor.apply();
  }

  /**
   * Get stored treatment from preference.
   *
   * @param weblab The weblab we need get stored the treatment
   */
  public String getStoredTreatment(WeblabAdapter weblab) {
    Preconditions.checkArgument(weblab != null);
    // Falls back to "C" when no treatment has been stored under this name yet.
    SharedPreferences sharedPrefs =
        mContext.getSharedPreferences(
            "com.amazon.internationalization.localizationconfiguration.MOZART_KEY",
            Context.MODE_PRIVATE);
    // Get the weblab treatment in preference
    return sharedPrefs.getString(weblab.getName(), "C");
  }
}
