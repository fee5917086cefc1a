/*
 * Shows the network-error and inactivity dialogs for the modes screen and runs an inactivity timer
 * on a Handler. startTimerForConserveBatteryDialog schedules ConserveBatteryDialogRunnable after
 * 60 seconds. That runnable shows the battery dialog and schedules CloseAppRunnable 10 seconds
 * later, which hides the dialog and finishes the activity. Dismissing the battery dialog while its
 * dismiss listener is attached restarts the cycle; the stop step removes every pending callback on
 * the handler, including the close runnable. Each dialog comes from MaterialBottomDialog or the
 * legacy ModesDialogUtil, chosen by the single-photo feature flag.
 */
package com.amazon.vsearch.modes.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;

import com.amazon.mShop.net.NetInfo;
import com.amazon.vsearch.modes.ModesManager;
import com.amazon.vsearch.modes.R;
import com.amazon.vsearch.modes.listeners.FeaturesProvider;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;
import com.amazon.vsearch.modes.metrics.productsearch.DialogErrorMetricsLogger;
import com.amazon.vsearch.modes.util.ModesDialogUtil;

import java.lang.ref.WeakReference;

public class ModesCommonDialogPresenter implements ModesCommonDialog {

    /**
     * Created in the constructor, so the runnables run on the looper of the thread that built the
     * presenter.
     */
    private Handler mHandler;
    private ConserveBatteryDialogRunnable mConserveBatteryRunnable;
    private CloseAppRunnable mCloseAppRunnable;
    private Dialog mConserveBatteryDialog;
    private Dialog mNetworkAlertDialog;

    private static final int TIME_TO_SHOW_BATTERY_DIALOG = 60000; // 60 seconds
    private static final int TIME_TO_CLOSE_APP = 10000; // 10 seconds

    /**
     * Passed to the legacy ModesDialogUtil dialogs as the y offset and height.
     */
    public static final int DEFAULT_DIALOG_HEIGHT = 200;
    public static final int DEFAULT_DIALOG_Y_AXIS = 200;
    /**
     * Held weakly so the presenter does not keep the activity alive. Every use is guarded by
     * isContextValid or isActivityValid.
     */
    private WeakReference<Context> mContextRef;
    private WeakReference<Activity> mActivityRef;
    private final FeaturesProvider featuresProvider;

    public ModesCommonDialogPresenter(Activity activity, Context context,
                                      final FeaturesProvider featuresProvider) {
        mHandler = new Handler();
        mConserveBatteryRunnable = new ConserveBatteryDialogRunnable();
        mCloseAppRunnable = new CloseAppRunnable();
        mContextRef = new WeakReference<Context>(context);
        mActivityRef = new WeakReference<Activity>(activity);
        this.featuresProvider = featuresProvider;
    }

    /**
     * Builds a title-and-text dialog with no buttons that cannot be cancelled.
     */
    private void showLegacyNetworkError() {
        ModesDialogUtil networkDialog = new ModesDialogUtil(mContextRef.get());
        mNetworkAlertDialog = networkDialog.makeOtherDialogs(
                mContextRef.get().getResources().getString(R.string.camera_search_modes_network_title),
                mContextRef.get().getResources().getString(R.string.camera_search_modes_network_text),
                null, null, DEFAULT_DIALOG_Y_AXIS, DEFAULT_DIALOG_HEIGHT, false);
    }

