package com.amazon.vsearch.modes.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;

import com.amazon.vsearch.modes.dialog.ModesDialogBuilder;

/**
 * Util for the Modes Dialog.
 */
public class ModesDialogUtil {

    /**
     * Created once per util. Listeners and dismissal all go through this builder.
     */
    ModesDialogBuilder modesDialogBuilder;

    /**
     * Modes Dialog Util constructor.
     * @param context context to use.
     */
    public ModesDialogUtil(final Context context) {
        modesDialogBuilder = new ModesDialogBuilder(context);
    }

    /**
     * Creates Other Dialogs - like permission rationale, etc.
     *
     * @param resTitle title string.
     * @param resMessage message string.
     * @param resPositive positive button string.
     * @param resNegative negative button string.
     * @param imageViewResource AlertDialog image view resource.
     * @param negativeBtnIconResource negative button resource image.
     * @param isCancellable whether the dialog is cancellable.
     * @return an alert dialog.
     */
    public AlertDialog makeOtherDialogs(final String resTitle,
                                        final String resMessage,
                                        final String resPositive,
                                        final String resNegative,
                                        final int imageViewResource,
                                        final int negativeBtnIconResource,
                                        final boolean isCancellable) {
                                       AlertDialog alertDialog = modesDialogBuilder.getOtherDialogs(
                                                resTitle,
                                                resMessage,
                                                resPositive,
                                                resNegative,
                                                imageViewResource,
                                                negativeBtnIconResource,
                                                isCancellable);
       // Widens the window to full width with wrapped height after the dialog is built.
       alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                          ViewGroup.LayoutParams.WRAP_CONTENT);
        return alertDialog;
    }

    /**
     * Add listeners to modes dialog builder.
     *
     * @param alertDialogListener listener to add.
     */
    public void addListener(final AlertDialogListener alertDialogListener) {
        modesDialogBuilder.addListener(alertDialogListener);
    }

    /**
     * Dismiss the modes dialog.
     */
    public void dismissDialog() {
        // Delegates to the builder's teardown rather than dismissing the AlertDialog directly.
        modesDialogBuilder.destroyDialogBuilder();
    }

    /**
     * Check to see if the activity is alive.
     * @param activity activity to check.
     * @return true if alive false otherwise.
     */
    public static boolean isActivityAlive(final Activity activity) {
        // A null activity counts as not alive.
        boolean isAlive = activity != null && !activity.isFinishing();
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                ? isAlive && !activity.isDestroyed() : isAlive;
    }

    /**
     * Listener interface to perform positive and negative logic.
     */
    public interface AlertDialogListener {
        void positiveLogic();
        void negativeLogic();
    }
}
