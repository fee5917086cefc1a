/*
 * Callers build intents with the static factories. onStartCommand_impl turns each intent into a
 * task on one worker thread; that task stores new requests through UploadsHelper and then runs
 * processQueue over the stored queue. processQueue checks the pause flag, sign-in and the network,
 * skips files that are gone or out of attempts, and calls upload for each remaining file, mapping
 * each failure type to a paused TransferState. upload creates the media object once, keeps its id
 * in the database, and chooses a single or a multipart send by file size. A cancel reaches the
 * running send through mCurrentMonitor, the only state shared between the main thread and the
 * worker.
 */
package com.amazon.clouddrive.library.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.amazon.clouddrive.device.client.monitor.OperationMonitor;
import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.database.UploadsHelper;
import com.amazon.clouddrive.library.device.receivers.NetworkStateReceiverDelegate;
import com.amazon.clouddrive.library.model.MediaType;
import com.amazon.clouddrive.library.model.ObjectID;
import com.amazon.clouddrive.library.service.http.NoNetworkException;
import com.amazon.clouddrive.library.service.http.SennaClient;
import com.amazon.clouddrive.library.service.http.StorageLimitException;
import com.amazon.clouddrive.library.service.http.TerminalException;
import com.amazon.clouddrive.library.service.http.TransientException;
import com.amazon.clouddrive.library.service.http.UploadLocationResponse;
import com.amazon.clouddrive.library.service.upload.MultipartChunkS3Uploader;
import com.amazon.clouddrive.library.service.upload.SingleFileS3Uploader;
import com.amazon.clouddrive.library.service.upload.UploadChunk;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager.TransferState;
import com.amazon.clouddrive.library.utils.Log;
import com.amazon.clouddrive.uploadlibrary.R;
import com.amazon.mShop.android.platform.services.ServiceDelegateBase;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the queued photos and videos to Cloud Drive, one at a time on a background thread. Each
 * file is created as a media object, sent to the upload location the service names (in parts
 * when it is large), and completed; then it is recorded as uploaded and leaves the queue. The
 * queue is kept in the database, so uploads that stop (offline, storage full, a service error)
 * go on when the service is started again.
 */
public class UploadServiceDelegate extends ServiceDelegateBase<UploadServiceProxy> {
    private static final String TAG = UploadServiceDelegate.class.getSimpleName();

    /**
     * These are the actions handled by onStartCommand_impl; a null intent is handled as a resume.
     */
    public static final String ACTION_UPLOAD = "com.amazon.clouddrive.library.action.UPLOAD";
    public static final String ACTION_RESUME_UPLOADS = "com.amazon.clouddrive.library.action.RESUME_UPLOADS";
    public static final String ACTION_CANCEL_UPLOADS = "com.amazon.clouddrive.library.action.CANCEL_UPLOADS";

    /** The files to upload: JSON objects with "localPath" (and "duration" for videos). */
    public static final String EXTRA_UPLOAD_ITEMS = "upload_items";
    /**
     * One Cloud Drive folder path applies to every item of an intent, for example a path from
     * buildCloudDriveUploadPath.
     */
    public static final String EXTRA_CLOUD_FOLDER_PATH = "cloud_folder_path";
    /**
     * Holds the name of an UploadsHelper.UploadType constant. queue reads it back with valueOf and
     * defaults to MANUAL when it is absent.
     */
    public static final String EXTRA_UPLOAD_TYPE = "upload_type";

    /** A file that failed this often is given up. */
    private static final int MAX_ATTEMPTS = 5;

    /**
     * Album name used when the name given is null or blank.
     */
    private static final String DEFAULT_ALBUM = "Camera";

    /**
     * A single worker thread runs every queue, process and cancel task in arrival order, so two
     * processQueue runs never overlap.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Monitor of the send in progress, or null between files. It is volatile because the worker
     * writes it and onStartCommand_impl reads it on the main thread to cancel.
     */
    private volatile OperationMonitor mCurrentMonitor;

