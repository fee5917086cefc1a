package com.amazon.vsearch.modes;

/**
 * The image source of a search, as ModesMetricsWrapper.setCurrentImageSource takes it: 1 is the
 * camera (the host's default), 2 a photo picked in the modes, 3 a photo shared from the gallery.
 */
public final class SearchPageType {

    public static final int CAMERA = 1;
    public static final int UPLOAD_PHOTO = 2;
    public static final int GALLERY_SHARE = 3;

    private SearchPageType() {
    }

    public static int getType(boolean isSharedFromGallery, boolean isPhoto) {
        if (!isPhoto) {
            return CAMERA;
        }
        return isSharedFromGallery ? GALLERY_SHARE : UPLOAD_PHOTO;
    }
}