    @Override
    public void showNoNetworkConnectionDialog() {

        // Skips when a network dialog is already up, so repeated calls do not stack dialogs or log
        // the metric twice.
        if ((mNetworkAlertDialog != null && mNetworkAlertDialog.isShowing()) ||
                !isContextValid() || !isActivityValid()) {
            return;
        }

        ModesMetricsWrapper.logNetworkErrorDisplayed();
        if (featuresProvider.isSinglePhotoAndroidV1Enabled()) {
            showNetworkError();
        } else {
            showLegacyNetworkError();
        }

        // Only ACTION_DOWN of the back key is handled. It is forwarded to the activity and
        // consumed even if the activity is gone; every other key event falls through to the
        // dialog.
        mNetworkAlertDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (isActivityValid()) {
                            mActivityRef.get().onBackPressed();
                        }
                        return true;
                }
            }
            return false;
        });
    }

    @Override
    public void dismissNetworkAlertDialog() {
        if (mNetworkAlertDialog != null && mNetworkAlertDialog.isShowing()) {
            mNetworkAlertDialog.dismiss();
        }
    }

    private void showLegacyBatteryConserveDialog() {
        ModesDialogUtil conserveBatteryDialog = new ModesDialogUtil(mContextRef.get());
        // No title and no buttons; unlike the network dialog this one can be cancelled, and its
        // height is 300 instead of the default.
        mConserveBatteryDialog = conserveBatteryDialog.makeOtherDialogs(
                null,
                mContextRef.get().getResources().getString(R.string.camera_search_modes_exit), null, null,
                DEFAULT_DIALOG_Y_AXIS, 300, true);
    }

    /**
     * Stopping first clears pending runnables and the dismiss listener, so the new 60-second timer
     * is the only one pending.
     */
    private void resetTimersForBatteryConserveDialog() {
        stopTimerForConserveBatteryDialog();
        startTimerForConserveBatteryDialog();
    }

    @Override
    public void showConserveBatteryDialog() {
        if (!isContextValid()) {
            return;
        }

        DialogErrorMetricsLogger.getInstance().logTimeOutDisplayed();

        if (featuresProvider.isSinglePhotoAndroidV1Enabled()) {
            showBatteryConserveDialog();
        } else {
            showLegacyBatteryConserveDialog();
        }

        // Any later dismissal, such as the Stay button or a cancel, restarts the 60-second timer
        // and drops the pending close runnable.
        mConserveBatteryDialog.setOnDismissListener(dialog -> resetTimersForBatteryConserveDialog());

        // When the activity is still valid, stopping the timers first clears the dismiss listener
        // and hides the dialog, so leaving does not restart the cycle. Otherwise false is returned
        // and the dialog's own back handling applies.
        mConserveBatteryDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (isActivityValid()) {
                            stopTimerForConserveBatteryDialog();
                            mActivityRef.get().onBackPressed();
                            return true;
                        }
                }
            }
            return false;
        });
    }

    @Override
    public void hideConserveBatteryDialog() {
        // The field is nulled so later hide or stop calls skip this dialog.
        if (mConserveBatteryDialog != null) {
            mConserveBatteryDialog.dismiss();
            mConserveBatteryDialog = null;
        }
    }

    private void closeModes() {
        // The listener is cleared first; otherwise the dismiss inside hideConserveBatteryDialog
        // would restart the timers just before the activity finishes.
        if (mConserveBatteryDialog != null) {
            mConserveBatteryDialog.setOnDismissListener(null);
        }
        hideConserveBatteryDialog();
        ModesManager.resetDrawerStatus();
        if (isActivityValid()) {
            mActivityRef.get().finish();
        }
    }

    @Override
    public void startTimerForConserveBatteryDialog() {
        // Each call posts another runnable, so calling twice without a stop leaves two pending.
        mHandler.postDelayed(mConserveBatteryRunnable, TIME_TO_SHOW_BATTERY_DIALOG);
    }

    @Override
    public void stopTimerForConserveBatteryDialog() {
        // Remove all callbacks and messages.
        mHandler.removeCallbacksAndMessages(null);
        // The dismiss listener is cleared so this dismiss does not restart the timers.
        if (mConserveBatteryDialog != null) {
            mConserveBatteryDialog.setOnDismissListener(null);
        }
        hideConserveBatteryDialog();
    }

    private boolean isActivityValid() {
        // The references are set in the constructor; this mainly detects a collected activity.
        return mActivityRef != null && mActivityRef.get() != null;
    }

    private boolean isContextValid() {
        return mContextRef != null && mContextRef.get() != null;
    }

    /**
     * The settings button dismisses the dialog and opens the wireless settings.
     * setCancelable(false) overrides the Builder default of true.
     */
    private void showNetworkError() {
        final MaterialBottomDialog.Builder builder = new MaterialBottomDialog.Builder(mContextRef.get())
                .setTitle(R.string.camera_search_modes_network_title)
                .setMessageResource(R.string.camera_search_modes_network_text)
                .setPositiveText(R.string.modes_tutorial_settings)
                .setButtonClickListener(() -> {
                    mNetworkAlertDialog.dismiss();
                    NetInfo.openWirelessSettings(mContextRef.get());
                });
        mNetworkAlertDialog = builder.build();
        mNetworkAlertDialog.setCancelable(false);
        mNetworkAlertDialog.show();
    }

    private void showBatteryConserveDialog() {
        final MaterialBottomDialog.Builder builder = new MaterialBottomDialog.Builder(mContextRef.get())
                .setTitle(R.string.camera_search_new_session_timeout)
                .setMessageResource(R.string.camera_search_modes_exit)
                .setPositiveText(R.string.camera_search_new_stay)
                .setButtonClickListener(() -> mConserveBatteryDialog.dismiss());

        mConserveBatteryDialog = builder.build();
        mConserveBatteryDialog.show();
    }

    /**
     * Runs only while the activity exists and ModesDialogUtil reports it alive; otherwise no
     * dialog is shown and no close is scheduled.
     */
    private class ConserveBatteryDialogRunnable implements Runnable {

        @Override
        public void run() {
            if (isActivityValid() &&
                    ModesDialogUtil.isActivityAlive(mActivityRef.get())) {
                // Bring up the dialog to ask the customer if he wants to keep using modes or not.
                showConserveBatteryDialog();

                // After we show the dialog, if the user doesn't interact
                // with the dialog in 10 seconds, close the app.
                mHandler.postDelayed(mCloseAppRunnable, TIME_TO_CLOSE_APP);
            }
        }

    }

    /**
     * Runs 10 seconds after the battery dialog appears, unless a dismissal or stop removed it from
     * the handler first.
     */
    private class CloseAppRunnable implements Runnable {
        @Override
        public void run() {
            closeModes();
        }
    }
}
