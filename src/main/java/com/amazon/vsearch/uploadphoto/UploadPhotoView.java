package com.amazon.vsearch.uploadphoto;

/**
 * The screen that searches an uploaded photo.
 */
public interface UploadPhotoView {

    /**
     * Told on the main thread before and after the picked bitmap is processed for upload.
     */
    interface DecodedBitmapProcessorListener {

        void onPreBitmapProcessing();

        void onPostBitmapProcessing();
    }
}
