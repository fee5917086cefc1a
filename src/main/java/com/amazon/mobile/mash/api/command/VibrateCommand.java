/*
 * Vibrates the device for the requested number of milliseconds. It reports success, NOT_SUPPORTED
 * when no vibrator service is returned, or PERMISSION_DENIED when the VIBRATE permission check
 * fails. The duration is set by parseParameters before onExecute; without it mDuration stays 0.
 */
package com.amazon.mobile.mash.api.command;

import android.Manifest;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.api.PluginArrayAdapter;
import com.amazon.mobile.mash.api.PluginObjectAdapter;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.util.ContextPermissionChecker;
import com.amazon.mobile.mash.util.MASHDebug;
import com.amazon.mobile.mash.util.PermissionChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VibrateCommand extends Command implements PluginArrayAdapter, PluginObjectAdapter {

    private static final String TAG = VibrateCommand.class.getSimpleName();

    private long mDuration;
    /**
     * ContextPermissionChecker is the default; the VIBRATE check against the adapter's context
     * goes through it.
     */
    private PermissionChecker mPermissions = new ContextPermissionChecker();

    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public void parseParameters(JSONArray args) throws JSONException {
        // getInt throws JSONException when index 0 is missing or cannot be read as a number; the
        // int then widens to long.
        setDuration(args.getInt(0));
    }

    @Override
    public void parseParameters(JSONObject args) throws JSONException {
        // Object form reads the milliseconds key under the same rule.
        setDuration(args.getInt("milliseconds"));
    }

    @Override
    protected void onExecute() throws CommandException {
        Context context = getAdapter().getContext();
        if (mPermissions.hasPermission(context, Manifest.permission.VIBRATE)) {
            Vibrator vibrator =
                    (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            // Check for Android Vibrator
            if(vibrator != null) {
                if (MASHDebug.isEnabled()) {
                    Log.v(TAG, "vibrate() is executed successfully. Not all android devices support vibrator.");
                }

                // vibrate returns without waiting, so success is reported while the vibration may
                // still be running.
                vibrator.vibrate(mDuration);

                getAdapter().setSuccess();
            }
            else {
                getAdapter().setFailure(MASHError.NOT_SUPPORTED);
            }
        } else {
            getAdapter().setFailure(MASHError.PERMISSION_DENIED);
        }
    }

}
