package com.amazon.mShop.mash.command;

import android.content.DialogInterface;

import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.api.PluginObjectAdapter;
import com.amazon.mobile.mash.util.JsonObjectHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A MASH command to show a Amazon Progress Dialog
 *
 * Expects a JSON object containing 1 values:
 * "dialogTitle": string. Required. The title that will be shown at the top of the progress dialog
 *                              that the user will see
 */
public class ShowProgressDialogCommand extends WebViewContainerCommand
                                       implements DialogInterface.OnCancelListener, PluginObjectAdapter {
    private String mDialogTitle;

    public void setDialogTitle(final String title) {
        mDialogTitle = title;
    }

    @Override
    public void parseParameters(final JSONObject params) throws JSONException {
        final JsonObjectHelper parser = new JsonObjectHelper(params);
        setDialogTitle(parser.getString("dialogTitle"));
    }

    @Override
    protected void onExecute() throws CommandException {
        // Nothing here reports success. Passing this command as the cancel listener is what lets a
        // user cancel reach onCancel.
        getContainer().showAmazonProgressDialog(mDialogTitle, this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancelled dialog is reported as a failure carrying "cancelCallback", so the page can
        // tell a cancel apart from other failures.
        getAdapter().setFailure("cancelCallback");
    }
}
