/*
 * Wires a photo view and a crop overlay to the same bitmap and touch listener, and returns the
 * crop box as a Rect. The overlay stays hidden until the photo view reports an update. Then, if
 * image crop is enabled, the overlay is shown and given the photo view's display rect as the image
 * bounds.
 */
package com.amazon.vsearch.uploadphoto.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.amazon.vsearch.modes.ModesManager;

public class CropImagePresenter implements CropImageInterface.UpdateListener {
    private final PhotoView mPhotoView;
    private final CropView mCropView;
    private Bitmap mImageBitmap;

    public CropImagePresenter(PhotoView photoView, CropView cropView, CropImageInterface.ImageTouchListener listener) {
        mPhotoView = photoView;
        mCropView = cropView;
        mCropView.setVisibility(View.GONE);
        mPhotoView.setUpdateImageListener(this);
        mCropView.setImageTouchListener(listener);
        mPhotoView.setImageTouchListener(listener);
    }

    public Bitmap getImage() {
        return mImageBitmap;
    }

    public void setImage(Bitmap imageBitmap) {
        mImageBitmap = imageBitmap;
        mCropView.setImageBitmap(mImageBitmap);
        mPhotoView.setImageBitmap(mImageBitmap);
    }

    public Rect getCropRect() {
        return mCropView.getCropRect();
    }

    @Override
    public void onUpdate() {
        if (ModesManager.isImageCropEnabled()) {
            mCropView.setVisibility(View.VISIBLE);
            mCropView.updateImageRect(mPhotoView.getDisplayRect());
        }
    }
}
