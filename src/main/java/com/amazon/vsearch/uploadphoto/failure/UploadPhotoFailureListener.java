package com.amazon.vsearch.uploadphoto.failure;

/**
 * An activity that leaves when the user exits the failure of a photo search.
 */
public interface UploadPhotoFailureListener {

    void onFailureExit();
}
