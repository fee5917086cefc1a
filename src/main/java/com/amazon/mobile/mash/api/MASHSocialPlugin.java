/*
 * Builds a plain-text ACTION_SEND intent from the share arguments and shows an alert dialog
 * listing every activity that can handle it, then launches the one the user picks. Requests come
 * from the Cordova bridge through execute, which keeps its callback open, or from native code
 * through share, which passes no callback. The dialog reports the chosen activity's class name to
 * the callback, or the text "null" on cancel. The adapter draws each row with the handling
 * application's icon and label.
 */
package com.amazon.mobile.mash.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amazon.mShop.android.R;
import com.amazon.mobile.mash.util.MASHDebug;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class MASHSocialPlugin extends MASHCordovaPlugin {
    @Override public final boolean execute(String action, JSONObject args, final CallbackContext callbackContext)
            throws JSONException {
        // Any action other than "Share" returns false, which tells Cordova the action was not
        // handled.
        boolean returnValue = false;
        if ("Share".equals(action)) {
            // messagePlain and subject use getString, so a missing key throws JSONException;
            // imageUrl and url use optString, so absent keys do not throw.
            Intent shareIntent = getShareIntent(
                    args.getString("messagePlain"),
                    args.getString("subject"),
                    args.optString("imageUrl"),
                    args.optString("url"));
            openShareDialog(cordova.getActivity(), shareIntent, callbackContext);
            returnValue = true;
            // This OK result is sent at once, while the dialog is still open. keepCallback lets
            // the same callback later deliver the user's selection or cancellation.
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, false);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
        }
        return returnValue;
    }

    /**
     * Entry point for native callers. With a null callback, the selection and cancellation are
     * shown to the user but reported to no one.
     */
    public static void share(Activity activity, String messagePlain,
                             String subject, String imageUrl, String url) {
        Intent shareIntent = getShareIntent(messagePlain, subject, imageUrl, url);
        openShareDialog(activity, shareIntent, null);
    }

    /**
     * Create share intent
     * @param message Message to share with user
     * @param subject Title/subject
     * @param imageUrl Link or image
     * @param url Link
     * @return Share intent
     */
    private static Intent getShareIntent(String message, String subject, String imageUrl, String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // "imgUrl" and "url" are custom extra names, not standard Intent keys, so only receivers
        // that look for these exact names read them.
        shareIntent.putExtra("imgUrl", imageUrl);
        shareIntent.putExtra("url", url);

        return shareIntent;
    }

    /**
     * Open the sharing dialog.
     * @param activity The activity to open share dialog
     * @param target The sharing intent.
     * @param callbackContext Callback notified with the selected sharing type, may be null
     */
    private static void openShareDialog(final Activity activity, final Intent target, final CallbackContext callbackContext) {
        // The click listener captures this same list, so the index of the clicked row maps back to
        // the ResolveInfo that the adapter drew at that position.
        final List<ResolveInfo> infoList = activity.getPackageManager().queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY);
        ListAdapter adapter = new ActivityListAdapter(activity, infoList);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.sharing_title);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                final ResolveInfo resolveInfo = infoList.get(which);
                final String sharingType = resolveInfo.activityInfo.name;
                final String packageName = resolveInfo.activityInfo.packageName;
                // An explicit component sends the intent straight to the chosen activity rather
                // than through the system chooser. NEW_TASK starts it in a separate task.
                target.setComponent(new ComponentName(packageName, sharingType));
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                //Start activity
                activity.startActivity(target);

                if (callbackContext != null) {
                    callbackContext.success(sharingType);
                }

                if (MASHDebug.isEnabled()) {
                    String debugMessage = "Select sharingType: " + sharingType;
                }
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callbackContext != null) {
                    // Cancellation is reported as a success carrying the string "null" rather than
                    // as an error. Callers tell it apart from a selection only by this value.
                    callbackContext.success("null");
                }
            }
        });
        builder.create().show();
    }

    private static class ActivityListAdapter extends BaseAdapter {
        private Context mApplicationContext;
        private List<ResolveInfo> mResolveInfoList;

        public ActivityListAdapter(final Context context, final List<ResolveInfo> resolveInfoList) {
            super();
            // Only the application context is stored. It is used both to inflate rows and to reach
            // the package manager.
            mApplicationContext = context.getApplicationContext();
            mResolveInfoList = resolveInfoList;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A non-null view is a recycled row and is reused. Icon and label are set on every
            // call, so a reused row never keeps the previous entry's data.
            if (view == null) {
                view = View.inflate(mApplicationContext, R.layout.mash_activity_list_item, null);
            }
            final ApplicationInfo applicationInfo = mResolveInfoList.get(position).activityInfo.applicationInfo;
            final PackageManager pkgManager = mApplicationContext.getPackageManager();
            final ImageView imageView = (ImageView) view.findViewById(R.id.icon);
            final TextView textView = (TextView) view.findViewById(R.id.text);
            imageView.setImageDrawable(applicationInfo.loadIcon(pkgManager));
            textView.setText(applicationInfo.loadLabel(pkgManager).toString());
            return view;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the dialog opens empty instead of failing.
            return (mResolveInfoList == null) ? 0 : mResolveInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the ResolveInfo. The click listener indexes
            // infoList directly and does not use this value.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

}
