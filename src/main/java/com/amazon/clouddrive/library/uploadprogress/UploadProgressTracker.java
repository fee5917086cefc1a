/*
 * Drives an activity's upload-status area from transfer-state and auto-upload callbacks, switching
 * between an information panel (auto-save status and last check or upload time) and a progress
 * panel (percentage, saved and queued counts, or a pause/error message). startUpdate must run
 * first: it builds three Handlers, registers the tracker as a listener and posts the current
 * state, while stopUpdate clears the activity reference and unregisters. Callbacks never touch
 * views themselves; they post Messages whose handling methods read the activity through the shared
 * weak reference and change views inside runOnUiThread. Every UI method returns early once that
 * reference is cleared or its activity collected, so queued messages become no-ops after
 * stopUpdate. FormattedDate and Progress are small holders for date text and per-update counts.
 */
package com.amazon.clouddrive.library.uploadprogress;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.CloudDrivePreferencesManager;
import com.amazon.clouddrive.library.database.UploadsHelper;
import com.amazon.clouddrive.library.permissions.ActivityPermissionsManager;
import com.amazon.clouddrive.library.permissions.PermissionsDependentOperation;
import com.amazon.clouddrive.library.permissions.UploadPermissions;
import com.amazon.clouddrive.library.service.AutoUploadServiceDelegate;
import com.amazon.clouddrive.library.service.AutoUploadServiceDelegate.AutoUploadListener;
import com.amazon.clouddrive.library.service.AutoUploadServiceProxy;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager.TransferState;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager.TransferStateInfo;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager.TransferStateListener;
import com.amazon.clouddrive.uploadlibrary.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements both listener interfaces so a single instance receives upload state changes,
 * byte-level progress, auto-save toggles and last-checked-time updates, and turns each into
 * handler messages.
 */
public class UploadProgressTracker implements AutoUploadListener, TransferStateListener {

    // UI Handler related constants
    private static final int UPDATE_UPLOAD_VIEWS = 0;
    /**
     * Codes 0 to 2 go to mUpdateUploadViewsHandler, 3 to mUpdateUploadInformationViewHandler and 4
     * to 7 to mUpdateUploadProgressViewHandler; removeMessages works per handler, so each code
     * only has to be distinct among the codes sent to its own handler.
     */
    private static final int SHOW_UPLOAD_INFORMATION_VIEW = 1;
    private static final int SHOW_UPLOAD_PROGRESS_VIEW = 2;
    private static final int UPDATE_UPLOAD_INFORMATION_VIEW = 3;
    /**
     * Restores the progress header and bar after an error without resetting the progress value.
     */
    private static final int UPDATE_UPLOAD_PROGRESS_VIEW_STATUS_START_UPLOAD = 4;
    private static final int UPDATE_UPLOAD_PROGRESS_VIEW_SHOW_PROGRESS = 5;
    private static final int UPDATE_UPLOAD_PROGRESS_VIEW_SHOW_ERROR = 6;
    /**
     * Handled the same way as SHOW_ERROR, but a separate code lets the kill-switch path and
     * updateViews post it on its own; handling either one removes pending messages of the other.
     */
    private static final int UPDATE_UPLOAD_PROGRESS_KILL_SWITCH = 7;

    // We should ask for upload permissions only once.
    private boolean haveAlreadyRequestedUploadPermissions;

    /**
     * All three are null until startUpdate calls setLayoutHandlers, so listener callbacks and
     * onAutoSaveToggle depend on startUpdate having run. Each is created with the no-argument
     * constructor and so runs on the looper of the thread that called startUpdate.
     */
    private Handler mUpdateUploadViewsHandler;
    private Handler mUpdateUploadInformationViewHandler;
    private Handler mUpdateUploadProgressViewHandler;

    /**
     * Set in startUpdate; also used by the permission-denied callback in onAutoSaveToggle to
     * record the paused state.
     */
    private TransferStateManager transferStateMgr;
    /**
     * Created fresh on each startUpdate; onAutoSaveToggle asks it whether upload permissions are
     * already granted before starting the service.
     */
    private UploadPermissions uploadPermissions;
    /**
     * Supplied by the caller of startUpdate and used only when auto save is switched on without
     * the needed permissions.
     */
    private ActivityPermissionsManager permissionsMgr;

    /**
     * Holds the activity weakly so the tracker does not keep it alive; set to null by stopUpdate,
     * which every UI method checks before the weak get.
     */
    private WeakReference<Activity> mainActivity;

