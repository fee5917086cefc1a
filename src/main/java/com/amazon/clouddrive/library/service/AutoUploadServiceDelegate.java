/*
 * Scans the device media store for new camera photos and videos and hands them to the upload
 * service, one scan per start command. onStartCommand_impl checks permissions and turns each start
 * intent into an AutoUploadRequest that runs on a single worker thread. Each request checks
 * sign-in and settings, resumes pending auto uploads, and queries media added between the stored
 * last-request time and the request's high watermark under DCIM or the camera folder. It then
 * filters videos, skips items already recorded as uploaded and groups the rest by album. Per-type
 * scan times are kept in the "CDUploadLibSharedPrefs" preferences, and each update notifies the
 * static listener set. onCreate_impl must run before onStartCommand_impl, since it sets
 * uploadPermissions and initializes the library the requests read.
 */
package com.amazon.clouddrive.library.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;

import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.CloudDrivePreferencesManager;
import com.amazon.clouddrive.library.database.AbstractCloudDrivePhotosDatabase;
import com.amazon.clouddrive.library.database.CloudDrivePhotosDatabase;
import com.amazon.clouddrive.library.database.UploadsHelper;
import com.amazon.clouddrive.library.local.LocalMetadataDB;
import com.amazon.clouddrive.library.metrics.AggregatedMetricsCollector;
import com.amazon.clouddrive.library.metrics.MetricsEvent;
import com.amazon.clouddrive.library.model.MediaType;
import com.amazon.clouddrive.library.permissions.UploadPermissions;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager;
import com.amazon.clouddrive.library.utils.Log;
import com.amazon.clouddrive.uploadlibrary.R;
import com.amazon.mShop.android.platform.services.ServiceDelegateBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each start intent becomes one AutoUploadRequest, and the single executor runs them one after
 * another, so a later request sees the scan times stored by earlier ones.
 */
public class AutoUploadServiceDelegate extends ServiceDelegateBase<AutoUploadServiceProxy> {
    private static final String TAG = AutoUploadServiceDelegate.class.getSimpleName();

    /**
     * Intent extra keys written by newAutoUploadIntent and read back in onStartCommand_impl.
     */
    private static final String AUTO_UPLOAD_TRIGGER_SOURCE = "trigger_source";
    private static final String SLEEP_FOR_VIDEO = "sleep_for_video";

    /**
     * Shared by every instance and guarded by the class lock through the synchronized static
     * methods below; a listener added twice is kept once.
     */
    private static HashSet<AutoUploadListener> autoUploadListeners = new HashSet<AutoUploadListener>();

    public interface AutoUploadListener {
        public void onUpdateLastCheckedTime();
    }

    public static synchronized void registerListener(AutoUploadListener autoUploadListener) {
        autoUploadListeners.add(autoUploadListener);
    }

    public static synchronized void unregisterListener(AutoUploadListener autoUploadListener) {
        autoUploadListeners.remove(autoUploadListener);
    }

    /**
     * Runs each callback on the caller's thread while holding the class lock;
     * updateLastAutoUploadTime calls it from the executor thread.
     */
    public static synchronized void notifyAutoUploadListeners() {
        for (AutoUploadListener listener : autoUploadListeners) {
            listener.onUpdateLastCheckedTime();
        }
    }

    public AutoUploadServiceDelegate(AutoUploadServiceProxy serviceProxy) {
        super(serviceProxy);
    }

    /**
     * One worker thread, so queued requests never overlap and run in start order; onDestroy_impl
     * shuts it down.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    private UploadPermissions uploadPermissions;

    /**
     * The path pattern (with slashes on both sides) that identifies files recorded by the camera.
     */
    public static final String DCIM_PATH_PATTERN = "/DCIM/";

    @Override
    public void onCreate_impl() {
        super.onCreate_impl();
        CloudDriveLibrary.initialize(mServiceProxy.getApplicationContext());
        uploadPermissions = new UploadPermissions();
    }

