package com.amazon.vsearch.uploadphoto.crop;

/**
 * The listeners of the photo crop: touches on the photo or crop box, the crop box's animations,
 * and changes of the shown photo.
 */
public interface CropImageInterface {

    /**
     * Hears a touch on the photo or crop box start and end.
     */
    interface ImageTouchListener {

        void onTouched();

        void onReleased();
    }

    /**
     * Hears an animation of the crop box start and end.
     */
    interface CropAnimationListener {

        void onAnimationStarted();

        void onAnimationCompleted();
    }

    /**
     * Hears the shown photo move or change.
     */
    interface UpdateListener {

        void onUpdate();
    }
}
