/*
 * Builds and drives a fragment screen where the user accepts terms of use, turns automatic photo
 * and video backup on or off, picks which media to back up, and reaches storage management or a
 * separate photos app. onCreate injects resources and binds one static StorageHandler.
 * onCreateView inflates the layout and shows either the interstitial from handleSnuffyMaster or
 * the first-use splash. onResume then picks one of several paths, usually ending in
 * resumeUploadMode, which wires the settings controls. The library's preferences manager holds the
 * shared state: updateAutoSaveSwitch reads and flips the enabled flag, keeps the photo and video
 * choices consistent with it, and starts the upload service only after a permission check. While
 * the fragment is in the foreground a Runnable refreshes upload status every second until onPause
 * removes it, and the static displayStorageWarning and displayViewStorageLink post messages that
 * StorageHandler applies only while the fragment is visible.
 */
package com.amazon.clouddrive.library.display;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.CloudDrivePreferencesManager;
import com.amazon.clouddrive.library.CloudDriveUtilities;
import com.amazon.clouddrive.library.alarms.RepeatingAutoSaveAlarm;
import com.amazon.clouddrive.library.authentication.AccountStatusChecker;
import com.amazon.clouddrive.library.database.CloudDrivePhotosDatabase;
import com.amazon.clouddrive.library.metrics.AggregatedMetricsCollector;
import com.amazon.clouddrive.library.metrics.ForesterMetricsCollector;
import com.amazon.clouddrive.library.metrics.MetricsHelper;
import com.amazon.clouddrive.library.module.shopkit.CloudDriveShopKitModule;
import com.amazon.clouddrive.library.permissions.ActivityPermissionsManager;
import com.amazon.clouddrive.library.permissions.PermissionsDependentOperation;
import com.amazon.clouddrive.library.service.AutoUploadServiceDelegate;
import com.amazon.clouddrive.library.service.UploadServiceDelegate;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager;
import com.amazon.clouddrive.library.uploadprogress.UploadProgressTracker;
import com.amazon.clouddrive.library.utils.Log;
import com.amazon.clouddrive.uploadlibrary.R;
import com.amazon.mShop.util.VersionUtil;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.google.common.collect.ImmutableMap;

import java.lang.ref.WeakReference;
import java.util.Map;

import javax.inject.Inject;

public class CloudDriveUploadFragment extends Fragment {
    
    /**
     * Message codes for StorageHandler. They are read from Message.what in handleMessage, so each
     * must stay distinct; a code with no matching case is ignored by the default branch.
     */
    private static final int LOW_STORAGE_WARNING = 0;
    private static final int STORAGE_FULL_WARNING = 1;
    private static final int SHOW_VIEW_STORAGE_LINK = 2;
    
    /**
     * The value passed into the low storage warning message.
     */
    private static final int AMOUNT_FREE_STORAGE_FOR_LOW_STORAGE_WARNING = 500;
    
    /**
     * Maps each TextView id to the marketplace string key whose text setupTextViews puts into it.
     * Every id must exist in the inflated layout as a TextView, because the lookup result is cast
     * and used without a null check. The map is immutable, so it can be shared as a static without
     * copying.
     */
    private static final Map<Integer, String> VIEW_ID_TO_STRING_ID = new ImmutableMap.Builder<Integer, String>()
            .put(R.id.adrive_lib_android_backup_and_view_textview,
                    "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_backup_and_view")
            .put(R.id.adrive_lib_android_autosave_paused_country_textview,
                    "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_autosave_paused_country")
            .put(R.id.splash_body, "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_autosave_info")
            .put(R.id.agree_with_tos_text,
                    "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_tos_agree_statement")
            .build();

    /**
     * The Handler instance used to register status update Runnables with.
     */
    private Handler mHandler;

    /**
     * The amount of time that must elapse before an update on the streaming/backup service status is queried for in the background.
     */
    private static final int STATUS_POLL_INTERVAL_MS = 1000; // 1 second

    /**
     * Polls and displays upload progress. It is created in onCreateView only when
     * handleSnuffyMaster returns false, so it stays null on the interstitial path; the status
     * runnable and onDestroy both check for null before using it.
     */
    private UploadProgressTracker mUploadProgressTracker;

    /**
     * Provides the permissions required by the {@link CloudDriveUploadFragment}.
     */
    private ActivityPermissionsManager permissionsMgr;
    
    /**
     * Root of the inflated layout. Every view lookup in this class, including those made from
     * StorageHandler through its weak reference, goes through this field, so it must be set in
     * onCreateView before any of them run.
     */
    private RelativeLayout mLayout;
    
    /**
     * The FTUE screen to display to the customer before providing them with the auto save settings provided by the
     * Amazon Cloud Drive library. This screen contains a title, an image, body text, and an "ok" button.
     */
    private View mAutoSaveSplashScreen;
    /**
     * The settings screen where the customer can choose to:
     * <li>disable/enable auto save</li>
     * <li>save photos and/or videos</li> <li>view their media files in the Amazon Cloud Drive application</li>
     * <li>view remaining free storage available in their Amazon Cloud Drive</li> <li>upgrade their Amazon Cloud Drive
     * storage limit</li>
     */
    private View mAutoSaveSettingsScreen;
    
    /**
     * Filled by the injection call in onCreate, which must run before onCreateView, because
     * setupTextViews and handleFTUE read marketplace strings from this object.
     */
    @Inject
    MarketplaceResources marketplaceResources;
    
    /**
     * Static nested class, so it holds no implicit reference to an outer fragment. It reaches the
     * fragment only through the weak reference set by setTarget. A Handler built with the
     * no-argument constructor binds to the Looper of the thread that creates it, which here is the
     * thread that runs onCreate, so handleMessage runs on that thread no matter which thread sends
     * the message.
     */
    private static class StorageHandler extends Handler {
        private WeakReference<CloudDriveUploadFragment> mFragmentRef;
        
        /**
         * Replaces the previous target, so the single shared handler always serves the most
         * recently created fragment.
         */
        public void setTarget(CloudDriveUploadFragment hostFragment) {
            mFragmentRef = new WeakReference<CloudDriveUploadFragment>(hostFragment);
        }
        
        @SuppressWarnings("synthetic-access")
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before any target is set are dropped.
            if (mFragmentRef == null) {
                return;
            }
            
            final CloudDriveUploadFragment hostFragment = mFragmentRef.get();
            
