/*
 * Shows a list-chooser dialog whose items are the button titles rendered from HTML, with optional
 * cancel and destructive buttons below. Every tap reports an index through the adapter: an item
 * reports its list position, cancel reports the item count, and destructive reports the count plus
 * one. The cancel title is kept in this class's own field, which onExecute reads.
 */
package com.amazon.mobile.mash.api.command;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.util.JsonArrayHelper;
import com.amazon.mobile.mash.util.JsonObjectHelper;
import com.amazon.mobile.mash.util.MASHDebug;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowChooserCommand extends AbsShowCommand {

    private static final String TAG = ShowChooserCommand.class.getSimpleName();

    private String mCancelButtonTitle;
    private String mDestructiveButtonTitle;

    @Override
    public void setCancelButtonTitle(String title) {
        mCancelButtonTitle = title;
    }

    public void setDestructiveButtonTitle(String title) {
        mDestructiveButtonTitle = title;
    }

    @Override
    public void parseParameters(JSONArray args) throws JSONException {
        JsonArrayHelper helper = new JsonArrayHelper(args);
        setTitle(helper.getString(0));
        // The array order differs from the alert command: 0 is the title, 1 the button titles, 2
        // the cancel title and 3 the destructive title.
        setButtonTitles(helper.getStringArray(1));
        setCancelButtonTitle(helper.getString(2));
        setDestructiveButtonTitle(helper.getString(3));
    }

    @Override
    public void parseParameters(JSONObject args) throws JSONException {
        JsonObjectHelper helper = new JsonObjectHelper(args);
        setTitle(helper.getString("title"));
        setButtonTitles(helper.getStringArray("buttonTitles"));
        setCancelButtonTitle(helper.getString("cancelButtonTitle"));
        setDestructiveButtonTitle(helper.getString("destructiveButtonTitle"));
    }

    @Override
    protected void onExecute() throws CommandException {

        String[] buttons = getButtonTitles();
        CharSequence[] items = new CharSequence[buttons.length];
        for (int idx = 0; idx < buttons.length; ++idx) {
            // Html.fromHtml turns markup in each title into styled text, keeping the same order so
            // that positions still match the buttons array.
            items[idx] = Html.fromHtml(buttons[idx]);
        }

        Context context = getAdapter().getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        String messageTitle = getTitle();
        if (!TextUtils.isEmpty(messageTitle)) {
            builder.setTitle(messageTitle);
        }

        OnClickListener itemClickListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                // Android passes the clicked item's position, which matches the buttons index
                // because items was filled in the same order.
                getAdapter().setSuccess(index);
            }
        };
        builder.setItems(items, itemClickListener);

        if (!TextUtils.isEmpty(mCancelButtonTitle)) {
            OnClickListener cancelClickListener = new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With three items, cancel reports 3 and destructive reports 4, so neither
                    // collides with an item index from 0 to 2.
                    getAdapter().setSuccess(buttons.length);
                }
            };

            builder.setNegativeButton(mCancelButtonTitle, cancelClickListener);
        }

        if (!TextUtils.isEmpty(mDestructiveButtonTitle)) {
            OnClickListener destructiveClickListener = new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getAdapter().setSuccess(buttons.length + 1);
                }
            };

            // The destructive action is placed in the dialog's positive-button slot.
            builder.setPositiveButton(mDestructiveButtonTitle, destructiveClickListener);
        }

        // Disable icon
        builder.setIcon(0);

        builder.create().show();

        if (MASHDebug.isEnabled()) {
            // Logged after show() returns, only when debug output is enabled.
            Log.i(TAG, "ShowChooser is showing dialog");
        }

    }

}