    /**
     * Returns the stored value in seconds, or 0 if none was ever stored, so the first scan starts
     * its window at 0.
     */
    public long getLastAutoUploadTime(final String prefLastUpdateTime) {
        final SharedPreferences prefs = mServiceProxy.getSharedPreferences("CDUploadLibSharedPrefs", Context.MODE_PRIVATE);
        return prefs.getLong(prefLastUpdateTime, 0);
    }

    public void updateLastAutoUploadTime(final String prefLastUpdateTime, final long lastRequestTime) {
        final SharedPreferences prefs = mServiceProxy.getSharedPreferences("CDUploadLibSharedPrefs", Context.MODE_PRIVATE);
        // commit writes synchronously, so the new time is stored before listeners are told it
        // changed.
        prefs.edit().putLong(prefLastUpdateTime, lastRequestTime).commit();

        // Updating all the listeners that update time is changed.
        Log.d(TAG, "Notifying AutoUpload last checked time listeners");
        AutoUploadServiceDelegate.notifyAutoUploadListeners();
    }

    /**
     * All three must hold: auto-save enabled, acknowledged, and the photos app not installed.
     */
    public boolean isAutoSaveEnabledAndAcknowledged() {
        CloudDrivePreferencesManager prefsMgr = CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager();
        return CloudDrivePreferencesManager.isAutoSaveEnabled(mServiceProxy)
                && prefsMgr.isAutoSaveAcknowledged()
                && !CloudDriveLibrary.getInstance().getCloudDriveUtilities().isCloudDrivePhotosAppInstalled();
    }

    public static Intent newAutoUploadIntent(final Context context, final String triggerSource, final boolean sleepForVideo) {
        final Intent autoUploadIntent = new Intent(context, AutoUploadServiceProxy.class);
        // Integer division truncates, e.g. 5999 ms becomes 5 s, matching the seconds unit of media
        // store date_added.
        final long now = System.currentTimeMillis() / 1000; // Transform ms -> s
        autoUploadIntent.putExtra(AutoUploadRequest.REQUEST_TIME, now);
        autoUploadIntent.putExtra(SLEEP_FOR_VIDEO, sleepForVideo);
        autoUploadIntent.putExtra(AUTO_UPLOAD_TRIGGER_SOURCE, triggerSource);

        return autoUploadIntent;
    }