            // A message that arrives while the fragment is collected, hidden, not added, or being
            // removed is discarded rather than queued, so such a warning is lost and must be sent
            // again later.
            if (hostFragment == null || !hostFragment.isVisible() || hostFragment.isRemoving()) {
                return;
            }
            
            final View addStorageLayout = hostFragment.mLayout.findViewById(R.id.add_storage_layout);
            // The click listener is installed again on every message. It reads the storage-details
            // visibility at click time, so the same tap opens the manage-storage screen once
            // SHOW_VIEW_STORAGE_LINK has made the details visible, and the purchase page
            // otherwise.
            addStorageLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (hostFragment.mLayout.findViewById(R.id.storage_details_message).getVisibility() == View.VISIBLE) {
                        hostFragment.launchManageStorageWebView();
                    } 
                    else {
                        // The purchase URL comes from the library singleton; when it is null the
                        // tap does nothing and no metric is recorded.
                        String cloudDrivePurchaseUrl = CloudDriveLibrary.getInstance().getManageStorageUrl();
                        if (cloudDrivePurchaseUrl != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(cloudDrivePurchaseUrl));
                            hostFragment.getActivity().startActivity(intent);
                            MetricsHelper.recordStoragePurchaseLaunched();
                        }
                    }
                }
            });
            
            switch (msg.what) {
            // Display low storage warning
                case LOW_STORAGE_WARNING:
                    // The shared warning layout is made visible, and its single text view is
                    // reused for both warning kinds; whichever message is handled last sets the
                    // text.
                    addStorageLayout.setVisibility(View.VISIBLE);
                    TextView viewStorageText = (TextView) addStorageLayout.findViewById(R.id.storage_warning_text);
                    // The low-storage text is a marketplace string formatted with
                    // AMOUNT_FREE_STORAGE_FOR_LOW_STORAGE_WARNING as its argument, while the
                    // full-storage text below comes from the app's own resources without
                    // arguments.
                    viewStorageText.setText(hostFragment.marketplaceResources.getString(
                            "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_cloud_drive_almost_full_message", 
                            AMOUNT_FREE_STORAGE_FOR_LOW_STORAGE_WARNING));
                    break;
                    
                // Display storage full warning
                case STORAGE_FULL_WARNING:
                    addStorageLayout.setVisibility(View.VISIBLE);
                    TextView addStorageText = (TextView) addStorageLayout.findViewById(R.id.storage_warning_text);
                    addStorageText.setText(hostFragment.getActivity().getResources()
                            .getString(R.string.adrive_lib_android_cloud_drive_full_message));
                    break;
                    
                // Display view storage link
                case SHOW_VIEW_STORAGE_LINK:
                    // The details link is shown when the manage-storage web view has been opened
                    // before, since launchManageStorageWebView sets that flag, or else when
                    // account setup has finished and the user's domain matches the current
                    // marketplace. For example, a user who has never opened the web view and whose
                    // domain does not match keeps the link hidden.
                    boolean showStorageDetails = false;
                    if (CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().getMShopWebViewInitialized()) {
                        showStorageDetails = true;
                    } else if (CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().isAccountSetupFinished()
                            && CloudDriveLibrary.getInstance().getCloudDriveUtilities()
                                    .doesCloudDriveUserDomainMatchCurrentMarketplace()) {
                        showStorageDetails = true;
                    }
                    
                    View storageDetails = hostFragment.mLayout.findViewById(R.id.storage_details_message);
                    storageDetails.setVisibility(showStorageDetails ? View.VISIBLE : View.GONE);
                    break;
                    
                default:
                    break;
            }
        }
    }
    
    /*
     * The StorageHandler is static and only holds a weak reference to the fragment, so it does not keep a destroyed
     * fragment alive.
     */
    private static StorageHandler sStorageHandler;
    
    /**
     * Self-rescheduling poll. Each run does one status update and posts itself again after
     * STATUS_POLL_INTERVAL_MS. The chain ends when a run finds the fragment out of the foreground
     * or the tracker null, or when onPause removes the pending callback from mHandler.
     */
    private Runnable updateStatusRunnable = new Runnable() {
        
        @SuppressWarnings("synthetic-access")
        @Override
        public void run() {
            // The foreground check reads the static flag set in onResume and cleared in onPause,
            // so a run that was already queued when the fragment paused stops without posting
            // again.
            if (isInForeground() && null != mUploadProgressTracker) {
                // If the Photos app is installed, show its splash page instead of the upload status.
                if (CloudDriveLibrary.getInstance().getCloudDriveUtilities().isCloudDrivePhotosAppInstalled()) {
                    // While the photos app is installed, each poll rebuilds the splash page and
                    // replaces its listeners instead of refreshing progress. The dont-show-again
                    // checkbox keeps its checked state across these rebuilds because the same view
                    // is reused.
                    CloudDriveUploadFragment.this.handleLaunchPhotosAppSplashPage();
                } else {
                    mUploadProgressTracker.startUpdate(getActivity(), permissionsMgr);
                }
                
                mHandler.postDelayed(this, STATUS_POLL_INTERVAL_MS);
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because the marketplaceResources field it fills is used as
        // soon as onCreateView runs.
        CloudDriveShopKitModule.getSubcomponent().inject(this);
        // The permissions manager is bound to the current activity; onPermissionsResult forwards
        // request results to this same instance.
        permissionsMgr = new ActivityPermissionsManager(getActivity());
        
        // The handler is created once per process and then shared by all instances of this
        // fragment.
        if (sStorageHandler == null) {
            sStorageHandler = new StorageHandler();
        }
        // Retargets the shared handler at this instance, so storage messages reach the newest
        // fragment.
        sStorageHandler.setTarget(this);
    }
    
    private void setupTextViews(RelativeLayout layout) {
        for (Integer viewId : VIEW_ID_TO_STRING_ID.keySet()) {
            TextView textView = (TextView) layout.findViewById(viewId);
            textView.setText(marketplaceResources.getText(VIEW_ID_TO_STRING_ID.get(viewId)));
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, because the fragment manager adds the
        // returned view to the container itself.
        mLayout = (RelativeLayout) inflater.inflate(R.layout.cloud_drive_upload_fragment, container, false);
        
        setupTextViews(mLayout);
        
        // Created here rather than in onCreate; onPause calls removeCallbacks on it, so it must
        // exist before the first pause.
        mHandler = new Handler();
        
        mAutoSaveSplashScreen = mLayout.findViewById(R.id.auto_save_splash_layout);
        mAutoSaveSettingsScreen = mLayout.findViewById(R.id.auto_save_settings_layout);

        // When the interstitial is shown, the first-use splash, the terms link and the progress
        // tracker are all skipped, which leaves mUploadProgressTracker null.
        if (!handleSnuffyMaster()) {
            handleFTUE();
            setTOULink();
            mUploadProgressTracker = new UploadProgressTracker();
            MetricsHelper.recordBackUpYourPhotosLaunched();
        }
        
        return mLayout;
    }
    
    /**
     * Resume uploads.
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void onResume() {
        super.onResume();
        // Set before any branch runs, so a status poll started later in this call by
        // resumeUploadMode sees the fragment as being in the foreground.
        mInForeground = true;
        TransferStateManager transferStateMgr =
                CloudDriveLibrary.getInstance().getTransferStateManager();
        CloudDriveUtilities cloudDriveUtilities =
                CloudDriveLibrary.getInstance().getCloudDriveUtilities();
        CloudDrivePreferencesManager prefsMgr =
                CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager();
        
        // The photos database is initialized on every resume with the current activity and the
        // library's utilities and preferences.
        CloudDrivePhotosDatabase.initialize(getActivity(), cloudDriveUtilities, prefsMgr);
        
        // The branches are checked in order. An installed photos app wins and shows its splash or
        // launches it directly; otherwise a paused locale, then the interstitial, then a removed
        // photos app, and finally normal upload mode.
        if (cloudDriveUtilities.isCloudDrivePhotosAppInstalled()) {
            if (prefsMgr.shouldShowLaunchPhotosAppSplashPage()) {
                handleLaunchPhotosAppSplashPage();
            } else {
                // With the splash turned off through its dont-show-again checkbox, the photos app
                // is launched at once and launchPhotos finishes this activity.
                launchPhotos();
            }
        } else {
            if (prefsMgr.getAutoSavePausedLocale()) {
                mLayout.findViewById(R.id.autosave_paused_layout).setVisibility(View.VISIBLE);
                mLayout.findViewById(R.id.auto_save_settings_layout).setVisibility(View.GONE);
                // The paused-locale screen replaces the settings screen, and uploads are paused as
                // if the user had paused them.
                transferStateMgr.userPauseUploads(getActivity());
            } else if (handleSnuffyMaster()) {
                // Returns early because handleSnuffyMaster has already replaced the screen with
                // the interstitial and signed the user out.
                return;
            } else if (prefsMgr.wasPhotosAppRemoved()) {
                handlePhotosAppRemoved();
            } else {
                // User-paused uploads are resumed before the controls are wired, so the status
                // shown by resumeUploadMode reflects the resumed state.
                transferStateMgr.resumeUserPausedUploads(getActivity());
                resumeUploadMode();
            }
        }
        
    }
    
    /**
     * Wires or clears the settings controls depending on whether the user has acknowledged auto
     * save on the first-use screen. It is called from onResume, from handlePhotosAppRemoved and
     * from onAutoSaveOKClick, so each call replaces the listeners set by the one before.
     */
    private void resumeUploadMode() {
        final View autoSaveToggleButton = mLayout.findViewById(R.id.auto_save_layout);
        final View viewStorage = mLayout.findViewById(R.id.storage_details_message);
        final View viewPhotos = mLayout.findViewById(R.id.view_your_photos_button);
        final View videosView = mLayout.findViewById(R.id.videos_enable_layout);
        final CheckBox videosCheckbox = (CheckBox) mLayout.findViewById(R.id.videos_checkbox);
        final View photosView = mLayout.findViewById(R.id.photos_enable_layout);
        final CheckBox photosCheckbox = (CheckBox) mLayout.findViewById(R.id.photos_checkbox);
        final CloudDrivePreferencesManager prefsMgr =
                CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager();
        
        // Before acknowledgement, the click listeners are removed so taps on the settings area do
        // nothing while the splash covers it.
        if (!prefsMgr.isAutoSaveAcknowledged()) {
            
            // An inactive set of views.
            
            autoSaveToggleButton.setOnClickListener(null);
            // Only click listeners are cleared here; checked-change listeners set by an earlier
            // active call are left as they were.
            viewStorage.setOnClickListener(null);
            viewPhotos.setOnClickListener(null);
            videosView.setOnClickListener(null);
            videosCheckbox.setOnClickListener(null);
            photosView.setOnClickListener(null);
            photosCheckbox.setOnClickListener(null);
        } else {
            
            // An active set of views.
            
            displayViewStorageLink();
            
            // A tap on the toggle row flips the stored auto-save flag through
            // updateAutoSaveSwitch(true).
            autoSaveToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateAutoSaveSwitch(true);
                }
            });
            
            // The stored value is applied before this listener is attached, so restoring it does
            // not reach the listener below.
            photosCheckbox.setChecked(prefsMgr.shouldAutoSavePhotos());
            // Turning photos off while videos are also off turns auto save off as well, through
            // updateAutoSaveEnabled. Turning photos on asks for upload permissions and then starts
            // the auto-upload service.
            photosCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                @SuppressWarnings("synthetic-access")
                @Override
                public void onCheckedChanged(CompoundButton cb, boolean checked) {
                    prefsMgr.setAutoSavePhotos(checked);
                    updateAutoSaveEnabled();
                    updateAutoSaveSwitch(false);
                    if (checked) {
                        startAutoUploadServiceAfterPermissionCheck(AutoUploadServiceDelegate.newAutoUploadIntent(
                                getActivity(), "TogglePhotos", false));
                    }
                    MetricsHelper.recordPhotoUploadEnabled(checked);
                }
            });
            
            // Tapping the whole row acts like tapping the checkbox, but only while auto save is
            // on; performClick toggles the box and so fires the checked-change listener above.
            photosView.setOnClickListener(new View.OnClickListener() {
                
                @SuppressWarnings("synthetic-access")
                @Override
                public void onClick(View v) {
                    boolean autosaveEnabledForCurrentUser =
                            CloudDrivePreferencesManager.isAutoSaveEnabled(getActivity());
                    if (autosaveEnabledForCurrentUser) {
                        photosCheckbox.performClick();
                    }
                }
            });
            
            // Same order as for photos: the stored value is set first, then the listener is
            // attached.
            videosCheckbox.setChecked(prefsMgr.shouldAutoSaveVideos());
            // Mirrors the photos listener. For example, with photos off and auto save on,
            // unchecking videos leaves neither type selected, so updateAutoSaveEnabled flips auto
            // save off.
            videosCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                @SuppressWarnings("synthetic-access")
                @Override
                public void onCheckedChanged(CompoundButton cb, boolean checked) {
                    prefsMgr.setAutoSaveVideos(checked);
                    updateAutoSaveEnabled();
                    updateAutoSaveSwitch(false);
                    if (checked) {
                        startAutoUploadServiceAfterPermissionCheck(AutoUploadServiceDelegate.newAutoUploadIntent(
                                getActivity(), "ToggleVideos", false));
                    }
                    MetricsHelper.recordVideoUploadEnabled(checked);
                }
            });
            
            // Forwards row taps to the videos checkbox only while auto save is enabled, matching
            // the photos row.
            videosView.setOnClickListener(new View.OnClickListener() {
                
                @SuppressWarnings("synthetic-access")
                @Override
                public void onClick(View v) {
                    boolean autosaveEnabledForCurrentUser =
                            CloudDrivePreferencesManager.isAutoSaveEnabled(getActivity());
                    if (autosaveEnabledForCurrentUser) {
                        videosCheckbox.performClick();
                    }
                }
            });
            
            viewStorage.setOnClickListener(new View.OnClickListener() {
                
                @SuppressWarnings("synthetic-access")
                @Override
                public void onClick(View v) {
                    launchManageStorageWebView();
                }
            });
            
            // Opens the photos app when it is installed; otherwise it opens a store page for it,
            // choosing the store intent by whether the in-app store is available.
            viewPhotos.setOnClickListener(new View.OnClickListener() {
                
                @SuppressWarnings("synthetic-access")
                @Override
                public void onClick(View v) {
                    CloudDriveUtilities cloudDriveUtils =
                            CloudDriveLibrary.getInstance().getCloudDriveUtilities();
                    
                    if (!cloudDriveUtils.isCloudDrivePhotosAppInstalled()) {
                        if (cloudDriveUtils.isAmazonAppstoreAvailableInMShop()) {
                            launchAmazonAppStoreActivity();
                        } else {
                            launchPlayStore();
                        }
                    } else {
                        launchPhotos();
                    }
                }
            });
            
            // Show the settings layout and hide the paused layout.
            mLayout.findViewById(R.id.autosave_paused_layout).setVisibility(View.GONE);
            // The settings screen replaces the paused-locale screen that an earlier resume may
            // have shown.
            mLayout.findViewById(R.id.auto_save_settings_layout).setVisibility(View.VISIBLE);
            
            // The account check runs only for a signed-in user; checkAccountStatus adds its own
            // conditions on customer id, locale and network.
            if (CloudDriveLibrary.getInstance().getIdentityManager().signedIn()) {
                checkAccountStatus();
            }
            
            // Unsupported devices still get the full set of controls; they only see a short toast.
            if (!CloudDriveUtilities.supportsFeatureAutoSave(getActivity())) {
                Toast.makeText(
                        getActivity(),
                        getActivity().getString(R.string.adrive_lib_android_autosave_not_supported),
                        Toast.LENGTH_SHORT).show();
            }
            
            // The storage warning is hidden here; it is shown through the static displayStorageWarning method.
            mLayout.findViewById(R.id.add_storage_layout).setVisibility(View.GONE);
            
            // Refreshes the toggle image and the checkbox states without flipping the flag, and
            // also starts a progress update.
            updateAutoSaveSwitch(false);
            // Runs the first poll at once rather than after a delay; that run posts the following
            // ones itself.
            updateStatusRunnable.run();
            // The session timer started here is stopped in onPause.
            AggregatedMetricsCollector.getInstance().startSessionTimer();
        }
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mInForeground = false;
        // Cancels the pending status poll, so no poll runs while the fragment is paused.
        mHandler.removeCallbacks(updateStatusRunnable);
        
        // Batched metrics are published each time the fragment pauses.
        ForesterMetricsCollector.getInstance().publishBatchedMetrics(false);
        AggregatedMetricsCollector.getInstance().stopSessionTimer();
    }
    
    @Override
    public void onDestroy() {
        // The tracker is null when onCreateView took the interstitial path, so it is checked
        // before stopUpdate.
        if (null != mUploadProgressTracker) {
            mUploadProgressTracker.stopUpdate();
        }
        super.onDestroy();
    }
    
    /**
     * Whether the fragment is between {@link Fragment#onResume()} and {@link Fragment#onPause()}.
     */
    private static boolean mInForeground = false;
    
    /**
     * Check if the fragment is in the foreground
     * 
     * @return true if {@link Fragment#onResume()} has been called and {@link Fragment#onPause()} hasn't been called
     *         since
     */
    public static boolean isInForeground() {
        // Reads a static flag, so the answer is shared by all instances and can be read without
        // one.
        return mInForeground;
    }
    
    /**
     * Update auto save switch
     * 
     * @param toggle - true if we want to toggle the auto save settings
     * @return the current auto save value
     */
    @SuppressWarnings("synthetic-access")
    public boolean updateAutoSaveSwitch(boolean toggle) {
        // Gets its result from the stored auto-save flag. With toggle true it writes the opposite
        // value back and, when turning on, makes sure at least one media type is selected and
        // starts uploads; when turning off it clears notifications. It then refreshes the toggle
        // image and checkboxes on the view's message queue and schedules the repeating alarm
        // whenever the result is true.
        final ImageView toggleButton = (ImageView) mLayout.findViewById(R.id.auto_save_toggle_button);
        boolean autoSaveEnabled = CloudDrivePreferencesManager.isAutoSaveEnabled(getActivity());
        CloudDrivePreferencesManager prefsMgr =
                CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager();
        
        // Start uploads if we need to.
        mUploadProgressTracker.startUpdate(getActivity(), permissionsMgr);
        
        // Update the current status message.
        mUploadProgressTracker.onAutoSaveToggle(autoSaveEnabled);
        
        if (toggle) {
            // Flip the current boolean value.
            autoSaveEnabled = !autoSaveEnabled;
            prefsMgr.setIsAutoSaveEnabled(autoSaveEnabled);
            
            // Checks to see if auto-save is set to photos/videos and changes the UI if not
            if (autoSaveEnabled) {
                
                boolean isPhotosEnabled = prefsMgr.shouldAutoSavePhotos();
                boolean isVideosEnabled = prefsMgr.shouldAutoSaveVideos();
                
                // Turning auto save on with neither type selected selects both. For example, with
                // photos false and videos false, a toggle to true stores true for both and checks
                // both boxes, and checking them also fires their checked-change listeners if those
                // are attached.
                if (!(isPhotosEnabled || isVideosEnabled)) {
                    final CheckBox photosCheckBox = (CheckBox) mLayout.findViewById(R.id.photos_checkbox);
                    final CheckBox videosCheckBox = (CheckBox) mLayout.findViewById(R.id.videos_checkbox);
                    prefsMgr.setAutoSavePhotos(true);
                    prefsMgr.setAutoSaveVideos(true);
                    
                    // runOnUiThread runs the block at once when already on the UI thread and posts
                    // it otherwise.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photosCheckBox.setChecked(true);
                            videosCheckBox.setChecked(true);
                        }
                    });
                    
                }
                
                // The service is started only after the upload permission check; on denial the
                // upload state becomes paused for insufficient permissions.
                startAutoUploadServiceAfterPermissionCheck(AutoUploadServiceDelegate.newAutoUploadIntent(
                        getActivity(), "ToggleAutoSave", false));
            } else {
                // Turning auto save off clears the upload notifications using the application
                // context.
                UploadServiceDelegate.clearAllNotifications(getActivity().getApplicationContext());
            }
            
            // Update the current status message
            mUploadProgressTracker.onAutoSaveToggle(autoSaveEnabled);
            
            MetricsHelper.recordAutoSaveToggled(autoSaveEnabled);
        }
        // Copied into a final local so the posted Runnable can read the value that was finally
        // decided.
        final boolean autoSaveEnabledSaved = autoSaveEnabled;
        // The image and checkbox update is posted to the toggle view's queue, so it runs after the
        // current event; updateAutoSaveCheckboxes reads the preference at that later time.
        toggleButton.post(new Runnable() {
            
            @SuppressWarnings({"deprecation", "synthetic-access"})
            @Override
            public void run() {
                if (autoSaveEnabledSaved) {
                    // The background drawable follows the final value: on when enabled, off
                    // otherwise.
                    toggleButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_on));
                } else {
                    toggleButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_off));
                }
                updateAutoSaveCheckboxes();
            }
        });
        
        // The repeating alarm is set up on every call that ends with auto save enabled, including
        // calls with toggle false.
        if (autoSaveEnabled) {
            // Ensures the customer's photos will automatically be backed up periodically.
            RepeatingAutoSaveAlarm.setupRepeatingAlarm(getActivity().getApplicationContext());
        }
        // Returns the value after any flip, for example false when the stored value was true and
        // toggle was true.
        return autoSaveEnabled;
    }
    
    /**
     * Clears the removed-photos-app flag first, so this handling runs only once per removal. A
     * signed-out user has the activity finished; a signed-in user gets the normal settings.
     */
    private void handlePhotosAppRemoved() {
        CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().setPhotosAppRemoved(false);
        if (!CloudDriveLibrary.getInstance().getIdentityManager().signedIn()) {
            getActivity().finish();
        } else {
            resumeUploadMode();
        }
    }
    
    /**
     * Keeps the enabled flag consistent with the media choices: when auto save is on but neither
     * photos nor videos is selected, it flips the switch off. With either type selected, or with
     * auto save already off, it does nothing.
     */
    private void updateAutoSaveEnabled() {
        CloudDrivePreferencesManager prefsMgr =
                CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager();
        
        boolean autoSaveEnabled = CloudDrivePreferencesManager.isAutoSaveEnabled(getActivity());
        boolean photosEnabled = prefsMgr.shouldAutoSavePhotos();
        boolean videosEnabled = prefsMgr.shouldAutoSaveVideos();
        
        if (!(photosEnabled || videosEnabled) && autoSaveEnabled) {
            updateAutoSaveSwitch(true);
        }
    }
    
    /**
     * Enables both checkboxes and fades both rows in or out according to the stored auto-save
     * flag, so the media choices can change only while auto save is on.
     */
    private void updateAutoSaveCheckboxes() {
        boolean autoSaveEnabled = CloudDrivePreferencesManager.isAutoSaveEnabled(getActivity());
        View photosLayout = mLayout.findViewById(R.id.photos_enable_layout);
        View videosLayout = mLayout.findViewById(R.id.videos_enable_layout);
        View photosCheckbox = mLayout.findViewById(R.id.photos_checkbox);
        View videosCheckbox = mLayout.findViewById(R.id.videos_checkbox);
        
        photosCheckbox.setEnabled(autoSaveEnabled);
        videosCheckbox.setEnabled(autoSaveEnabled);
        animateViewEnabled(photosLayout, autoSaveEnabled);
        animateViewEnabled(videosLayout, autoSaveEnabled);
        
    }
    
    /**
     * Loads the enable or disable animation from the application context and keeps its end state
     * after it finishes because of setFillAfter; the animation starts on the view's next
     * message-queue turn.
     */
    private void animateViewEnabled(final View view, boolean enabled) {
        
        Animation anim;
        if (enabled) {
            anim =
                    AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                            R.anim.enable_anim);
        } else {
            anim =
                    AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                            R.anim.disable_anim);
        }
        anim.setFillAfter(true);
        final Animation animationSaved = anim;
        
        view.post(new Runnable() {
            
            @Override
            public void run() {
                view.startAnimation(animationSaved);
            }
            
        });
    }
    
    /**
     * Returns true after replacing the splash with an interstitial that leads to another app. The
     * check needs all of these: the lite build, auto save off, isSnuffyInstalled true and
     * isThisAppChinaOrJapan false. It signs the user out and is evaluated both in onCreateView and
     * in onResume.
     */
    private boolean handleSnuffyMaster() {
        boolean snuffyFound = false;
        
        if (VersionUtil.isLiteVersion()
                && !CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager()
                        .isAutoSaveEnabled()
                && CloudDriveLibrary.getInstance().getCloudDriveUtilities().isSnuffyInstalled()
                && !CloudDriveLibrary.getInstance().getCloudDriveUtilities().isThisAppChinaOrJapan()) {
                        
            // Sign-out happens as soon as the conditions hold, before the user has seen the
            // interstitial.
            CloudDriveLibrary.getInstance().getIdentityManager().signOut();
            
            // Make the title and the button visible.
            mAutoSaveSplashScreen.setVisibility(View.VISIBLE);
            mAutoSaveSettingsScreen.setVisibility(View.GONE);
            TextView title = (TextView) mAutoSaveSplashScreen.findViewById(R.id.splash_title);
            title.setText(R.string.adrive_lib_android_snuffy_interstitial_message);
            title.setVisibility(View.VISIBLE);
            TextView body = (TextView) mAutoSaveSplashScreen.findViewById(R.id.splash_body);
            // Only the title and the button stay visible on this screen; the body, image and terms
            // text are hidden.
            body.setVisibility(View.GONE);
            View image = mAutoSaveSplashScreen.findViewById(R.id.splash_phone_image);
            image.setVisibility(View.GONE);
            TextView tos = (TextView) mAutoSaveSplashScreen.findViewById(R.id.agree_with_tos_text);
            tos.setVisibility(View.GONE);
            Button openApp = (Button) mAutoSaveSplashScreen.findViewById(R.id.auto_save_ok_button);
            openApp.setText(getResources().getString(R.string.adrive_lib_android_snuffy_interstitial_button));
            openApp.setOnClickListener(new View.OnClickListener() {
                
                @SuppressWarnings("synthetic-access")
                @Override
                public void onClick(View v) {
                    Intent intent = CloudDriveLibrary.getInstance().getCloudDriveUtilities().getSnuffyHorseyIntent();
                    // The intent gets FLAG_ACTIVITY_NEW_TASK, and this activity is finished right
                    // after starting it, so the user leaves this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            
            snuffyFound = true;
        }
        
        return snuffyFound;

    }

    /**
     * Chooses between the first-use splash and the settings screen from the acknowledged flag. It
     * is also called from the account-failure dialog buttons after that flag has been reset to
     * false, which brings the splash back.
     */
    private void handleFTUE() {
        // Populate the FTUE screen, whose body text depends on the user's marketplace.
        if (mAutoSaveSplashScreen != null) {
            // Only an unacknowledged user sees the splash; an acknowledged user gets the settings
            // screen in the else branch below.
            if (!CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().isAutoSaveAcknowledged()) {
                // Make the title, body text, and the OK button visible.
                mAutoSaveSplashScreen.setVisibility(View.VISIBLE);
                mAutoSaveSettingsScreen.setVisibility(View.GONE);
                TextView title = (TextView) mAutoSaveSplashScreen.findViewById(R.id.splash_title);
                title.setText(getResources().getString(R.string.adrive_lib_android_backup_your_photos));
                title.setVisibility(View.VISIBLE);
                TextView body = (TextView) mAutoSaveSplashScreen.findViewById(R.id.splash_body);
                body.setText(marketplaceResources.getString(
                        "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_autosave_info"));
                body.setVisibility(View.VISIBLE);
                View dontShowAgain = mAutoSaveSplashScreen.findViewById(R.id.dont_show_again);
                // The dont-show-again row belongs to the photos-app splash that shares this
                // layout, so it is hidden here.
                dontShowAgain.setVisibility(View.GONE);
                TextView tos = (TextView) mAutoSaveSplashScreen.findViewById(R.id.agree_with_tos_text);
                tos.setVisibility(View.VISIBLE);
                
                Button autoSaveOk = (Button) mAutoSaveSplashScreen.findViewById(R.id.auto_save_ok_button);
                autoSaveOk.setText(getResources().getString(R.string.adrive_lib_android_ok));
                autoSaveOk.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // onAutoSaveOKClick saves the acknowledgement and enables auto save before
                        // the screens are swapped, so the settings screen appears already in its
                        // active state.
                        onAutoSaveOKClick();
                        mAutoSaveSettingsScreen.setVisibility(View.VISIBLE);
                        mAutoSaveSplashScreen.setVisibility(View.GONE);
                    }
                });
                
                MetricsHelper.recordFTUEDisplayed();
            } else {
                mAutoSaveSplashScreen.setVisibility(View.GONE);
                mAutoSaveSettingsScreen.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Reuses the splash layout to send the user to the installed photos app, and shows the
     * dont-show-again checkbox. It does nothing when the splash view was not found in the layout.
     */
    private void handleLaunchPhotosAppSplashPage() {
        if (mAutoSaveSplashScreen != null) {
            // Make the title, body text, and the OK button visible.
            mAutoSaveSplashScreen.setVisibility(View.VISIBLE);
            mAutoSaveSettingsScreen.setVisibility(View.GONE);
            TextView title = (TextView) mAutoSaveSplashScreen.findViewById(R.id.splash_title);
            title.setText(getResources().getString(R.string.adrive_lib_android_photo_backup_from_acd));
            title.setVisibility(View.VISIBLE);
            TextView body = (TextView) mAutoSaveSplashScreen.findViewById(R.id.splash_body);
            body.setText(marketplaceResources.getString(
                    "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_app_manages_backups"));
            body.setVisibility(View.VISIBLE);
            View image = mAutoSaveSplashScreen.findViewById(R.id.splash_phone_image);
            image.setVisibility(View.VISIBLE);
            TextView tos = (TextView) mAutoSaveSplashScreen.findViewById(R.id.agree_with_tos_text);
            tos.setVisibility(View.GONE);
            
            final CheckBox dontShowAgain = (CheckBox) mAutoSaveSplashScreen.findViewById(R.id.checkbox_dont_show_again);
            View checkboxContainer = mAutoSaveSplashScreen.findViewById(R.id.dont_show_again);
            checkboxContainer.setVisibility(View.VISIBLE);
            // The whole row toggles the checkbox, so taps next to the box count as well.
            checkboxContainer.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (dontShowAgain.isChecked()) {
                        dontShowAgain.setChecked(false);
                    } else {
                        dontShowAgain.setChecked(true);
                    }
                }
            });
            
            Button openApp = (Button) mAutoSaveSplashScreen.findViewById(R.id.auto_save_ok_button);
            openApp.setText(getResources().getString(R.string.adrive_lib_android_open_cdp_app));
            openApp.setOnClickListener(new View.OnClickListener() {
                
                @SuppressWarnings("synthetic-access")
                @Override
                public void onClick(View v) {
                    // Stores the inverse of the checkbox: when checked, the splash is skipped on
                    // later resumes and onResume launches the photos app directly.
                    if (dontShowAgain.isChecked()) {
                        CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().setShouldShowLaunchPhotosAppSplashPage(false);
                    } else {
                        CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().setShouldShowLaunchPhotosAppSplashPage(true);
                    }
                    
                    // launchPhotos finishes this activity whether or not the launch succeeds.
                    launchPhotos();
                }
            });
            
            MetricsHelper.recordLaunchPhotosAppSplashDisplayed();
        }
    }
    
    /**
     * Appends the terms-of-use text to the agreement sentence and makes only that appended part
     * clickable and recolored. Tapping it opens a dialog that shows the terms in a WebView with a
     * spinner that hides itself when the page finishes loading.
     */
    @SuppressWarnings("synthetic-access")
    private void setTOULink() {
        //@formatter:off
        TextView tosAgreeText = (TextView) mLayout.findViewById(R.id.agree_with_tos_text);
        CharSequence touText = getText(R.string.adrive_lib_android_terms_of_use);
        CharSequence fullText = marketplaceResources.getText(
                "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_tos_agree_statement") 
                + " " + touText;
        SpannableString content = new SpannableString(fullText);
        // The span starts where the terms text begins. For example, with a 20-character agreement
        // sentence and a 12-character terms text, fullText is 20 + 1 + 12 = 33 characters long,
        // touStart is 21, and the span covers characters 21 to 33.
        int touStart = fullText.length() - touText.length();
        content.setSpan(new ClickableSpan() {
            
            @Override
            public void onClick(View touLink) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setCancelable(true);
                
                final ProgressBar spinner = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
                
                WebView wv = new WebView(getActivity());
                // Set the width and height of the web view
                wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Set the webview to navigate on the same webview
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        spinner.setVisibility(View.GONE);
                    }
                });
                // Load the terms of use URL
                wv.loadUrl("https://www.amazon.com/cd/tou/flagpage");
                
                // Create a layout to render the webview and progress spinner
                RelativeLayout rl = new RelativeLayout(getActivity());
                rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Add the webview and progressbar spinner to the layout
                rl.addView(wv);
                // The spinner is added after the WebView, so it is drawn on top of it.
                rl.addView(spinner);
                
                // Center the progress spinner
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) spinner.getLayoutParams();
                // getLayoutParams returns RelativeLayout.LayoutParams only because addView has
                // already given the spinner default params from its RelativeLayout parent; the
                // cast depends on this order.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                spinner.setLayoutParams(layoutParams);
                alert.setView(rl);
                
                alert.setPositiveButton(getActivity().getResources().getString(R.string.adrive_lib_android_close),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                
                alert.show();
                MetricsHelper.recordTOUShown();
            }
            
        }, touStart, fullText.length(), 0 /* flags */);
        
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.amznDarkGrey)), touStart,
                        fullText.length(), 0 /* flags */);
        
        tosAgreeText.setText(content);
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        tosAgreeText.setMovementMethod(LinkMovementMethod.getInstance());
        //@formatter:on
    }
    
    /**
     * Handles what occurs when the "Ok" button is clicked. Saves the customer's TOS acceptance and auto-save toggle
     * settings and renders the customer's auto save settings screen and toggle button which reflect their new settings.
     */
    public void onAutoSaveOKClick() {
        // Records acknowledgement and enables auto save before the switch is refreshed, so
        // updateAutoSaveSwitch(false) shows the on state and sets up the alarm. The current
        // marketplace domain is saved, and resumeUploadMode then wires the controls because the
        // acknowledged check now passes.
        CloudDrivePreferencesManager prefsMgr = CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager();
        prefsMgr.setAutoSaveAcknowledged(true);
        prefsMgr.setIsAutoSaveEnabled(true);
        CloudDriveLibrary.getInstance().getIdentityManager().signIn();
        updateAutoSaveSwitch(false);
        startAutoUploadServiceAfterPermissionCheck(AutoUploadServiceDelegate.newAutoUploadIntent(
                getActivity(), "EnableAtFTUE", false));
        prefsMgr.setCurrentMarketplaceDomain(
                CloudDriveLibrary.getInstance().getCloudDriveUtilities().getCurrentMarketplaceDomain());
        MetricsHelper.recordTOUAccepted();
        resumeUploadMode();
    }
    
    /**
     * Open the manage storage screen.
     */
    @SuppressWarnings("synthetic-access")
    private void launchManageStorageWebView() {
        // The activity class comes from the library singleton.
        Intent i = new Intent(getActivity(), CloudDriveLibrary.getInstance().getManageStorageClass());
        getActivity().startActivity(i);
        // Setting this flag makes later SHOW_VIEW_STORAGE_LINK messages show the storage details
        // whatever the account and domain checks would say.
        CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().setMShopWebViewInitialized(true);
        MetricsHelper.recordManageStorageResumed();
    }
    
    /**
     * Launches the Cloud Drive Photos app and finishes the activity.
     */
    private void launchPhotos() {
        // When the package has no launch intent the lookup returns null, so putExtra throws and
        // the catch absorbs the exception; the finally block finishes the activity in every case.
        try {
            Intent appStartIntent =
                    getActivity().getPackageManager().getLaunchIntentForPackage(
                            "com.amazon.clouddrive.photos");
            // Marks the launch with a boolean extra that the receiving app can read.
            appStartIntent.putExtra("isMShopIntent", true);
            getActivity().startActivity(appStartIntent);
            MetricsHelper.recordPhotosAppLaunched();
        } catch (Exception e) {
            // do nothing
        } finally {
            getActivity().finish();
        }
    }
    
    /**
     * Launches the Amazon Appstore in the Cloud Drive Photos app detail page.
     */
    private void launchAmazonAppStoreActivity() {
        // When no activity can handle the store URI, the error is logged and nothing else happens.
        try {
            getActivity().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri
                            .parse("amzn://apps/android?asin=B00A11AN6O")));
            MetricsHelper.recordAmazonStoreLaunched();
        } catch (ActivityNotFoundException e) {
            Log.e(CloudDriveUploadFragment.class.getSimpleName(),
                    "Could not launch Cloud Drive Photos app detail page", e);
        }
    }
    
    /**
     * Launches the Play Store in the Cloud Drive Photos app detail page.
     */
    private void launchPlayStore() {
        // Opens the store details page through ACTION_VIEW; if no activity can handle it, the
        // error is logged.
        try {
            getActivity().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id=com.amazon.clouddrive.photos")));
        } catch (ActivityNotFoundException e) {
            Log.e(CloudDriveUploadFragment.class.getSimpleName(),
                    "Cannot open Play Store - not installed!");
            Log.e(CloudDriveUploadFragment.class.getSimpleName(),
                    "Could not launch Cloud Drive Photos app detail page", e);
        }
    }
    
    /**
     * Returns true only when there is an active network and it reports itself as connected; with
     * no active network the result is false.
     */
    private boolean isNetworkConnectionAvailable() {
        ConnectivityManager cm = null;
        
        cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        
        return false;
        
    }

    /**
     * Starts a background account check only when no customer id is stored (null or empty), auto
     * save is not paused for the locale, and a network connection is up. Success does nothing, and
     * failure hands off to handleAccountStatusFailure.
     */
    private void checkAccountStatus() {
        
        String customerId =
                CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().getCustomerId();
        if ((customerId == null || customerId.length() <= 0)
                && !CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager()
                        .getAutoSavePausedLocale() && isNetworkConnectionAvailable()) {
            AccountStatusChecker accountChecker =
                    new AccountStatusChecker(getActivity().getApplicationContext(),
                            new AccountStatusChecker.AccountStatusCheckerCallback() {
                                
                                @Override
                                public void onSuccess() {
                                
                                }
                                
                                @Override
                                public void onFailure() {
                                    handleAccountStatusFailure();
                                    
                                }
                            });
            accountChecker.start();
        }
    }
    
    /**
     * Called from the account checker's failure callback, possibly off the UI thread, so the work
     * is posted to the UI thread; the activity null check skips it when the fragment is detached.
     */
    private void handleAccountStatusFailure() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    
                    // Resetting the acknowledgement makes the handleFTUE calls in the dialog
                    // buttons show the splash again.
                    CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager()
                            .setAutoSaveAcknowledged(false);
                    CloudDriveLibrary.getInstance().getTransferStateManager()
                            .cancelUploads(getActivity().getApplicationContext());
                    // Passing the current flag as toggle turns auto save off when it is on: true
                    // becomes false. When it is already off, toggle is false and only the display
                    // is refreshed.
                    updateAutoSaveSwitch(CloudDrivePreferencesManager.isAutoSaveEnabled(getActivity()));
                    
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                    
                    // The dialog cannot be cancelled, so the user must press a button, and every
                    // button calls handleFTUE.
                    dialogBuilder.setCancelable(false);
                    // The kill-switch status decides the dialog: with it set, a single OK button;
                    // otherwise an error message with a help button that also opens a help page
                    // and a cancel button.
                    if (CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager()
                            .getKillSwitchStatus()) {
                        dialogBuilder
                                .setMessage(
                                        getActivity().getString(
                                                R.string.adrive_lib_android_killswitch_message))
                                .setPositiveButton(R.string.adrive_lib_android_ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                handleFTUE();
                                                dialog.dismiss();
                                            }
                                        });
                        
                    } else {
                        
                        dialogBuilder
                                .setMessage(
                                        getActivity().getString(
                                                R.string.adrive_lib_android_account_status_error_message))
                                .setNegativeButton(
                                        getActivity().getString(
                                                R.string.adrive_lib_android_account_status_help_text),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                handleFTUE();
                                                dialog.dismiss();
                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse("http://www.amazon.com/help"));
                                                getActivity().startActivity(i);
                                            }
                                        })
                                .setPositiveButton(
                                        getActivity().getString(
                                                R.string.adrive_lib_android_cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                handleFTUE();
                                                dialog.dismiss();
                                            }
                                        });
                        
                    }
                    
                    AlertDialog dialog = dialogBuilder.create();
                    dialog.show();
                    // The message view exists only after show, so centering its text has to come
                    // after the dialog is shown.
                    TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                    messageText.setGravity(Gravity.CENTER);
                }
            });
        }
    }
    
    /**
     * Package-private hook that passes permission request results to permissionsMgr, the same
     * manager used by startAutoUploadServiceAfterPermissionCheck.
     */
    void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionsMgr.onPermissionsResult(requestCode, permissions, grantResults);
    }
    
    /**
     * Start auto upload service after ensure the user has granted adequate permissions.
     * 
     * @param launchIntent The intent with which to start the auto upload service.
     */
    private void startAutoUploadServiceAfterPermissionCheck(final Intent launchIntent) {
        // The activity is captured when the check begins, so the granted callback starts the
        // service on that activity even if the fragment later detaches.
        final Activity activity = this.getActivity();
                
        permissionsMgr.checkPermissionsAndRunOperation(
                ActivityPermissionsManager.PermissionCategory.CATEGORY_UPLOAD_PERMISSIONS,
                new PermissionsDependentOperation() {
                    
                    @Override
                    public void onPermissionsGranted() {
                        activity.startService(launchIntent);
                    }
                    
                    @Override
                    public void onPermissionsDenied() {
                        // On denial no service starts, and the transfer state records that uploads
                        // are paused for insufficient permissions.
                        TransferStateManager transferStateMgr = CloudDriveLibrary.getInstance().getTransferStateManager();
                        transferStateMgr.setUploadState(
                                TransferStateManager.TransferState.PAUSED_INSUFFICIENT_PERMISSIONS);
                    }
                    
                });
    }

    /**
     * Display a storage warning message used to alert the user that their storage is near its limit or at its limit.
     * 
     * @param isStorageFull <code>true</code> if the user is out of storage. <code>false</code> if the user is nearing
     *            their storage limit.
     */
    public static void displayStorageWarning(boolean isStorageFull) {
        // A no-op until some instance has run onCreate. It is safe to call from any thread because
        // the message is handled on the handler's thread, and it is dropped there if the fragment
        // is not visible.
        if (sStorageHandler != null) {
            sStorageHandler.sendEmptyMessage(isStorageFull ? STORAGE_FULL_WARNING : LOW_STORAGE_WARNING);
        }
    }

    /**
     * Display the link to view the user's storage details.
     */
    public static void displayViewStorageLink() {
        // Posts the message that decides whether the storage-details link is shown. Like the
        // warning, it does nothing before the handler exists and is dropped while the fragment is
        // not visible.
        if (sStorageHandler != null) {
            sStorageHandler.sendEmptyMessage(SHOW_VIEW_STORAGE_LINK);
        }
    }
    
}
