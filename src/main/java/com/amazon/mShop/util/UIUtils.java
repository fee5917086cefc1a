package com.amazon.mShop.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * UI helpers of the phone app's screens: messages, dialogs, keyboard and screen measures.
 */
public final class UIUtils {

    private UIUtils() {
    }

    /**
     * Shows a short informational message.
     */
    public static void info(Context context, int messageId) {
        info(context, context.getString(messageId));
    }

    public static void info(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a dialog with the message and an OK button; the listener hears when it goes away.
     */
    public static AlertDialog alert(Context context, CharSequence message, DialogInterface.OnDismissListener dismissListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        return dialog;
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    /** Hides the soft keyboard of the view's window. */
    public static void closeSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * The given fraction of the screen's width in portrait orientation, in pixels.
     */
    public static int getPercentageOfPortraitWidth(float percentage, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (percentage * Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    /**
     * The screen's logical density in dots per inch (the density bucket, not the panel's physical dpi).
     */
    public static float getDeviceLogicalDPI(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }
}