    /**
     * Builds a notification that opens the library's notification activity as a launcher entry,
     * clearing activities above it.
     */
    public static void notifyErrorState(Context context, String title, String subTitle, int errorID) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final Intent intent = new Intent(context, CloudDriveLibrary.getInstance().getNotificationClass());
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(subTitle)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.stat_sys_warning)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());

        // Cancelling first and then posting with the same ID replaces any notice already shown for
        // this error.
        manager.cancel(errorID);
        manager.notify(errorID, notification.build());
    }

    /**
     * Shows the notice only while the preference flag is unset, then sets it, so later starts
     * without permissions stay silent. The message string ID doubles as the notification ID.
     */
    private static void notifyInsufficientPermissions(Context context) {
        if (!CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().isInsufficientPermissionsNotified()) {
            AutoUploadServiceDelegate.notifyErrorState(
                    context,
                    context.getResources().getString(R.string.adrive_lib_android_uploads_queued_message),
                    context.getResources().getString(R.string.adrive_lib_android_uploads_paused_insufficient_permissions_error),
                    R.string.adrive_lib_android_uploads_paused_insufficient_permissions_error);
            CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().setInsufficientPermissionsNotified(true);
        }
    }

    /**
     * Rejects 0 byte files, videos of unknown duration, videos longer than 20 minutes, files larger than 2GB
     * and videos not modified within the given span.
     */
    private boolean isValidVideoForAutoUpload(final String mediaLocalPath, long startTime, long endTime) {
        long videoSizeInBytes = 0;
        long videoLastModifiedInSecs = 0;

        final File videoFile = new File(mediaLocalPath);
        // File.length returns 0 for a missing file, so paths that no longer exist are rejected by
        // the first check.
        videoSizeInBytes = videoFile.length();
        videoLastModifiedInSecs = videoFile.lastModified() / 1000; // converting milliseconds to seconds

        // check for size of video can not be 0.
        if (videoSizeInBytes == 0) {
            Log.d(TAG, "Invalidating a 0 byte video");
            return false;
        }

        // check if the duration is unknown or greater than 20 mins
        long duration = CloudDriveLibrary.getInstance().getLocalMetadataDB().getVideoDuration(mediaLocalPath);
        if (duration == -1) {
            Log.d(TAG, "Problem in getting the video duration. Invalid video to upload.");
            return false;
        } else if (duration > 1200000) {
            Log.d(TAG, "Video duration longer than 20 minutes. Invalid video to upload.");
            return false;
        }

        // check if size of video is more than 2GB
        final File file = new File(mediaLocalPath);
        // 2147483648 is 2^31 bytes; a file of exactly that size still passes.
        if (file.length() > 2147483648L) {
            Log.d(TAG, "Video longer than 20 minutes. Invalid video to upload.");
            return false;
        }

        // A video that was not modified in the current span is considered invalid.
        boolean videoIsModifiedInCurrentSpan = videoLastModifiedInSecs >= startTime
                && videoLastModifiedInSecs < endTime;
        // The duration must also be greater than 0.
        if (duration > 0 && videoIsModifiedInCurrentSpan) {
            Log.d(TAG, "Video was modified in current span. Valid video to upload.");
            return true;
        } else {
            Log.d(TAG, "Video was not modified in current span. Invalid video to upload.");
            return false;
        }
    }

    /**
     * The bucket column name is passed in because photos and videos use different constants.
     * Videos also project DURATION, although fetchNewMedia reads duration from LocalMetadataDB
     * instead.
     */
    private String[] getAutoUploadQueryProjectedColumns(MediaType mediaType, String bucketDisplayName) {
        if (mediaType == MediaType.PHOTO) {
            return new String[] {
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATA,
                    bucketDisplayName
            };
        } else {
            return new String[] {
                    MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.VideoColumns.DATA,
                    bucketDisplayName,
                    MediaStore.Video.VideoColumns.DURATION
            };
        }
    }

    /**
     * date_added is compared in seconds against [start, end), and the path must match either the
     * DCIM or the camera-folder pattern.
     */
    private String getAutoUploadQueryWhereClause() {
        return "date_added >= ? and date_added < ? " +
                "and ( _data like ? or _data like ? )";
    }

    private String[] getAutoUploadQueryWhereArgs(MediaType mediaType, long startTime, long endTime,
            String cloudDriveCameraPhotosPathPattern) {
        // Videos widen the query window back by 1800 seconds (1200 + 600). For example, startTime
        // 5000 becomes 3200, while a startTime of 1800 or less is kept. The change stays local, so
        // fetchNewMedia still holds the original startTime for its own check.
        if (mediaType == MediaType.VIDEO) {
            final long addDuration = 1200 + 10 * 60;
            // we do not want startTime to be less than 0, thus we are checking for following condition
            // before subtracting.
            if (startTime > addDuration) {
                startTime -= addDuration;
            }
        }
        // The % wildcards let each folder pattern match anywhere in the _data path.
        return new String[] {
                String.valueOf(startTime),
                String.valueOf(endTime),
                "%" + AutoUploadServiceDelegate.DCIM_PATH_PATTERN + "%",
                "%" + cloudDriveCameraPhotosPathPattern + "%",
        };
    }

    @Override
    public int onStartCommand_impl(Intent intent, int flags, int startId) {
        // Without permissions, no request is queued: the user is notified once, the transfer state
        // is set to paused, and the service stops.
        if (!uploadPermissions.areAvailable(mServiceProxy)) {
            notifyInsufficientPermissions(mServiceProxy);
            CloudDriveLibrary.getInstance().getTransferStateManager().setUploadState(TransferStateManager.TransferState.PAUSED_INSUFFICIENT_PERMISSIONS);
            mServiceProxy.stopSelf();
        } else {
            final long requestTime = intent.getLongExtra(AutoUploadRequest.REQUEST_TIME, 0);
            // Defaults to true, so an intent without this extra still waits 15 seconds before the
            // query.
            final boolean isSleepForVideo = intent.getBooleanExtra(SLEEP_FOR_VIDEO, true);
            String triggerSourceFromIntent = intent.getStringExtra(AUTO_UPLOAD_TRIGGER_SOURCE);
            final String triggerSource = (triggerSourceFromIntent == null ? "Unknown" : triggerSourceFromIntent);
            // The high watermark is requestTime + 1, which turns the exclusive bound into an
            // inclusive one: for request time 100 the end is 101, so media added at second 100 is
            // included. An intent without a request time yields 0 and queues nothing.
            if (requestTime > 0) {
                final AutoUploadRequest request = new AutoUploadRequest(startId, requestTime + 1, triggerSource, isSleepForVideo);
                singleThreadExecutor.execute(request);
            }
        }
        // Service is not restarted if its process is killed
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy_impl() {
        super.onDestroy_impl();
        // shutdownNow interrupts the running request, whose sleep then throws
        // InterruptedException, and drops queued ones.
        singleThreadExecutor.shutdownNow();
        Log.d(TAG, "Shutting down AutoUpload service");
    }

    /**
     * Non-static so that it can use the delegate's mServiceProxy and query helpers.
     */
    private class AutoUploadRequest implements Runnable {

        public static final String REQUEST_TIME = "request_time";

        /**
         * Holds the start ID; stopSelf(int) stops the service only if this is still the newest
         * start ID.
         */
        private final int requestId;
        /**
         * Exclusive upper bound of the scan window, in seconds; it is stored as the new
         * last-request time after a scan.
         */
        private final long highWatermarkTime;
        private final String triggerSource;
        private final boolean sleepForVideo;

        public AutoUploadRequest(int requestId, long highWatermarkTime, String triggerSource, boolean sleepForVideo) {
            this.requestId = requestId;
            this.highWatermarkTime = highWatermarkTime;
            this.triggerSource = triggerSource;
            this.sleepForVideo = sleepForVideo;
        }

        @Override
        public void run() {
            try {
                processRequest();
            } catch (InterruptedException e) {
                Log.e(TAG, "Interrupted waiting to auto-save");
            } finally {
                Log.d(TAG, "Attempting to stop service with requestId: %s", requestId);
                mServiceProxy.stopSelf(requestId);
            }
        }

        /**
         * Blocks the single worker thread, so queued requests wait as well; the delay applies
         * before both the photo and video fetch.
         */
        private void sleepForVideos() throws InterruptedException {
            // Wait 15 seconds before querying the media store when requested.
            if (sleepForVideo)
                Thread.sleep(15000);
        }

        public void processRequest() throws InterruptedException {

            // The gates run in order; failing any one returns without a scan and without changing
            // stored times.
            if (!CloudDriveLibrary.getInstance().getIdentityManager().signedIn()) {
                Log.d(TAG, "Not Signed in. Won't start AutoUpload");
                return;
            }

            if (!isAutoSaveEnabledAndAcknowledged()) {
                Log.d(TAG, "AutoSave not enabled or not acknowledged. Won't start AutoUpload.");
                return;
            }

            if (!CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().isAccountSetupFinished()) {
                Log.d(TAG, "Account setup not finished yet. Won't start AutoUpload.");
                return;
            }

            // Pending AUTO uploads are resumed even when this request later turns out to be
            // already processed.
            final List<UploadServiceDelegate.UploadRequest> uploadRequests = UploadsHelper.getUploadRequests(mServiceProxy, UploadsHelper.UploadType.AUTO);
            if (uploadRequests != null && uploadRequests.size() > 0) {
                // Resume pending auto uploads.
                final Intent resumeIntent = UploadServiceDelegate.newResumeUploadsIntent(mServiceProxy);
                mServiceProxy.startService(resumeIntent);
            }

            Log.d(TAG, "Processing request. requestId: %s", requestId);

            final long photosLastRequestTime = getLastAutoUploadTime("auto_upload_last_photo_request_time");
            final long videosLastRequestTime = getLastAutoUploadTime("auto_upload_last_video_request_time");
            // The request is skipped if either stored time is past the watermark. For example,
            // photos 200, videos 150 and watermark 180 return at once; a stored time equal to the
            // watermark still proceeds.
            final long lastRequestTime = Math.max(photosLastRequestTime, videosLastRequestTime);

            Log.d(TAG, "Photos last request timestamp: " + photosLastRequestTime);
            Log.d(TAG, "Videos last request timestamp: " + videosLastRequestTime);
            Log.d(TAG, "Media last request timestamp: " + lastRequestTime);
            Log.d(TAG, "Current high watermark timestamp: " + highWatermarkTime);
            if (lastRequestTime > highWatermarkTime) {
                // Request already processed
                return;
            } else {
                sleepForVideos();

                try {
                    Map<String, ArrayList<String>> autoUploadAlbumToPhotosMap = null;
                    Map<String, ArrayList<String>> autoUploadAlbumToVideosMap = null;
                    CloudDrivePreferencesManager prefsMgr = CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager();
                    boolean uploadPhotos = prefsMgr.shouldAutoSavePhotos();
                    boolean uploadVideos = prefsMgr.shouldAutoSaveVideos();

                    // Always fetch photos
                    autoUploadAlbumToPhotosMap = fetchNewMedia(photosLastRequestTime, highWatermarkTime, MediaType.PHOTO);

                    // Only the enabled types get a new stored time, so a disabled type keeps its
                    // old time and is scanned from it once enabled. With neither enabled, nothing
                    // is sent or stored.
                    if (uploadPhotos && uploadVideos) { // Add photos and videos
                        autoUploadAlbumToVideosMap = fetchNewMedia(videosLastRequestTime, highWatermarkTime, MediaType.VIDEO);
                        sendForUpload(autoUploadAlbumToPhotosMap);
                        sendForUpload(autoUploadAlbumToVideosMap);
                        updateLastAutoUploadTime("auto_upload_last_video_request_time", highWatermarkTime);
                        updateLastAutoUploadTime("auto_upload_last_photo_request_time", highWatermarkTime);

                    } else if (uploadVideos) { // Add videos only
                        autoUploadAlbumToVideosMap = fetchNewMedia(videosLastRequestTime, highWatermarkTime, MediaType.VIDEO);
                        sendForUpload(autoUploadAlbumToVideosMap);
                        updateLastAutoUploadTime("auto_upload_last_video_request_time", highWatermarkTime);

                    } else if (uploadPhotos) { // Add photos only
                        sendForUpload(autoUploadAlbumToPhotosMap);
                        updateLastAutoUploadTime("auto_upload_last_photo_request_time", highWatermarkTime);
                    }
                } catch (SQLiteException e) {
                    Log.ex(TAG, "SQLiteException fetching new media", e);
                }
            }
        }

        /**
         * Starts one upload intent per album, with its JSON item strings and a folder path built
         * from the album name, then records the total item count.
         */
        public void sendForUpload(final Map<String, ArrayList<String>> albumToMediaMap) {
            final Context context = mServiceProxy.getApplicationContext();

            if (albumToMediaMap.isEmpty()) {
                Log.d(TAG, "No new media files to add to auto upload");
            } else {
                int totalUploads = 0;
                for (final Map.Entry<String, ArrayList<String>> entry : albumToMediaMap.entrySet()) {
                    final String cloudDriveFolderPath = UploadServiceDelegate.buildCloudDriveUploadPath(context, entry.getKey());
                    final Intent uploadIntent = UploadServiceDelegate.newAutoUploadIntent(context, entry.getValue(), cloudDriveFolderPath);
                    context.startService(uploadIntent);
                    totalUploads += entry.getValue().size();
                }
                recordMetric(totalUploads);
            }
        }

        private void recordMetric(final int uploadCount) {
            // For example, trigger source "Unknown" gives the counter "enqueuedByUnknown".
            final String counterName = "enqueuedBy" + triggerSource;
            AggregatedMetricsCollector.getInstance().recordMetricCounter(
                    TAG,
                    MetricsEvent.AUTOSAVE_ENQUEUED_ITEM,
                    counterName,
                    uploadCount);
            Log.d(TAG, "Recorded metric for %d items enqueued from trigger %s", uploadCount, counterName);
        }

        /**
         * Returns album name → list of JSON item strings; the map is empty when the cursor is null
         * or no row passes the filters.
         */
        public Map<String, ArrayList<String>> fetchNewMedia(long startTime, long endTime, MediaType mediaType) {
            Log.d(TAG, "fetchNewMedia. startTime: " + startTime + ", endTime: " + endTime + " - mediaType: " + mediaType.name());

            // The trailing slash makes the pattern match the folder as a path component.
            String cloudDriveCameraPhotosPathPattern = CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().getCloudDriveCameraPhotosDir()
                    + "/";

            String bucketDisplayName = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME;
            Uri mediaExternalContentUri = LocalMetadataDB.MEDIASTORE_IMAGES_URI;

            // mediaStore relative variables for Video.
            if (mediaType == MediaType.VIDEO) {
                bucketDisplayName = MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME;
                mediaExternalContentUri = LocalMetadataDB.MEDIASTORE_VIDEO_URI;
            }

            final String[] projection = getAutoUploadQueryProjectedColumns(mediaType, bucketDisplayName);
            final String selection = getAutoUploadQueryWhereClause();
            final String[] selectionArgs = getAutoUploadQueryWhereArgs(mediaType, startTime, endTime, cloudDriveCameraPhotosPathPattern);
            // Newest media first by _ID.
            final String sortOrder = MediaStore.Images.ImageColumns._ID + " DESC";

            final Cursor c = mServiceProxy.getApplicationContext().getContentResolver()
                    .query(mediaExternalContentUri, projection, selection, selectionArgs, sortOrder);
            final Map<String, ArrayList<String>> autoUploadAlbumToMediaMap = new HashMap<String, ArrayList<String>>();
            if (c != null) {
                try {
                    Log.d(TAG, c.getCount() + " " + mediaType + " files found to auto upload");
                    AbstractCloudDrivePhotosDatabase db = CloudDrivePhotosDatabase.getWritableDatabase();
                    while (c.moveToNext()) {
                        // The Images DATA constant also serves for videos because both resolve to
                        // MediaColumns.DATA.
                        String mediaPath = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        String mediaBucketName = c.getString(c.getColumnIndex(bucketDisplayName));

                        Log.d(TAG, "Found media: bucketName = %1$s, mediaPath = %2$s", mediaBucketName, mediaPath);

                        if (mediaType == MediaType.VIDEO) {
                            // The file check uses the original startTime minus 300 s. For example,
                            // with startTime 5000 the query covers date_added from 3200, but the
                            // file must be modified at or after 4700.
                            if (!isValidVideoForAutoUpload(mediaPath, startTime - 5 * 60, endTime)) {
                                continue;
                            }
                        }

                        // A null or zero count means the path is not recorded as uploaded, so it
                        // is queued.
                        final Long alreadyUploadedCount = db.queryAlreadyUploadedCount(mediaPath);
                        if (alreadyUploadedCount != null && alreadyUploadedCount > 0) {
                            Log.i(TAG, "Media already uploaded. Skipping.");
                            continue;
                        }

                        Log.d(TAG, "Queuing this " + mediaType + " for AutoUpload");

                        // Rows are grouped by bucket display name, and each bucket becomes one
                        // upload intent in sendForUpload.
                        if (!autoUploadAlbumToMediaMap.containsKey(mediaBucketName)) {
                            autoUploadAlbumToMediaMap.put(mediaBucketName, new ArrayList<String>());
                        }

                        // Each item is {"localPath": path}, plus "duration" in milliseconds for
                        // videos, read again from LocalMetadataDB.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("localPath", mediaPath);

                            // videos also carry their duration
                            if (mediaType == MediaType.VIDEO) {
                                final long duration = CloudDriveLibrary.getInstance().getLocalMetadataDB().getVideoDuration(mediaPath);
                                obj.put("duration", duration);
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "Unexpected JSONException while creating auto-upload upload string");
                            Log.dx(TAG, "Unexpected JSONException while creating auto-upload upload string", e);
                        }

                        autoUploadAlbumToMediaMap.get(mediaBucketName).add(obj.toString());
                    }

                }

                finally {
                    // Closed on every exit from the loop, including exceptions.
                    c.close();
                }
            }

            return autoUploadAlbumToMediaMap;
        }

    }

}
