/*
 * Shows a native alert dialog built from the command's parameters and reports the tapped button's
 * index back through the adapter. The title and button lists live in the AbsShowCommand base,
 * while the message is kept here. An empty title or message is left off the dialog. At most two
 * button titles plus an optional cancel button are rendered.
 */
package com.amazon.mobile.mash.api.command;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.util.JsonArrayHelper;
import com.amazon.mobile.mash.util.JsonObjectHelper;
import com.amazon.mobile.mash.util.MASHDebug;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAlertCommand extends AbsShowCommand {

    private static final String TAG = ShowAlertCommand.class.getSimpleName();

    private String mMessage;

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public void parseParameters(JSONArray args) throws JSONException {
        JsonArrayHelper helper = new JsonArrayHelper(args);
        // Array positions: 0 is the title, 1 the message, 2 the cancel title and 3 the array of
        // button titles.
        setTitle(helper.getString(0));
        setMessage(helper.getString(1));
        setCancelButtonTitle(helper.getString(2));
        setButtonTitles(helper.getStringArray(3));
    }

    @Override
    public void parseParameters(JSONObject args) throws JSONException {
        JsonObjectHelper helper = new JsonObjectHelper(args);
        setTitle(helper.getString("title"));
        setMessage(helper.getString("message"));
        setButtonTitles(helper.getStringArray("buttonTitles"));
        setCancelButtonTitle(helper.getString("cancelButtonTitle"));
    }

    /**
     * These overloads share names with the parameter setters but only copy non-empty values into
     * the builder.
     */
    private void setTitle(AlertDialog.Builder builder) {
        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
    }

    private void setMessage(AlertDialog.Builder builder) {
        if (!TextUtils.isEmpty(mMessage)) {
            builder.setMessage(mMessage);
        }
    }

    @Override
    protected void onExecute() throws CommandException {

        String[] buttons = getButtonTitles();
        // Counts every title, including any beyond the second that are never shown, and so fixes
        // the index the cancel button reports.
        int numButtons = buttons.length;

        if (MASHDebug.isEnabled()) {
            Log.d(TAG, "Showing dialog " + getTitle() + ": " + mMessage);
        }

        Context context = getAdapter().getContext();
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        setTitle(dialog);
        setMessage(dialog);

        // Only the first two buttons and a cancel button are shown; the cancel button
        // reports the index following the button titles.

        if (numButtons > 0) {
            String s = buttons[0];
            if (!TextUtils.isEmpty(s)) {
                // The positive button reports 0 and the neutral button reports 1. An empty title
                // skips its button without shifting the other's index.
                dialog.setPositiveButton(s, new SuccessClickListener(0));
            }
            if (numButtons > 1) {
                s = buttons[1];
                if (!TextUtils.isEmpty(s)) {
                    dialog.setNeutralButton(s, new SuccessClickListener(1));
                }
            }
        }

        String cancel = getCancelButtonTitle();
        if (!TextUtils.isEmpty(cancel)) {
            // Cancel reports numButtons. With the titles OK, Later and More it reports 3, even
            // though More never appears.
            dialog.setNegativeButton(cancel, new SuccessClickListener(numButtons));
        }

        // Disable icon
        dialog.setIcon(0);

        try {
            // If a BadTokenException is caught, neither success nor failure is reported to the
            // adapter.
            dialog.create().show();
        } catch (WindowManager.BadTokenException e) {
            // The window may already be gone when the dialog is shown
            if (MASHDebug.isEnabled()) {
                Log.e(TAG, "Not showing dialog because the window is stale", e);
            }
        }

    }

    /**
     * Each listener holds a fixed index, so a button reports its position in the title list rather
     * than the which value Android passes.
     */
    private final class SuccessClickListener implements DialogInterface.OnClickListener {
        private final int mButtonIndex;

        SuccessClickListener(int buttonIndex) {
            mButtonIndex = buttonIndex;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            getAdapter().setSuccess(mButtonIndex);
        }
    }

}