    /**
     * One queued file: where it is, the Cloud Drive folder it goes to, its media type, who queued it
     * and how often it was tried.
     */
    public static class UploadRequest {
        private final String mLocalPath;
        private final String mCloudFolderPath;
        private final MediaType mMediaType;
        private final UploadsHelper.UploadType mUploadType;
        /**
         * Number of attempts already made. processQueue gives the file up at MAX_ATTEMPTS, and
         * newly queued requests start at 0.
         */
        private final int mAttempts;

        public UploadRequest(final String localPath, final String cloudFolderPath, final MediaType mediaType,
                final UploadsHelper.UploadType uploadType, final int attempts) {
            mLocalPath = localPath;
            mCloudFolderPath = cloudFolderPath;
            mMediaType = mediaType;
            mUploadType = uploadType;
            mAttempts = attempts;
        }

        public String getLocalPath() {
            return mLocalPath;
        }

        public String getCloudFolderPath() {
            return mCloudFolderPath;
        }

        public MediaType getMediaType() {
            return mMediaType;
        }

        public UploadsHelper.UploadType getUploadType() {
            return mUploadType;
        }

        public int getAttempts() {
            return mAttempts;
        }
    }

    public UploadServiceDelegate(final UploadServiceProxy serviceProxy) {
        super(serviceProxy);
    }

    /**
     * Items are passed through unchanged, so each must already be a JSON object string with a
     * localPath.
     */
    public static Intent newAutoUploadIntent(final Context context, final ArrayList<String> uploadItems,
            final String cloudFolderPath) {
        return newUploadIntent(context, uploadItems, cloudFolderPath, UploadsHelper.UploadType.AUTO);
    }

    /** Queues files the user chose, by their local paths. */
    public static Intent newManualUploadIntent(final Context context, final ArrayList<String> localPaths,
            final String cloudFolderPath) {
        // Each path becomes {"localPath": path}. A path that fails to convert is logged and left
        // out, and the rest are still queued.
        final ArrayList<String> items = new ArrayList<String>();
        for (String path : localPaths) {
            try {
                items.add(new JSONObject().put("localPath", path).toString());
            } catch (JSONException e) {
                Log.e(TAG, "Unexpected JSONException while creating upload item");
            }
        }
        return newUploadIntent(context, items, cloudFolderPath, UploadsHelper.UploadType.MANUAL);
    }

    private static Intent newUploadIntent(final Context context, final ArrayList<String> uploadItems,
            final String cloudFolderPath, final UploadsHelper.UploadType uploadType) {
        final Intent intent = new Intent(context, UploadServiceProxy.class);
        intent.setAction(ACTION_UPLOAD);
        intent.putStringArrayListExtra(EXTRA_UPLOAD_ITEMS, uploadItems);
        intent.putExtra(EXTRA_CLOUD_FOLDER_PATH, cloudFolderPath);
        intent.putExtra(EXTRA_UPLOAD_TYPE, uploadType.name());
        return intent;
    }

    public static Intent newResumeUploadsIntent(final Context context) {
        return new Intent(context, UploadServiceProxy.class).setAction(ACTION_RESUME_UPLOADS);
    }

    public static Intent newCancelUploadsIntent(final Context context) {
        return new Intent(context, UploadServiceProxy.class).setAction(ACTION_CANCEL_UPLOADS);
    }

    /**
     * The Cloud Drive folder that an album of this device goes to: "/Uploads/&lt;device&gt;/&lt;album&gt;".
     */
    public static String buildCloudDriveUploadPath(final Context context, final String albumName) {
        // Null or blank names fall back to the default album; other names are trimmed and each
        // slash becomes an underscore so the album stays one folder. For example, " Trips/Beach "
        // gives "/Uploads/<model>/Trips_Beach".
        final String album = albumName == null || albumName.trim().length() == 0 ? DEFAULT_ALBUM : albumName.trim();
        return "/Uploads/" + Build.MODEL + "/" + album.replace('/', '_');
    }

