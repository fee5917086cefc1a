/*
 * Acts as a share chooser: onCreate reads the target intent and title from the launching intent
 * and passes them to processTargetIntent. If a pending transaction is recorded, the target intent
 * is sent back as a response instead, either through WechatSDKManagerService (when present and
 * enabled) or through the static WeChatSDKShareInfo pathway, and AppUtils.exitApp is called.
 * Otherwise the package manager lists activities matching the target. A single match is launched
 * at once. Several matches are shown in a dialog backed by FoldableActivityListAdapter, which can
 * show a shortened list ending in a see-all row. Launches go through startActivityFromIntent,
 * which sends com.whatsapp to an optional image-share feature and logs start counters.
 */
package com.amazon.mShop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.amazon.mShop.share.SharableAppInfo;
import com.amazon.mShop.share.SharableAppInfoManager;
import com.amazon.mShop.share.SocialAppConfig;
import com.amazon.mShop.share.WeChatSDKShareInfo;
import com.amazon.mShop.share.util.SocialShareMetricUtils;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.whatsappimageshare.api.WhatsappImageShare;
import com.amazon.whatsappimageshare.utils.WhatsappImageShareUtil;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * showDialog registers this activity as both the cancel listener and the dismiss listener of the
 * chooser dialog.
 */
public class AmazonShareActivity extends AmazonChooserActivity implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private static final String TAG = AmazonShareActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // getIntentToStart below stores the target under EXTRA_INTENT and the title under
        // EXTRA_TITLE, so an intent built there supplies both values read here.
        Intent targetIntent = getTargetIntent(intent);
        CharSequence titleArg = getTitleFromIntent(intent);
        processTargetIntent(targetIntent, titleArg);
    }

    /**
     * The SDK service is looked up again on each call, so its enabled state is read fresh every
     * time.
     */
    @Override
    protected void processTargetIntent(Intent targetIntent, CharSequence title) {
        WechatSDKManagerService wechatSDKManagerService = ShopKitProvider.getServiceOrNull(WechatSDKManagerService.class);

        //Clear the pending transaction and finish the activity
        if ((wechatSDKManagerService != null) && wechatSDKManagerService.hasPendingTransaction() && wechatSDKManagerService.isEnabled()) {
            // This branch needs the service to be present, to report a pending transaction and to
            // be enabled; clearPendingTransactionAndExit then picks the same SDK pathway.
            clearPendingTransactionAndExit(targetIntent);
            // Returning here keeps any chooser dialog from being built once the response path has
            // run.
            return;
        }else if(WeChatSDKShareInfo.hasPendingTransaction() && (wechatSDKManagerService == null || !wechatSDKManagerService.isEnabled())){
            //Sharing via old pathway
            clearPendingTransactionAndExit(targetIntent);
            return;
        }

        // The dialog is created before the adapter because the adapter keeps it and dismisses it
        // after a row is tapped.
        final AmazonAlertDialog dialog = new AmazonAlertDialog.Builder(this).create();
        ActivityListAdapter adapter = getActivityListAdapter(targetIntent, dialog);
        // The adapter is null when no activity matched, and also when exactly one matched, which
        // was already launched inside getActivityListAdapter, so no dialog appears in either case.
        if(adapter != null) {
            showDialog(title, dialog, adapter);
        }
    }

    /**
     * Send the response, clear the pending transaction, and finish the activity
     * Scenarios include, if there is a pending transaction and (1) if the sdk is disabled (2) if the sdk is enabled
     * @param responseIntent Response intent for replying to the WechatSDK
     */
    private void clearPendingTransactionAndExit(Intent responseIntent) {
        //Update Ref_ Marker in Intent
        SharableAppInfo info = WeChatSDKShareInfo.getWechatLauncherInfo();
        // The ref marker is written into the response intent before it is sent, so the reply
        // carries the marker of the launcher entry.
        SharableAppInfoManager.replaceRefMarker(responseIntent, info);
        WechatSDKManagerService wechatSDKManagerService = ShopKitProvider.getServiceOrNull(WechatSDKManagerService.class);

        //If the SDK service is enabled, don't use the WeChatSDKShareInfo pathway
        if (wechatSDKManagerService != null && wechatSDKManagerService.isEnabled()) {
            // The click is logged only when sending succeeds, but the pending transaction is
            // cleared whether or not it does.
            if (wechatSDKManagerService.sendResponse(this, responseIntent)) {
                SharableAppInfoManager.logClickRefMarker(info);
            }

            wechatSDKManagerService.clearPendingTransaction();
            // Both branches end by calling exitApp, so nothing after
            // clearPendingTransactionAndExit is expected to run in processTargetIntent.
            AppUtils.exitApp();
        } else {
            if(WeChatSDKShareInfo.sendResponse(this, responseIntent)) {
                SharableAppInfoManager.logClickRefMarker(info);
            }

            //Clear the pending transaction
            WeChatSDKShareInfo.clearPendingTransaction();

            AppUtils.exitApp();
        }
    }

    /**
     * Returns an adapter only when more than one activity matches. For a null or empty result it
     * returns null and does nothing else. For exactly one match it launches that match, finishes,
     * and returns null.
     */
    private ActivityListAdapter getActivityListAdapter(Intent targetIntent, AmazonAlertDialog dialog) {
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(targetIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfos != null) {
            if (resolveInfos.size() > 1) {
                int position;
                List<SharableAppInfo> appInfoList = SharableAppInfoManager.collectAppInfo(this);

                // only the China store with text/plain content folds the app list.
                if (SharableAppInfoManager.isCNMarketplace()
                        && "text/plain".equals(targetIntent.getType())) {
                    // Example: with 8 collected apps and getNumberOfInterestedApps returning 3,
                    // the adapter shows 3 apps plus a see-all row.
                    position = SharableAppInfoManager.getNumberOfInterestedApps();
                } else {
                    // Here the fold limit is the number of resolved activities, so the adapter
                    // folds only when the collected app list is longer than that. For example, 5
                    // resolved activities and 5 collected apps gives the full list.
                    position = resolveInfos.size();
                }

                return new FoldableActivityListAdapter(resolveInfos, targetIntent,
                        appInfoList, position, dialog);
            } else if (resolveInfos.size() == 1) {
                if (SharableAppInfoManager.isCNMarketplace()) {
                    List<SharableAppInfo> appInfoList = SharableAppInfoManager.collectAppInfo(this);
                    if (appInfoList != null && appInfoList.size() > 0) {
                        //If the single resolved app is one of the known apps, set its ref marker and log the click.
                        for (SharableAppInfo appInfo : appInfoList) {
                            // Matching is by package name against the single resolved activity.
                            // The break stops after the first hit, so at most one marker is set
                            // and one click is logged.
                            if (appInfo.getPackageName().equals(resolveInfos.get(0).activityInfo.packageName)) {
                                SharableAppInfoManager.replaceRefMarker(targetIntent, appInfo);
                                SharableAppInfoManager.logClickRefMarker(appInfo);
                                break;
                            }
                        }
                    }
                }
                // The single match is launched whether or not a known app matched, and outside the
                // China marketplace without any marker change.
                startResolvedActivity(resolveInfos.get(0), targetIntent);
                finishIfNotFinishing();
            }
        }

        return null;
    }

    /**
     * The title argument wins when present; otherwise the marketplace's default chooser title is
     * used.
     */
    private void showDialog(CharSequence args, AmazonAlertDialog dialog, ActivityListAdapter adapter) {
        final String chooserName;
        if (args != null) {
            chooserName = args.toString();
        } else {
            chooserName = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/amazon_chooser_activity_choose_appliaction");
        }

        // The same adapter is passed twice, once as the list data and once as the click handler,
        // since ActivityListAdapter is used for both roles.
        AmazonAlertDialog.customizeAlertDialog(this, dialog, chooserName, adapter, adapter, -1);

        if (adapter == null) {
            dialog.setMessage(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/amazon_chooser_activity_no_application"));
        }

        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    /**
     * componentName is compared against package-name strings to pick the launch path.
     */
    @Override
    protected void startActivityFromIntent(Intent startIntent, String componentName) {
        //skip startActivity if we handle it internally
        if ("com.whatsapp".equals(componentName)) {

            // Stays false if the feature is absent, returns false or throws, which sends the flow
            // to the ordinary start below.
            boolean isAttemptSuccess = false;

            try {
                final Optional<WhatsappImageShare> whatsappImageShare = WhatsappImageShareUtil.getOptionalFeatureInstance();
                if (whatsappImageShare.isPresent()) {
                    // This counter records only that the feature exists; it is logged before the
                    // attempt, whatever the outcome.
                    SocialShareMetricUtils.logCounter("WhatsAppImageSharePresent", 1);
                    isAttemptSuccess = whatsappImageShare.get().startWhatsappImageShare(startIntent, this);
                }
            } catch (final Exception exception) {
                DebugUtil.Log.e(TAG, "Failed to start whatsapp image share activity. Exception: " + exception.toString());
                SocialShareMetricUtils.logCounter("WhatsAppImageShareFailed", 1);
            }

            // When the image share succeeds, ShareActivityStarted is not logged on this branch at
            // all.
            if (!isAttemptSuccess) {
                try {
                    defaultStartActivity(startIntent);
                } catch (Exception e) {
                    DebugUtil.Log.e(TAG, "Failed to start share activity. Exception: " + e.toString());
                    // A failed start logs the counter with 0 and returns before the success
                    // counter with 1.
                    SocialShareMetricUtils.logCounter("ShareActivityStarted", 0);
                    return;
                }
                SocialShareMetricUtils.logCounter("ShareActivityStarted", 1);
            }
        } else {
            String url = getURLFromIntent(startIntent);

            // For this package the "url" extra, when present, overwrites EXTRA_TEXT before launch.
            if ("com.google.android.apps.docs".equals(componentName) && url != null) {
                startIntent.putExtra(Intent.EXTRA_TEXT, url);
            }
            try {
                defaultStartActivity(startIntent);
            } catch (Exception e) {
                DebugUtil.Log.e(TAG, "Failed to start share activity. Exception: " + e.toString());
                SocialShareMetricUtils.logCounter("ShareActivityStarted", 0);
                // The copy counter is logged on failure as well, with the same 0 or 1 as
                // ShareActivityStarted.
                logMetricsForCustomizedCopy(startIntent, 0);
                return;
            }
            SocialShareMetricUtils.logCounter("ShareActivityStarted", 1);
            logMetricsForCustomizedCopy(startIntent, 1);
        }
    }

    /**
     * Counts starts only when the intent resolves to ShareToClipboardActivity; success is 1 or 0. An intent that
     * resolves to no activity, as when the chosen app is gone, is not counted.
     */
    private void logMetricsForCustomizedCopy(Intent startIntent, int success) {
        final PackageManager packageManager = this.getPackageManager();
        ResolveInfo targetResolveInfo = packageManager.resolveActivity(startIntent, 0);
        if (targetResolveInfo != null && "com.amazon.mShop.share.copy.ShareToClipboardActivity".equals(targetResolveInfo.activityInfo.name)){
            SocialShareMetricUtils.logCounter("CustomizedCopyStarted", success);
        }
    }

    /**
     * Gets the intent to start up this activity programmatically
     *
     * @param appContext The application context.
     * @param target The intent to share.
     * @return The Intent for launching the AmazonShareActivity.
     */
    public static Intent getIntentToStart(Context appContext, Intent target) {
        // StringUtils.isEmpty treats a null title as empty, so EXTRA_TITLE is always set, falling
        // back to the marketplace default.
        Intent chooserActivity = new Intent(appContext, AmazonShareActivity.class);
        chooserActivity.putExtra(Intent.EXTRA_INTENT, target);
        CharSequence title = getTitleFromIntent(target);
        if (!StringUtils.isEmpty(title)) {
            chooserActivity.putExtra(Intent.EXTRA_TITLE, title.toString());
        } else {
            chooserActivity.putExtra(Intent.EXTRA_TITLE, ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/amazon_chooser_activity_choose_appliaction"));
        }

        return chooserActivity;
    }

    /**
     * Returns null both when the intent has no extras and when the extras lack a "url" key.
     */
    private static String getURLFromIntent(Intent target) {
        Bundle bundle = target.getExtras();

        if (bundle != null) {
            return bundle.getString("url");
        }

        return null;
    }

    /**
     * Keeps two lists. mFullList holds every app. mCurrentList is what the dialog shows: either a
     * copy of the full list, or its first mFoldPosition entries followed by a see-all row.
     */
    protected class FoldableActivityListAdapter extends ActivityListAdapter {
        /* keeps track of current status of the list, either folded or expanded */
        private boolean mIsFolded;
        /**
         * The number of apps kept when folded. A value of 0 disables folding.
         */
        private int mFoldPosition;

        private List<SharableAppInfo> mCurrentList = null;
        private List<SharableAppInfo> mFullList = null;

        /**
         * Creates an adapter that folds the app list after the given position.
         *
         * @param list the ResolveInfos
         */
        public FoldableActivityListAdapter(List<ResolveInfo> list, Intent intent, List<SharableAppInfo> fullAppInfoList,
                                           int position, AmazonAlertDialog dialog) {
            super(list, intent, dialog);

            mFullList = fullAppInfoList;
            mCurrentList = null;
            mIsFolded = false;
            mFoldPosition = position;

            // fullAppInfoList must not be null here. Example: position 3 with 8 apps gives 4 rows
            // (3 apps and see-all); position 3 with 3 apps, or position 0, gives a copy of all
            // apps.
            if (position > 0 && fullAppInfoList.size() > position) {
                foldAppList();
            } else {
                mCurrentList = new ArrayList<SharableAppInfo>(fullAppInfoList);
            }
        }

        @Override
        public int getCount() {
            // A null list reports no rows, so getView is not asked for any position.
            return mCurrentList == null ? 0 : mCurrentList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // With an empty list the recycled view is returned unchanged.
            if (mCurrentList != null && mCurrentList.size() > 0) {
                SharableAppInfo info = mCurrentList.get(position);
                view = populateItemView(view, info.getLabel(), info.getIcon(), info.getPackageName(), info.getResolveInfo());
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // While folded, the last row is always the see-all entry. Tapping it swaps in the full
            // list and redraws, without launching anything or dismissing the dialog.
            if (mIsFolded && (position == (mCurrentList.size() - 1))) {
                //The last item of the folded list expands it
                expandAppList();
                notifyDataSetChanged();
                return;
            }

            if (mCurrentList != null && mCurrentList.size() > 0) {
                SharableAppInfo info = mCurrentList.get(position);
                String packageName = info.getPackageName();
                boolean result = false;

                // When the app runs as the China mShop package, the two configured WeChat packages
                // go through an SDK request rather than an activity start, with the ref marker set
                // first.
                if ((SharableAppInfoManager.isCnMshopPackage(mActivity))
                        && (packageName.equals(SocialAppConfig.getLocaleConfigInstance().getWechatTimelinePackageName())
                         || packageName.equals(SocialAppConfig.getLocaleConfigInstance().getWechatPackageName()))){
                    SharableAppInfoManager.replaceRefMarker(mTargetIntent, info);
                    WechatSDKManagerService wechatSDKManagerService = ShopKitProvider.getServiceOrNull(WechatSDKManagerService.class);
                    if (wechatSDKManagerService != null && wechatSDKManagerService.isEnabled()) {
                        result = wechatSDKManagerService.sendRequest(mActivity, mTargetIntent, packageName);
                    } else {
                        //Fall back to the WeChatSDKShareInfo pathway
                        result = WeChatSDKShareInfo.sendRequest(mActivity, mTargetIntent, packageName);
                    }
                } else {
                    // Starts optimistic and is set back to false only when the entry has no
                    // ResolveInfo to launch.
                    result = true;
                    ResolveInfo resolveInfo = info.getResolveInfo();
                    if (resolveInfo != null) {
                        SharableAppInfoManager.replaceRefMarker(mTargetIntent, info);
                        mActivity.startResolvedActivity(resolveInfo, mTargetIntent);
                    } else {
                        result = false;
                    }
                }

                // Only a successful launch or request logs the click and reports the chosen
                // activity's class name with RESULT_OK to the activity.
                if (result) {
                    SharableAppInfoManager.logClickRefMarker(info);
                    final String fullyQualifiedClassName = mCurrentList.get(position).getResolveInfo().activityInfo.name;
                    AmazonShareActivity.this.setSeletedResult(fullyQualifiedClassName, Activity.RESULT_OK);
                }

                // The dialog is dismissed after any tap on a real app row, successful or not.
                mDialog.dismiss();
            }
        }

        /**
         * Replaces the folded list with a fresh copy of the full list, which drops the see-all
         * row. Calling it when not folded only resets the flag.
         */
        private void expandAppList() {
            if (mIsFolded) {
                mCurrentList.clear();
                mCurrentList = new ArrayList<SharableAppInfo>(mFullList);
            }
            mIsFolded = false;
        }

        private void foldAppList() {
            // A zero fold position leaves the current list untouched and the adapter unfolded.
            if (mFoldPosition == 0) return;

            if (mCurrentList != null)
                mCurrentList.clear();

            //Only keep part of the list for the folded mode.
            mCurrentList = new ArrayList<SharableAppInfo>(mFullList.subList(0, mFoldPosition));
            // add "see all" option to the end of the list
            String seeMoreLabel = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/sharing_see_all");
            // The see-all entry is built with several null arguments, using the locale's default
            // ref tag and priority. onItemClick never launches it, because its tap is caught by
            // the fold check first.
            mCurrentList.add(new SharableAppInfo(seeMoreLabel, null, null, SocialAppConfig.getLocaleConfigInstance().getDefaultRefTag(), SocialAppConfig.getLocaleConfigInstance().getDefaultPriority(), null));

            mIsFolded = true;
        }
    }
}