    /**
     * Builds the three handlers. Each handler cancels its own conflicting pending messages before
     * acting, so when several state changes pile up, the newest one decides what the user sees.
     */
    @SuppressLint("HandlerLeak")
    private void setLayoutHandlers() {
        // Decides which of the two panels is visible and turns a TransferState into further
        // messages via updateViews.
        mUpdateUploadViewsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SHOW_UPLOAD_INFORMATION_VIEW:
                        // Drops a progress-view switch that is still queued, so IN_PROGRESS
                        // followed quickly by NONE_QUEUED ends on the information panel instead of
                        // flipping back.
                        removeMessages(SHOW_UPLOAD_PROGRESS_VIEW);
                        // Resets the hidden progress bar to zero while no upload is running, so
                        // the next upload starts from an empty bar.
                        initUploadProgressView(true);
                        showUploadInformationView();
                        // The information texts are refreshed through their own handler, so they
                        // are rebuilt after the panel switch has been queued.
                        mUpdateUploadInformationViewHandler
                                .sendEmptyMessage(UPDATE_UPLOAD_INFORMATION_VIEW);
                        break;
                    case SHOW_UPLOAD_PROGRESS_VIEW:
                        removeMessages(SHOW_UPLOAD_INFORMATION_VIEW);
                        showUploadProgressView();
                        break;
                    case UPDATE_UPLOAD_VIEWS:
                        // The sender always stores a TransferState in obj; updateViews compares it
                        // with enum constants, so a null state falls through to its error branch.
                        TransferState state = (TransferState) msg.obj;
                        updateViews(state);
                        break;
                }
            }
        };

        // Has a single job: rebuilding the information panel's header and description from
        // preferences and the uploads database.
        mUpdateUploadInformationViewHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_UPLOAD_INFORMATION_VIEW:
                        updateUploadInformationView();
                        break;
                }
            }
        };

        // Fills the progress panel: upload start, byte progress, or an error or kill-switch
        // message.
        mUpdateUploadProgressViewHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_UPLOAD_PROGRESS_VIEW_STATUS_START_UPLOAD:
                        // false keeps the current progress value and only restores the header text
                        // and bar visibility.
                        initUploadProgressView(false);
                        break;
                    case UPDATE_UPLOAD_PROGRESS_VIEW_SHOW_ERROR:
                        // Drops queued progress updates so one queued before the error cannot make
                        // the status description visible again after the error has hidden it.
                        removeMessages(UPDATE_UPLOAD_PROGRESS_VIEW_SHOW_PROGRESS);
                        removeMessages(UPDATE_UPLOAD_PROGRESS_KILL_SWITCH);
                        // May be null when getUploadErrorMessage found no activity;
                        // updateUploadProgressViewOnError then changes nothing.
                        String errorString = (String) msg.obj;
                        updateUploadProgressViewOnError(errorString);
                        break;
                    case UPDATE_UPLOAD_PROGRESS_KILL_SWITCH:
                        removeMessages(UPDATE_UPLOAD_PROGRESS_VIEW_SHOW_PROGRESS);
                        removeMessages(UPDATE_UPLOAD_PROGRESS_VIEW_SHOW_ERROR);
                        String killSwitchErrorString = (String) msg.obj;
                        updateUploadProgressViewOnError(killSwitchErrorString);
                        break;
                    case UPDATE_UPLOAD_PROGRESS_VIEW_SHOW_PROGRESS:
                        // A fresh progress update supersedes any error or kill-switch message
                        // still waiting in the queue.
                        removeMessages(UPDATE_UPLOAD_PROGRESS_VIEW_SHOW_ERROR);
                        removeMessages(UPDATE_UPLOAD_PROGRESS_KILL_SWITCH);
                        Progress progress = (Progress) msg.obj;
                        // Progress is always set by onCurrentItemUploadProgressChange, but the
                        // check protects against a message sent without obj.
                        if (progress != null) {
                            updateUploadProgressViewOnProgress(progress.progress,
                                    progress.currentItem,
                                    progress.totalItemsLeft);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Start tracking and updating the upload progress UI for the given activity.
     *
     * @param activity
     * the {@link Activity}
     * @param permissionsMgr
     * Permissions manager used to request permissions.
     */
    public void startUpdate(Activity activity, ActivityPermissionsManager permissionsMgr) {
        // Looks the manager up from the library singleton on every start instead of caching it
        // across stop and start.
        transferStateMgr = CloudDriveLibrary.getInstance().getTransferStateManager();
        // The state is read before the tracker registers itself; it is posted at the end so the
        // views match the current state even if no change follows.
        TransferStateInfo uploadState = transferStateMgr.getUploadStateInfo();
        // Only a weak reference is stored, so an activity that is destroyed without stopUpdate
        // does not leak through this tracker.
        mainActivity = new WeakReference<>(activity);
        this.permissionsMgr = permissionsMgr;
        uploadPermissions = new UploadPermissions();

        // Handlers are rebuilt on every start; messages already queued on the previous instances
        // still run and call the same outer methods.
        setLayoutHandlers();

        // Setting itself as the transfer state listener and move on.
        transferStateMgr.removeListener(this);
        transferStateMgr.addListener(this);
        // The auto-upload listener is registered only while auto save is on;
        // onAutoSaveToggle(true) registers it later when the user turns it on.
        if (CloudDrivePreferencesManager.isAutoSaveEnabled(activity)) {
            AutoUploadServiceDelegate.unregisterListener(this);
            AutoUploadServiceDelegate.registerListener(this);
        }

        // Force an update of the upload view with the current upload state.
        Message msg = new Message();
        // Feeds the snapshot through the same path as onTransferStateChange, so the first render
        // follows the same rules as later updates.
        msg.what = UPDATE_UPLOAD_VIEWS;
        msg.obj = uploadState.getState();
        mUpdateUploadViewsHandler.sendMessage(msg);
    }

    /**
     * Stop updating the upload views with details of latest transfer advancement.
     */
    public void stopUpdate() {
        // Once this is null, every queued handler message finds no activity and returns without
        // touching views.
        mainActivity = null;
        CloudDriveLibrary.getInstance().getTransferStateManager().removeListener(this);

        // Unregisters without checking, including when startUpdate never registered because auto
        // save was off.
        AutoUploadServiceDelegate.unregisterListener(this);
    }

    /**
     * Show Upload Information View - seen when Auto Save Setting is OFF or when there is no upload
     * in progress. Displays information regarding information for auto save setting and when we
     * last checked the uploaded content. Also hides the upload progress view.
     */
    private void showUploadInformationView() {
        if (mainActivity == null) return;
        final Activity activity = mainActivity.get();
        if (activity == null) return;

        // Checks the uploads database again at display time, so a NONE_QUEUED or CANCELING state
        // does not hide uploads that are still recorded as running.
        if (UploadsHelper.areUploadsInProgress(activity.getApplicationContext())) {
            // Uploads are running, so show the progress view instead.
            showUploadProgressView();
        } else {
            // View changes run on the activity's UI thread whatever looper delivered the message.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both views are null-checked, so layouts without one of the panels still
                    // work; only visibility changes here.
                    View uploadInfoView = activity.findViewById(R.id.upload_information_layout);
                    if (uploadInfoView != null) {
                        uploadInfoView.setVisibility(View.VISIBLE);
                    }

                    View uploadProgressView = activity.findViewById(R.id.upload_progress_layout);
                    if (uploadProgressView != null) {
                        uploadProgressView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Show Upload Progress View - seen either when there is error condition in upload flow
     * or when there is an upload in progress. Shows upload progress or error message.
     * Also hides the upload information view.
     */
    private void showUploadProgressView() {
        if (mainActivity == null) return;
        final Activity activity = mainActivity.get();
        if (activity == null) return;

        // Mirror of the information-panel branch: the information panel is hidden and the progress
        // panel shown, with no database check.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View uploadInfoView = activity.findViewById(R.id.upload_information_layout);
                if (uploadInfoView != null) {
                    uploadInfoView.setVisibility(View.GONE);
                }

                View uploadProgressView = activity.findViewById(R.id.upload_progress_layout);
                if (uploadProgressView != null) {
                    uploadProgressView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Update information view with
     * -- heading of number of photos saved or a generic text depending on various cases, and
     * -- a description line telling when the last check/upload happened [if a prior check/upload
     *    happened].
     */
    public void updateUploadInformationView() {
        // Public so a caller can refresh the panel directly, not only through the handler; it uses
        // the same activity guard as the other UI methods.
        if (mainActivity == null) return;
        final Activity activity = mainActivity.get();
        if (activity == null) return;
        // If uploads are in progress, show progress bar instead.
        if (UploadsHelper.areUploadsInProgress(activity.getApplicationContext())) {
            showUploadProgressView();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Get header text.
                    String headerString;
                    // Computed once and used for both the header choice and the description line;
                    // null means no stored time or no activity.
                    String lastUploadTimeString = prepareLastCheckedString();
                    if (CloudDrivePreferencesManager.isAutoSaveEnabled(activity)) {
                        // If lastUploadTime is null, means no upload check/upload has occurred.
                        // So the general "auto save on" text.
                        if (lastUploadTimeString == null) {
                            headerString = activity.getResources().getString(R.string.adrive_lib_android_upload_information_header_autosave_on);
                        } else {
                            // Only reached when auto save is on and a time was recorded; the count
                            // comes from the uploads database.
                            long savedItemsNum = UploadsHelper.getNumberOfPhotosSaved();
                            // Exactly one item uses its own resource; any other count, zero
                            // included, goes through the format string with the number, e.g. 12
                            // gives the "x saved" text with 12.
                            if (savedItemsNum == 1) {
                                headerString = activity.getResources().getString(R.string.adrive_lib_android_upload_information_header_1_saved);
                            } else {
                                headerString = activity.getResources().getString(R.string.adrive_lib_android_upload_information_header_x_saved, savedItemsNum);
                            }
                        }
                    } else {
                        // With auto save off the header ignores the saved count and the last time
                        // entirely.
                        headerString = activity.getResources().getString(R.string.adrive_lib_android_upload_information_header_autosave_off);
                    }
                    TextView headerView = (TextView) activity.findViewById(R.id.upload_information_header);
                    if (headerView != null) {
                        headerView.setText(headerString);
                    }

                    // Get description text.
                    TextView descView = (TextView) activity.findViewById(R.id.upload_information_desc);
                    if (descView != null) {
                        // With no recorded time the description is removed from the layout instead
                        // of being left blank.
                        if (lastUploadTimeString == null) {
                            descView.setVisibility(View.GONE);
                        } else {
                            descView.setVisibility(View.VISIBLE);
                            descView.setText(lastUploadTimeString);
                        }
                    }
                }
            });
        }
    }

    /**
     * Show and reset upload information view text and progress bar.
     * @param isResetProgress - if true, the progress view is reset unless there is an upload in
     *                          progress.
     */
    private void initUploadProgressView(final boolean isResetProgress) {
        if (mainActivity == null) return;
        final Activity activity = mainActivity.get();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The kill switch overrides normal initialisation: instead of the uploading
                // header, a kill-switch message is posted, which later also cancels any pending
                // progress updates.
                if(CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().getKillSwitchStatus()) {
                    Message m = new Message();
                    m.what = UPDATE_UPLOAD_PROGRESS_KILL_SWITCH;
                    m.obj = getUploadErrorMessage(TransferState.PAUSED_KILL_SWITCH);
                    mUpdateUploadProgressViewHandler.sendMessage(m);
                } else {
                    // The header is reset to the uploading text because an earlier error may have
                    // replaced it.
                    String headerString = activity.getResources().getString
                            (R.string.adrive_lib_android_uploading_short_text);
                    TextView headerView = (TextView) activity.findViewById(R.id.upload_progress_bar_status_header);
                    if (headerView != null) {
                        headerView.setText(headerString);
                    }

                    ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.upload_progress_bar);
                    if (progressBar != null) {
                        // Makes the bar visible again, since updateUploadProgressViewOnError sets
                        // it INVISIBLE.
                        progressBar.setVisibility(View.VISIBLE);
                        // Reset the progress only if explicitly called.
                        if (isResetProgress) {
                            // Progress is reset only when nothing is uploading, so returning to
                            // the screen mid-upload keeps the bar where it was.
                            if (!UploadsHelper.areUploadsInProgress(activity.getApplicationContext())) {
                                // Zeroing the bar also hides the status description, which
                                // updateUploadProgressViewOnProgress shows again on the next
                                // update.
                                progressBar.setProgress(0);
                                View uploadProgressView = activity.findViewById(R.id.upload_progress_bar_status_desc);
                                if (uploadProgressView != null) {
                                    uploadProgressView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * @return the time stored under the given preference key.
     */
    private long getLastUploadTime(Context context, String key) {
        // Returns 0 when the key is missing; callers treat 0 as no recorded time. Values are
        // stored in seconds, as prepareLastCheckedString multiplies them by 1000.
        return context.getSharedPreferences("CDUploadLibSharedPrefs",
                Context.MODE_PRIVATE).getLong(key, 0);
    }

    /**
     * @return the last time that an upload request was issued to app.
     */
    private long getLastUploadTime(Context context) {
        // Reads the same preference file as the keyed overload.
        SharedPreferences settings = context.getSharedPreferences("CDUploadLibSharedPrefs", Context.MODE_PRIVATE);
        long last_photo_request_time = settings.getLong("auto_upload_last_photo_request_time", 0);
        long last_video_request_time = settings.getLong("auto_upload_last_video_request_time", 0);
        // Takes whichever request is newer: a photo time of 100 and a video time of 250 give 250,
        // and both missing gives 0.
        return Math.max(last_photo_request_time ,last_video_request_time); /* return the time of the latest request */
    }

    /**
     * @return the string to be displayed depending upon when the check for upload was done (today,
     *         yesterday or another day). Will return null for no check/ upload.
     */
    private String prepareLastCheckedString() {
        // Returns null without an activity, which callers treat like no recorded time.
        if(mainActivity == null) return null;
        final Activity activity = mainActivity.get();
        if(activity == null) return null;

        String dateTimeString = null;
        long prevUploadTimeEpoch = 0;
        boolean isAutoSaveEnabled = CloudDrivePreferencesManager.isAutoSaveEnabled(activity);
        if(isAutoSaveEnabled) {
            // If AutoSave is on, take the latest photo or video request time. If there is none,
            // fall back on the photo request time.
            prevUploadTimeEpoch = getLastUploadTime(activity);
            if (prevUploadTimeEpoch == 0) {
                prevUploadTimeEpoch = getLastUploadTime(activity, "auto_upload_last_photo_request_time");
            }
        } else {
            // If AutoSave is off, use the time of the last completed upload.
            prevUploadTimeEpoch = getLastUploadTime(activity, "last_upload_completed_time");

        }
        // A zero time means nothing was recorded, so null is returned and callers hide the
        // description.
        if(prevUploadTimeEpoch != 0) {
            // Converts stored seconds to milliseconds, e.g. 86400 becomes 86,400,000.
            FormattedDate lastUploadDate = new FormattedDate(prevUploadTimeEpoch*1000);
            // Today and yesterday pass only the time of day to the resource; other days also pass
            // month and day.
            if (lastUploadDate.isToday()) {
                int checkedTodayResourceId;
                // With AutoSave on it was a check, otherwise it was an upload.
                if(isAutoSaveEnabled) {
                    checkedTodayResourceId = R.string.adrive_lib_android_upload_information_desc_checked_today;
                } else {
                    checkedTodayResourceId = R.string.adrive_lib_android_upload_information_desc_uploaded_today;
                }
                dateTimeString = activity.getResources().getString(checkedTodayResourceId,
                        lastUploadDate.hoursMinutes);
            } else if (lastUploadDate.isYesterday()) {
                int checkedYesterdayResourceId;
                // With AutoSave on it was a check, otherwise it was an upload.
                if(isAutoSaveEnabled) {
                    checkedYesterdayResourceId = R.string.adrive_lib_android_upload_information_desc_checked_yesterday;
                } else {
                    checkedYesterdayResourceId = R.string.adrive_lib_android_upload_information_desc_uploaded_yesterday;
                }
                dateTimeString = activity.getResources().getString(checkedYesterdayResourceId,
                        lastUploadDate.hoursMinutes);
            } else {
                int checkedOtherDayResourceId;
                // With AutoSave on it was a check, otherwise it was an upload.
                if(isAutoSaveEnabled) {
                    checkedOtherDayResourceId = R.string.adrive_lib_android_upload_information_desc_checked_other_day;
                } else {
                    checkedOtherDayResourceId = R.string.adrive_lib_android_upload_information_desc_uploaded_other_day;
                }
                // Arguments are the month abbreviation, the day of month and the time, for example
                // "Mar", 5 and "3:07 PM", in the order the resource expects.
                dateTimeString = activity.getResources().getString(checkedOtherDayResourceId,
                        lastUploadDate.monthText, lastUploadDate.monthDay, lastUploadDate.hoursMinutes);
            }
        }
        return dateTimeString;
    }

    /**
     * Updates the views with correct information based on {@link TransferStateInfo} state.
     * @param uploadState the current upload state
     */
    private void updateViews(TransferState uploadState) {
        // When nothing is queued or uploads are being canceled.
        if (uploadState == TransferState.NONE_QUEUED
                || uploadState == TransferState.CANCELING) {
            // Nothing queued and canceling both go back to the information panel, which itself
            // falls back to the progress panel if the database still shows uploads.
            mUpdateUploadViewsHandler.sendEmptyMessage(SHOW_UPLOAD_INFORMATION_VIEW);
        }
        // When there is an active upload.
        else if (uploadState == TransferState.IN_PROGRESS
                || uploadState == TransferState.PREPARING) {
            // Two messages on two handlers: the first shows the panel, the second restores the
            // uploading header and bar without resetting progress.
            mUpdateUploadViewsHandler.sendEmptyMessage(SHOW_UPLOAD_PROGRESS_VIEW);
            mUpdateUploadProgressViewHandler
                    .sendEmptyMessage(UPDATE_UPLOAD_PROGRESS_VIEW_STATUS_START_UPLOAD);
        }
        // When the upload is paused.
        else {
            // Every other state, each PAUSED_* value and a null state included, shows the progress
            // panel with an error text.
            mUpdateUploadViewsHandler.sendEmptyMessage(SHOW_UPLOAD_PROGRESS_VIEW);
            Message m = new Message();
            // The kill switch has its own message code; all other paused states share SHOW_ERROR.
            if (uploadState == TransferState.PAUSED_KILL_SWITCH) {
                m.what = UPDATE_UPLOAD_PROGRESS_KILL_SWITCH;
            } else {
                m.what = UPDATE_UPLOAD_PROGRESS_VIEW_SHOW_ERROR;
            }
            // The text is looked up now, on the handler's thread, and may be null if the activity
            // is gone.
            m.obj = getUploadErrorMessage(uploadState);
            mUpdateUploadProgressViewHandler.sendMessage(m);
        }
    }

    /**
     * Maps a paused state to its user-visible text; returns null when no activity is available to
     * read resources from.
     */
    private String getUploadErrorMessage(final TransferState uploadState) {
        if(mainActivity == null) return null;
        final Activity activity = mainActivity.get();
        if(activity == null) return null;

        String errorMsg = null;
        switch (uploadState) {
            case PAUSED_WIFI:
                errorMsg = activity.getResources().getString
                        (R.string.adrive_lib_android_upload_error_no_wifi_desc);
                break;
            case PAUSED_LOW_BATTERY:
                errorMsg = activity.getResources().getString
                        (R.string.adrive_lib_android_upload_error_low_battery_desc);
                break;
            case PAUSED_STORAGE_FULL: {
                CloudDrivePreferencesManager prefs = CloudDriveLibrary.getInstance()
                        .getCloudDrivePreferencesManager();
                // 1 marks a Prime storage user.
                if (prefs.getPrefetchedUserPrimeStatusDetail() == 1) {
                    errorMsg = activity.getResources().getString
                            (R.string.adrive_lib_android_upload_error_prime_storage_full_desc);
                } else {
                    errorMsg = activity.getResources().getString
                            (R.string.adrive_lib_android_upload_error_storage_full_desc);
                }
                break;
            }
            case PAUSED_CONNECTION:
                errorMsg = activity.getResources().getString
                        (R.string.adrive_lib_android_upload_error_no_network_desc);
                break;
            // Transient errors show two resource strings joined by the platform line separator, so
            // the header wraps onto two lines.
            case PAUSED_TRANSIENT_ERRORS:
                errorMsg = activity.getResources().getString
                        (R.string.adrive_lib_android_uploads_queued_message)
                        + System.getProperty("line.separator") + activity.getResources().getString
                        (R.string.adrive_lib_android_upload_will_resume_message);
                break;
            case PAUSED_INSUFFICIENT_PERMISSIONS:
                errorMsg = activity.getResources().getString
                        (R.string.adrive_lib_android_upload_error_insufficient_permissions_desc);
                break;
            case PAUSED_KILL_SWITCH:
                errorMsg = activity.getResources().getString
                        (R.string.adrive_lib_android_killswitch_message);
                break;
            // Any state without its own case, including one not expected here, gets the generic
            // error text.
            default:
                errorMsg = activity.getResources().getString
                        (R.string.adrive_lib_android_upload_generic_error_status_desc);
                break;
        }
        return errorMsg;
    }

    /**
     * Updating upload progress view with latest change.
     *
     * @param progress percentage of bytes uploaded
     * @param currentItem number of items already saved
     * @param totalItemsLeft number of items still queued
     */
    private void updateUploadProgressViewOnProgress(final int progress,
            final int currentItem, final int totalItemsLeft) {
        // Parameters arrive already computed by onCurrentItemUploadProgressChange; this method
        // only renders them.
        if (mainActivity == null) return;
        final Activity activity = mainActivity.get();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.upload_progress_bar);
                if (progressBar != null) {
                    // The value is a 0 to 100 percentage; the bar's maximum is set in the layout.
                    progressBar.setProgress(progress);
                }

                View uploadProgressView = activity.findViewById(R.id.upload_progress_bar_status_desc);
                if (uploadProgressView != null) {
                    // Shows the status description again after an error or a reset has hidden it.
                    uploadProgressView.setVisibility(View.VISIBLE);
                }

                // Sets the progress percent.
                String progressPercentString = activity.getResources().getString
                        (R.string.adrive_lib_android_upload_progress_progress_percent_text, progress);
                TextView progressPercent = (TextView)activity.findViewById(R.id.progress_percentage);
                if (progressPercent != null) {
                    progressPercent.setText(progressPercentString);
                }

                // Sets the Items Saved string.
                String itemsAlreadySavedString = String.format(activity.getResources().getString
                        (R.string.adrive_lib_android_upload_progress_already_saved_text), currentItem);
                TextView savedItemsView = (TextView)activity.findViewById(R.id.progress_already_saved);
                if (savedItemsView != null) {
                    savedItemsView.setText(itemsAlreadySavedString);
                }

                // Sets the Items Queued string.
                String itemsQueuedString = String.format(activity.getResources().getString
                        (R.string.adrive_lib_android_upload_progress_queued_text), totalItemsLeft);
                TextView itemsPendingView = (TextView)activity.findViewById(R.id.progress_queued);
                if (itemsPendingView != null) {
                    itemsPendingView.setText(itemsQueuedString);
                }

                // Draw separators.
                Drawable separatorLine = activity.getResources().getDrawable(R.drawable.upload_text_separator_drawable);

                ImageView separator1View = (ImageView)activity.findViewById(R.id.progress_separator1);
                if (separator1View != null) {
                    separator1View.setImageDrawable(separatorLine);
                }

                ImageView separator2View = (ImageView)activity.findViewById(R.id.progress_separator2);
                if (separator2View != null) {
                    separator2View.setImageDrawable(separatorLine);
                }
            }
        });
    }

    /**
     * Update upload progress view with upload error status:
     * -- Error messages for error cases like lowBattery,noNetwork, storageFull, generic error.
     *
     * @param uploadErrorString
     * Error string to be displayed in progress view.
     */
    private void updateUploadProgressViewOnError(final String uploadErrorString) {
        if (mainActivity == null) return;
        final Activity activity = mainActivity.get();
        if (activity == null) return;
        // A null message leaves the panel unchanged rather than showing an empty header.
        if(uploadErrorString == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set Header. In case of error, error description appears as the header.
                TextView headerText = (TextView)activity.findViewById(R.id.upload_progress_bar_status_header);
                if (headerText != null) {
                    headerText.setText(uploadErrorString);
                }

                View uploadProgressView = activity.findViewById(R.id.upload_progress_bar_status_desc);
                if (uploadProgressView != null) {
                    uploadProgressView.setVisibility(View.GONE);
                }

                View progressBar = activity.findViewById(R.id.upload_progress_bar);
                if (progressBar != null) {
                    // INVISIBLE keeps the bar's space in the layout, unlike GONE used for the
                    // description, so the panel does not change height.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onTransferStateChange(TransferStateInfo uploadState,
            TransferStateInfo downloadState) {
        // Only the upload state is used; the download state is ignored.
        Message m = new Message();
        m.what = UPDATE_UPLOAD_VIEWS;
        m.obj = uploadState.getState();
        // Posting instead of calling updateViews moves the work onto the handler's looper,
        // whatever thread the manager calls from.
        mUpdateUploadViewsHandler.sendMessage(m);
    }

    @Override
    public void onCurrentItemUploadProgressChange(long currentItemBytesTransferred, TransferStateInfo uploadState) {
        // Progress covers all queued bytes, not just the current item.
        long totalBytesToBeTransferred = uploadState.getTotalItemsSizeBytes();
        long totalBytesTransferredSoFar = uploadState.getTotalBytesTransferredSoFar();
        float progress = 0.0f;
        // A zero total would divide by zero, so progress stays 0 then.
        if (totalBytesToBeTransferred > 0) {
            // Example: total 1000 bytes, 400 already done and 150 of the current item give 550 /
            // 1000 = 0.55.
            progress = currentItemBytesTransferred + totalBytesTransferredSoFar;
            progress = progress / (float) totalBytesToBeTransferred;
        }
        // The cast truncates, so 0.55 becomes 55 and 0.999 becomes 99; 100 appears only when every
        // byte is counted.
        int progressValue = (int)(progress * 100);

        Message m = new Message();
        m.what = UPDATE_UPLOAD_PROGRESS_VIEW_SHOW_PROGRESS;

        // Get the currently uploading item and total items left to be Uploaded.
        if(totalBytesToBeTransferred == totalBytesTransferredSoFar + currentItemBytesTransferred) {
            // The current item has finished uploading, so count it as saved.
            m.obj = new Progress(progressValue,
                    uploadState.getCurrentItem(),
                    uploadState.getTotalItems() - uploadState.getCurrentItem());
        } else {
            m.obj = new Progress(progressValue,
                    uploadState.getCurrentItem() - 1,
                    (uploadState.getTotalItems() - uploadState.getCurrentItem()) + 1);
        }
        mUpdateUploadProgressViewHandler.sendMessage(m);
    }

    /**
     * Keeps registration in step with the setting and, when turned on, starts the auto-upload
     * service at once or asks for permissions first.
     */
    public void onAutoSaveToggle(boolean isAutoSaveEnabled) {
        if (isAutoSaveEnabled) {
            // Registers before starting the service, so the tracker is listening when the service
            // reports back.
            AutoUploadServiceDelegate.registerListener(this);
            if(mainActivity != null && mainActivity.get() != null) {
                if (uploadPermissions.areAvailable(mainActivity.get())) {
                    Intent autoUploadServiceIntent = new Intent(mainActivity.get(), AutoUploadServiceProxy.class);
                    /* Attach the user request time to the new intent */
                    autoUploadServiceIntent.putExtra("request_time", (System.currentTimeMillis() / 1000L));
                    mainActivity.get().startService(autoUploadServiceIntent);
                } else {
                    // We want the user to be prompted for the permissions request just once.
                    if (!haveAlreadyRequestedUploadPermissions) {
                        permissionsMgr.checkPermissionsAndRunOperation(
                                ActivityPermissionsManager.PermissionCategory.CATEGORY_UPLOAD_PERMISSIONS,
                                new PermissionsDependentOperation() {
                                    @Override
                                    public void onPermissionsGranted() {
                                        // The activity is looked up again when the grant arrives,
                                        // because stopUpdate may have cleared it in the meantime;
                                        // then the service is not started.
                                        WeakReference<Activity> activityRef = mainActivity;
                                        Context context = activityRef == null ? null : activityRef.get();
                                        if (context != null) {
                                            Intent autoUploadServiceIntent =
                                                    new Intent(context, AutoUploadServiceProxy.class);
                                            autoUploadServiceIntent.putExtra(
                                                    "request_time", (System.currentTimeMillis() / 1000L));
                                            context.startService(autoUploadServiceIntent);
                                        }
                                    }

                                    @Override
                                    public void onPermissionsDenied() {
                                        // Denial records PAUSED_INSUFFICIENT_PERMISSIONS in the
                                        // shared manager; getUploadErrorMessage holds the matching
                                        // text for that state.
                                        transferStateMgr.setUploadState(
                                                TransferState.PAUSED_INSUFFICIENT_PERMISSIONS);
                                    }
                                });
                        // Set right after the request is issued, whatever the user later answers.
                        haveAlreadyRequestedUploadPermissions = true;
                    }
                }
            }
        } else {
            AutoUploadServiceDelegate.unregisterListener(this);
        }
        // Both branches refresh the information panel, since its header depends on the auto-save
        // setting.
        mUpdateUploadInformationViewHandler.sendEmptyMessage(UPDATE_UPLOAD_INFORMATION_VIEW);
    }

    @Override
    public void onUpdateLastCheckedTime() {
        // A new check time changes only the information texts, so only that handler is messaged.
        mUpdateUploadInformationViewHandler.sendEmptyMessage(UPDATE_UPLOAD_INFORMATION_VIEW);
    }

    /**
     * Splits a millisecond timestamp into calendar fields in the default time zone, plus display
     * strings for the month and the time of day.
     */
    private static class FormattedDate {
        private int year;
        private int monthNum;
        private int monthDay;
        private String monthText;
        private String hoursMinutes;

        /**
         * Expects milliseconds; prepareLastCheckedString converts the stored seconds before
         * calling.
         */
        public FormattedDate(long timeInEpoch) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeInEpoch);
            year = c.get(Calendar.YEAR);
            monthNum = c.get(Calendar.MONTH);
            monthDay = c.get(Calendar.DAY_OF_MONTH);
            // Formatted separately from the Calendar fields, but with the same default time zone,
            // so the text and the day comparison agree.
            monthText = getDeviceTimeInfo(timeInEpoch, FormattedDate.Info.MONTH_TEXT);
            hoursMinutes = getDeviceTimeInfo(timeInEpoch, FormattedDate.Info.HOURS_MINUTES_AMPM);
        }

        // Formats the time in the device's time zone.
        private String getDeviceTimeInfo(long timeInEpoch, FormattedDate.Info formatter) {
            Date date = new Date(timeInEpoch);
            // Uses the default locale, so the month abbreviation and the AM/PM marker follow the
            // device language.
            SimpleDateFormat simpleDateformat = new SimpleDateFormat(formatter.getFormatter());
            simpleDateformat.setTimeZone(Calendar.getInstance().getTimeZone());
            return simpleDateformat.format(date);
        }

        /**
         * Compares year, month and day with the current moment; Calendar.DATE and DAY_OF_MONTH are
         * the same field.
         */
        public boolean isToday() {
            Calendar c = Calendar.getInstance();
            return year == c.get(Calendar.YEAR) &&
                    monthNum == c.get(Calendar.MONTH) &&
                    monthDay == c.get(Calendar.DATE);
        }

        public boolean isYesterday() {
            Calendar c = Calendar.getInstance();
            // Subtracting a day lets Calendar roll back across month and year ends, so the first
            // of a month correctly matches the last day of the previous month.
            c.add(Calendar.DATE, -1);
            return year == c.get(Calendar.YEAR) &&
                    monthNum == c.get(Calendar.MONTH) &&
                    monthDay == c.get(Calendar.DATE);
        }

        /**
         * Joins the year, month abbreviation, day and time into one string.
         */
        public String toString() {
            return year + "," + monthText + " " + monthDay + " " + hoursMinutes;
        }

        /**
         * Each constant holds a SimpleDateFormat pattern: "MMM" is the abbreviated month, "h:mm
         * aa" a 12-hour time with an AM/PM marker.
         */
        public static enum Info {
            MONTH_TEXT("MMM"),
            HOURS_MINUTES_AMPM("h:mm aa");

            private String formatter;
            Info(String formatter) {
                this.formatter = formatter;
            }

            public String getFormatter() {
                return formatter;
            }
        }
    }


    /**
     * Carries one progress update in Message.obj from the progress callback to the progress
     * handler; the fields are set once in the constructor.
     */
    private static class Progress {
        private int progress;
        private int currentItem;
        private int totalItemsLeft;

        public Progress(int progress, int currentItem, int totalItemsLeft) {
            this.progress = progress;
            this.currentItem = currentItem;
            this.totalItemsLeft = totalItemsLeft;
        }
    }
}