    /** Takes down the notifications the uploads posted. */
    public static void clearAllNotifications(final Context context) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification ids are string resource ids. The storage-full id here matches the one
        // processQueue posts its error notification with.
        manager.cancel(R.string.adrive_lib_android_uploads_paused_insufficient_permissions_error);
        manager.cancel(R.string.adrive_lib_android_upload_error_storage_full_desc);
        manager.cancel(R.string.adrive_lib_android_backup_your_photos);
    }

    @Override
    public void onCreate_impl() {
        super.onCreate_impl();
        // The worker calls CloudDriveLibrary.getInstance(), so the library is initialized before
        // any start command is handled.
        CloudDriveLibrary.initialize(mServiceProxy.getApplicationContext());
    }

    @Override
    public int onStartCommand_impl(final Intent intent, final int flags, final int startId) {
        // A null intent is treated as a resume, which only runs the stored queue.
        final String action = intent == null ? ACTION_RESUME_UPLOADS : intent.getAction();
        if (ACTION_CANCEL_UPLOADS.equals(action)) {
            // The running send is cancelled here on the calling thread, because the cancel task
            // queued below would only run after that send ends. Copying the volatile field first
            // keeps the null check and the call on the same monitor.
            final OperationMonitor monitor = mCurrentMonitor;
            if (monitor != null) {
                monitor.cancel();
            }
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ACTION_CANCEL_UPLOADS.equals(action)) {
                        // Clears the stored queue and reports nothing queued. processQueue is not
                        // run on this path, so nothing more is sent after a cancel.
                        UploadsHelper.removeAllUploadRequests();
                        transferState().setUploadStateInfo(
                                new TransferStateManager.TransferStateInfo(TransferState.NONE_QUEUED, 0, 0, 0, 0));
                        return;
                    }
                    if (ACTION_UPLOAD.equals(action)) {
                        queue(intent);
                    }
                    // Runs for both upload and resume, so new items are sent together with
                    // anything left over from earlier runs.
                    processQueue();
                } catch (RuntimeException e) {
                    Log.ex(TAG, "Uploads stopped by an unexpected error", e);
                } finally {
                    // stopSelf with the start id stops the service only if no newer start has
                    // arrived since, so a later start's task still runs.
                    mServiceProxy.stopSelf(startId);
                }
            }
        });
        // Not sticky, so the system does not restart a killed service; the stored queue waits for
        // the next start.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy_impl() {
        super.onDestroy_impl();
        // shutdown lets tasks that are already queued finish but accepts no new ones.
        mExecutor.shutdown();
    }

    private static TransferStateManager transferState() {
        return CloudDriveLibrary.getInstance().getTransferStateManager();
    }

    private void queue(final Intent intent) {
        final ArrayList<String> items = intent.getStringArrayListExtra(EXTRA_UPLOAD_ITEMS);
        final String folder = intent.getStringExtra(EXTRA_CLOUD_FOLDER_PATH);
        final String type = intent.getStringExtra(EXTRA_UPLOAD_TYPE);
        // An unknown name makes valueOf throw IllegalArgumentException, which the task's
        // RuntimeException catch logs.
        final UploadsHelper.UploadType uploadType = type == null ? UploadsHelper.UploadType.MANUAL : UploadsHelper.UploadType.valueOf(type);
        // With no items nothing is stored, but the caller still processes the queue.
        if (items == null) {
            return;
        }
        for (String item : items) {
            try {
                // Only localPath is read; the media type comes from the file name and attempts
                // start at 0. An item that is not JSON or that lacks localPath is skipped.
                final String localPath = new JSONObject(item).getString("localPath");
                UploadsHelper.addUploadRequest(new UploadRequest(localPath, folder,
                        MediaType.fromFileName(localPath), uploadType, 0));
            } catch (JSONException e) {
                Log.e(TAG, "Skipping an upload item that is not valid JSON");
            }
        }
    }

    /**
     * Works through the queue until it is empty or something stops it; the state tells why it
     * stopped.
     */
    private void processQueue() {
        final CloudDriveLibrary library = CloudDriveLibrary.getInstance();
        // A user pause or a signed-out account leaves the queue untouched for a later start.
        if (transferState().isUserPaused()) {
            return;
        }
        if (!library.getIdentityManager().signedIn()) {
            Log.d(TAG, "Not signed in; uploads wait");
            return;
        }
        // The queue is read once, so requests stored by later tasks wait for the next run.
        final List<UploadRequest> requests = UploadsHelper.getUploadRequests(mServiceProxy, null);
        long totalBytes = 0;
        // The totals cover every request, including ones dropped below; File.length gives 0 for a
        // file that is gone. The item counter also advances for skipped requests.
        for (UploadRequest request : requests) {
            totalBytes += new File(request.getLocalPath()).length();
        }
        long sentBytes = 0;
        int item = 0;
        for (UploadRequest request : requests) {
            item++;
            // The connection is checked before every file, so a connection lost mid-queue pauses
            // the queue at the next file with state PAUSED_CONNECTION.
            final NetworkStateReceiverDelegate network = (NetworkStateReceiverDelegate) (Object)
                    library.getDeviceStateManager().getNetworkManager().getDelegate();
            if (!network.isNetworkConnected()) {
                transferState().setUploadState(TransferState.PAUSED_CONNECTION);
                return;
            }
            final File file = new File(request.getLocalPath());
            // A deleted or moved file can never be sent, so its request is removed and the loop
            // goes on.
            if (!file.isFile()) {
                Log.i(TAG, "Queued file is gone; dropping it");
                UploadsHelper.removeUploadRequest(request.getLocalPath());
                continue;
            }
            // The attempt count is the stored value read at the start of the run, and a file is
            // tried while it is 0 through 4, giving five tries. For example, a request read with 4
            // is tried and stored as 5; if that try fails, the file is dropped on the next run.
            if (request.getAttempts() >= MAX_ATTEMPTS) {
                Log.i(TAG, "Giving up a file after %d attempts", request.getAttempts());
                UploadsHelper.removeUploadRequest(request.getLocalPath());
                continue;
            }
            transferState().setUploadStateInfo(new TransferStateManager.TransferStateInfo(TransferState.IN_PROGRESS,
                    item, requests.size(), totalBytes, sentBytes));
            // The attempt is counted before sending, so a run that dies inside upload still uses
            // one up.
            UploadsHelper.incrementAttempts(request.getLocalPath());
            try {
                upload(library.getSennaClient(), request, file);
                // sentBytes grows only after a full success and feeds the progress info of the
                // next file.
                sentBytes += file.length();
            } catch (StorageLimitException e) {
                // Storage full pauses the whole queue and posts an error notification whose id is
                // the storage-full string resource; the request stays queued.
                transferState().setUploadState(TransferState.PAUSED_STORAGE_FULL);
                AutoUploadServiceDelegate.notifyErrorState(mServiceProxy,
                        mServiceProxy.getString(R.string.adrive_lib_android_uploads_queued_message),
                        mServiceProxy.getString(R.string.adrive_lib_android_upload_error_storage_full_desc),
                        R.string.adrive_lib_android_upload_error_storage_full_desc);
                return;
            } catch (NoNetworkException e) {
                // The request stays queued until a later start finds a connection.
                transferState().setUploadState(TransferState.PAUSED_CONNECTION);
                return;
            } catch (TerminalException e) {
                Log.ex(TAG, "Upload can't succeed", e);
                // A terminal error drops the file only when uploads are allowed and the user is
                // still signed in. With the kill switch on, the whole queue pauses; after a
                // sign-out, the run ends with the request kept.
                if (library.getCloudDrivePreferencesManager().getKillSwitchStatus()) {
                    transferState().setUploadState(TransferState.PAUSED_KILL_SWITCH);
                    return;
                }
                if (!library.getIdentityManager().signedIn()) {
                    return;
                }
                // Dropping the request lets the loop go on with the next file.
                UploadsHelper.removeUploadRequest(request.getLocalPath());
            } catch (TransientException | IOException | GeneralSecurityException | JSONException e) {
                // Transient and I/O failures pause the queue and keep the request; its raised
                // attempt count limits how often this can repeat.
                Log.ex(TAG, "Upload failed; it is tried again later", e);
                transferState().setUploadState(TransferState.PAUSED_TRANSIENT_ERRORS);
                return;
            }
        }
        // Reached only when the loop finished without returning, so every request was either sent
        // or dropped.
        transferState().setUploadStateInfo(new TransferStateManager.TransferStateInfo(TransferState.NONE_QUEUED,
                0, 0, 0, 0));
    }

    private void upload(final SennaClient senna, final UploadRequest request, final File file) throws TerminalException,
            TransientException, IOException, GeneralSecurityException, JSONException {
        final String localPath = request.getLocalPath();
        // Duration is sent only for videos, and a negative value read from the local database is
        // clamped to 0.
        final long duration = request.getMediaType() == MediaType.VIDEO
                ? Math.max(0, CloudDriveLibrary.getInstance().getLocalMetadataDB().getVideoDuration(localPath)) : 0;
        // A media object id stored by an earlier attempt is reused, so a retry does not create a
        // second object in Cloud Drive.
        String objectId = UploadsHelper.getObjectId(localPath);
        final OperationMonitor monitor = new OperationMonitor();
        // Published so that a cancel from onStartCommand_impl can stop this send.
        mCurrentMonitor = monitor;
        try {
            if (objectId == null) {
                objectId = senna.getCreateByIdOperation(request.getCloudFolderPath(), file.getName()).get().getString("objectId");
                // Stored right after creation, before any bytes go up, so the id survives later
                // failures.
                UploadsHelper.storeObjectId(localPath, objectId);
            }
            final ObjectID id = new ObjectID(objectId);
            // Only a file strictly larger than one chunk goes multipart; a file of exactly one
            // chunk size is sent whole.
            if (file.length() > MultipartChunkS3Uploader.MULTIPART_CHUNK_SIZE) {
                // Ceiling division: with chunk size c, a file of 2.5c gives (2.5c + c - 1) / c = 3
                // parts, and a file of exactly 2c gives 2.
                final int partCount = (int) ((file.length() + MultipartChunkS3Uploader.MULTIPART_CHUNK_SIZE - 1)
                        / MultipartChunkS3Uploader.MULTIPART_CHUNK_SIZE);
                final UploadLocationResponse location = senna.getGetMultiUploadUrlOperation(id, file.length(), partCount,
                        request.getMediaType(), duration).get();
                final List<UploadChunk> chunks = location.getChunks();
                // The upload id, storage key and part list are recorded in the database before any
                // part is sent.
                UploadsHelper.storeMultipartUpload(localPath, objectId, location.getUploadId(), location.getStorageKey(), chunks);
                // The same chunk list goes on to the completion call, whose operation requires an
                // ETag on every part.
                new MultipartChunkS3Uploader(mServiceProxy).multipartUploadToS3(file, chunks, monitor);
                senna.getCompleteMultiUploadByIdOperation(id, location.getStorageKey(), location.getUploadId(), chunks).get();
            } else {
                final JSONObject location = senna.getGetUploadUrlByIdOperation(id, file.length(), request.getMediaType(),
                        duration).get();
                // Upload parameters are optional, and absent ones become an empty object.
                final JSONObject parameters = location.optJSONObject("parameters");
                final SingleFileS3Uploader.UploadResponse response = new SingleFileS3Uploader(location.getString("uploadUrl"),
                        file, parameters == null ? new JSONObject() : parameters, monitor).upload();
                // A non-2xx status from storage becomes a TransientException, so processQueue
                // pauses and the file is tried again later.
                if (response.status < 200 || response.status >= 300) {
                    throw new TransientException("Upload to storage failed: " + response.status + " " + response.responseMessage);
                }
                senna.getCompleteFileUploadByIdOperation(id, location.getString("storageKey")).get();
            }
        } catch (com.amazon.clouddrive.library.service.http.InvalidParameterException e) {
            throw new TerminalException("Invalid upload parameter", e);
        } finally {
            // Cleared on every exit, so a later cancel does not reach a finished send.
            mCurrentMonitor = null;
        }
        // Reached only when every step succeeded; the file is recorded as uploaded and its size is
        // reported as progress.
        UploadsHelper.markUploaded(localPath, objectId, request.getMediaType());
        transferState().notifyCurrentItemProgress(file.length());
    }
}
