/*
 * Dispatches Cordova plugin calls to Command subclasses registered by action name. Subclasses call
 * addCommand before calls arrive. For each call, execute creates a new command by reflection and
 * lets it parse the call's object or array arguments. It then wraps the call's CallbackContext in
 * a CommandAdapter and runs the command at once on the calling thread. Through the adapter the
 * command reaches the plugin's activity, web view and MASH Cordova interface, and answers only its
 * own call.
 */
package com.amazon.mobile.mash.api;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.navigate.FragmentStateHandler;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plugin whose actions are {@link Command}s: each action name maps to a command class, which is
 * created for each call, given the call's arguments and run against the call's callback.
 */
public class CordovaCommandPlugin extends MASHCordovaPlugin {
    private static final String TAG = CordovaCommandPlugin.class.getSimpleName();

    /**
     * Maps each action name to its command class; a second addCommand for the same action replaces
     * the first class.
     */
    private final Map<String, Class<? extends Command>> mCommands = new HashMap<>();

    protected void addCommand(String action, Class<? extends Command> commandClass) {
        mCommands.put(action, commandClass);
    }

    /**
     * Returns null both for an unknown action and for a class that can't be instantiated, such as
     * one with no accessible no-argument constructor. Both execute overloads then treat the action
     * as not handled.
     */
    private Command createCommand(String action) {
        final Class<? extends Command> commandClass = mCommands.get(action);
        if (commandClass == null) {
            return null;
        }
        try {
            return commandClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e(TAG, "Can't create the command of " + action, e);
            return null;
        }
    }

    @Override
    public boolean execute(String action, JSONObject args, CallbackContext callbackContext)
            throws JSONException {
        final Command command = createCommand(action);
        if (command == null) {
            return false;
        }
        // A known action whose command can't take object arguments is answered with
        // INVALID_ARGUMENTS and counts as handled. The array overload below reports the same case
        // as unhandled.
        if (!(command instanceof PluginObjectAdapter)) {
            callbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
            return true;
        }
        ((PluginObjectAdapter) command).parseParameters(args);
        run(command, callbackContext);
        return true;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        final Command command = createCommand(action);
        if (command == null || !(command instanceof PluginArrayAdapter)) {
            return false;
        }
        ((PluginArrayAdapter) command).parseParameters(args);
        run(command, callbackContext);
        return true;
    }

    private void run(Command command, CallbackContext callbackContext) {
        // A new adapter for each call ties this command's answers to this call's callback. execute
        // runs now, on the current thread; it does not post to the UI thread as enqueue would.
        command.setAdapter(new CallbackCommandAdapter(callbackContext));
        command.execute();
    }

    /**
     * Answers the command through the Cordova callback of the call.
     */
    private final class CallbackCommandAdapter implements CommandAdapter {
        private final CallbackContext mCallbackContext;

        CallbackCommandAdapter(CallbackContext callbackContext) {
            mCallbackContext = callbackContext;
        }

        @Override
        public Context getContext() {
            return cordova.getActivity();
        }

        @Override
        public WebView getWebView() {
            // Returns null when the Cordova engine's view is not an Android WebView.
            return webView.getView() instanceof WebView ? (WebView) webView.getView() : null;
        }

        @Override
        public MASHCordovaInterface getCordovaInterface() {
            return getMASHCordovaInterface();
        }

        @Override
        public FragmentStateHandler getFragmentStateHandler() {
            return getMASHCordovaInterface().getFragmentStateHandler();
        }

        @Override
        public MASHNavigationDelegate getNavigationDelegate() {
            return getMASHCordovaInterface().getNavigationDelegate();
        }

        @Override
        public void onUnhandledGoback() {
            getMASHCordovaInterface().onUnhandledGoback();
        }

        @Override
        public void setSuccess() {
            mCallbackContext.success();
        }

        @Override
        public void setSuccess(int value) {
            mCallbackContext.success(value);
        }

        @Override
        public void setSuccess(boolean value, boolean keepCallback) {
            // CallbackContext's success methods take neither a boolean nor a keep-callback flag,
            // so the result is built here. With keepCallback true, the page can receive further
            // results on the same callback.
            final PluginResult result = new PluginResult(PluginResult.Status.OK, value);
            result.setKeepCallback(keepCallback);
            mCallbackContext.sendPluginResult(result);
        }

        @Override
        public void setSuccess(JSONObject value) {
            mCallbackContext.success(value);
        }

        @Override
        public void setFailure(MASHError error) {
            // The page receives the error as the MASHError's JSON form.
            mCallbackContext.error(error.toJSONObject());
        }

        @Override
        public void setFailure(String message) {
            mCallbackContext.error(message);
        }
    }
}
