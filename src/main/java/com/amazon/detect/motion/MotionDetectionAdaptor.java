package com.amazon.detect.motion;

import android.graphics.Bitmap;
import android.util.Log;

import com.amazon.detect.motion.image.ImageFormatConverter;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.File;

/**
 * Adapter to call the motion detection algorithm, It provides the adapter layer to call the motion detection algorithm from
 * React native bridge
 */

public class MotionDetectionAdaptor {
    private static final String TAG = MotionDetectionAdaptor.class.getSimpleName();
    public static String IMAGE_PATH = "imagePath";
    public static String THRESHOLD_MOVEMENT_PERCENTAGE = "thresholdMovementPercentage";
    public static String IS_MOTION_DETECTED = "isMotionDetected";

    /**
     * The first call, and the first after detected motion, only builds the template and always
     * reports false.
     */
    private boolean isFirstImage = true;
    private MotionDetection motionDetection = new MotionDetection();

    /**
     * Algorithm to detect the motion in images
     *
     * @param detectionInputData bundle containing the information
     *                           <p>
     *                           IMAGE_PATH - Images path to run motion detection algorithm on
     *                           THRESHOLD_MOVEMENT_PERCENTAGE - Threshold percentage for motion detection
     */
    public WritableMap detectMotion(ReadableMap detectionInputData) {
        WritableMap detectionOutputData = new WritableNativeMap();

        Bitmap bitmap = ImageFormatConverter
                .getBitmapFromFile(detectionInputData.getString(IMAGE_PATH));

        // Processing goes on with a null bitmap; any exception it causes below is logged and the
        // result is false.
        if (bitmap == null) {
            Log.e(TAG, "Bitmap is null, FileNotFound Exception might have been occurred");
        }
        boolean isMotionDetected = false;
        try {
            // If createTemplate throws, isFirstImage stays true, so the next image is tried as the
            // template again.
            if (isFirstImage) {
                motionDetection.createTemplate(bitmap);
                isFirstImage = false;
            }
            else {
                isMotionDetected = motionDetection
                        .detect(bitmap, detectionInputData.getInt(THRESHOLD_MOVEMENT_PERCENTAGE));
                if (isMotionDetected) {
                    // After motion, the next image becomes the new template instead of being
                    // compared.
                    motionDetection.resetTemplate();
                    isFirstImage = true;
                }
                else {
                    //Remove the image file if there is no motion detected
                    File file = new File(detectionInputData.getString(IMAGE_PATH));
                    // Only images without motion are deleted; template images and images with
                    // motion stay on disk.
                    file.delete();
                }
            }
        }
        catch (Exception ex) {
            Log.e(TAG, "Error occurred while detecting motion " + ex);
        }

        detectionOutputData.putBoolean(IS_MOTION_DETECTED, isMotionDetected);

        return detectionOutputData;
    }
}
