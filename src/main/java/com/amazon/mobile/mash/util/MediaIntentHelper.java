/*
 * Builds and reads back media capture intents for image, video and audio, and maps accepted MIME
 * type strings to the runtime permissions they need. For photos, createImageCaptureIntent picks a
 * DCIM-based directory, stores a timestamped output path in the caller's holder and passes that
 * file's URI as EXTRA_OUTPUT. The caller must keep the same holder and hand it to extractPath when
 * the capture result arrives. extractPath prefers the URI in the result intent, otherwise falls
 * back to the stored path and announces that file to the media scanner.
 */
package com.amazon.mobile.mash.util;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MediaIntentHelper {
    private static final String TAG = MediaIntentHelper.class.getSimpleName();

    private static final String MEDIA_TYPE_CAMERA = "image/*";
    private static final String MEDIA_TYPE_VIDEO = "video/*";
    private static final String MEDIA_TYPE_MICROPHONE = "audio/*";
    private static final String MEDIA_TYPE_ANY = "*/*";

    private static final Map<String, String[]> PERMISSIONS_OF_TYPE = new HashMap<>();

    static {
        PERMISSIONS_OF_TYPE.put(MEDIA_TYPE_CAMERA, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
        PERMISSIONS_OF_TYPE.put(MEDIA_TYPE_VIDEO, new String[]{Manifest.permission.CAMERA});
        PERMISSIONS_OF_TYPE.put(MEDIA_TYPE_ANY, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private MediaIntentHelper() {
        // Prevent instantiation
    }

    /**
     * Exact, case-sensitive match against the four MIME patterns. A null type gives false because
     * equals is called on the constants.
     */
    public static boolean isValidType(final String type) {
        return MEDIA_TYPE_CAMERA.equals(type)
                || MEDIA_TYPE_VIDEO.equals(type)
                || MEDIA_TYPE_MICROPHONE.equals(type)
                || MEDIA_TYPE_ANY.equals(type);
    }

    public static String[] getPermissionsOfType(final String type) {
        return PERMISSIONS_OF_TYPE.get(type);
    }

    public static Intent createImageCaptureIntent(final Context context,
            final Holder<String> imagePathHolder) throws IOException {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final File photoRoot;
        // From Q on, the app-specific external DCIM folder is used; earlier releases use the
        // shared public DCIM folder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            photoRoot = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        } else {
            photoRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        }

        // getExternalFilesDir can return null, for example when external storage is unavailable,
        // and that case is reported as an IOException.
        if (photoRoot == null) {
            throw new IOException();
        }

        final File photosDirectory = new File(photoRoot.getAbsolutePath()
                + File.separator + "browser-photos");

        // mkdirs returns false when the directory already exists, so failure is declared only if
        // the path is not a directory afterwards either.
        if (!photosDirectory.mkdirs() && !photosDirectory.isDirectory()) {
            throw new IOException();
        }

        // The file is named by the millisecond timestamp, for example browser-photos/1234567.jpg,
        // so two calls in the same millisecond get the same path.
        final String photoPath = photosDirectory.getAbsolutePath()
                + File.separator + System.currentTimeMillis() + ".jpg";
        imagePathHolder.set(photoPath);

        // Above M, the file is shared through a content URI from MASHFileProvider; on M and below,
        // a plain file URI is passed.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M
                        ? MASHFileProvider.getUriForFile(context, new File(imagePathHolder.get()))
                        : Uri.fromFile(new File(imagePathHolder.get())));
        return intent;
    }

    /**
     * Same as createImageCaptureIntent, but logs the IOException and returns null instead, so
     * callers must check for null.
     */
    public static Intent createImageCaptureIntentSafe(final Context context,
            final Holder<String> imagePathHolder) {
        try {
            return createImageCaptureIntent(context, imagePathHolder);
        } catch (final IOException e) {
            Log.e(TAG, "Cannot create image capture", e);
            return null;
        }
    }

    public static Intent createVideoCaptureIntent(final int durationLimitInSeconds) {
        final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // Zero or a negative value adds no limit extra, leaving the duration to the capture app.
        if (durationLimitInSeconds > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, durationLimitInSeconds);
        }

        return intent;
    }

    public static Intent createAudioCaptureIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    public static Uri extractPath(final Context context, int resultCode, final Intent data,
            final Holder<String> imagePathHolder) {
        // A canceled or failed result gives null here whatever the data holds.
        Uri path = (data == null || resultCode != RESULT_OK) ? null : data.getData();

        // Fallback when the result carries no URI: use the file the capture app was told to write.
        // If that file does not exist, null is returned.
        if (path == null && resultCode == RESULT_OK && imagePathHolder.get() != null) {
            final File imageFile = new File(imagePathHolder.get());

            if (imageFile.exists()) {
                path = Uri.fromFile(imageFile);
                final Intent broadcastIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, path);
                // Asks the media scanner to index the new photo so it shows up in media queries.
                context.sendBroadcast(broadcastIntent);
            }
        }

        return path;
    }
}
