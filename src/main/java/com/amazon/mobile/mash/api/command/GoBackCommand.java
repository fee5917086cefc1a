/*
 * Moves the hosting navigation one step back, or passes the request to the adapter's
 * unhandled-back hook when there is no history to return to. Neither the array form nor the object
 * form takes any parameters.
 */
package com.amazon.mobile.mash.api.command;

import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.api.PluginArrayAdapter;
import com.amazon.mobile.mash.api.PluginObjectAdapter;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.navigate.NavigationFailedException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoBackCommand extends Command implements PluginArrayAdapter, PluginObjectAdapter {
    @Override
    protected void onExecute() throws CommandException {
        try {
            // Success is recorded before the navigation calls run; a NavigationFailedException
            // thrown after this point then reports UNKNOWN through setFailure.
            getAdapter().setSuccess();
            if (getAdapter().getNavigationDelegate().canGoBack()) {
                getAdapter().getNavigationDelegate().goBack();
            } else {
                // When canGoBack is false, goBack is never called and the adapter decides what an
                // unhandled back means.
                getAdapter().onUnhandledGoback();
            }
        } catch (NavigationFailedException e) {
            getAdapter().setFailure(MASHError.UNKNOWN);
        }
    }

    /** No parameters */
    @Override
    public void parseParameters(JSONArray args) throws JSONException {}

    /** No parameters */
    @Override
    public void parseParameters(JSONObject args) throws JSONException {}

}
