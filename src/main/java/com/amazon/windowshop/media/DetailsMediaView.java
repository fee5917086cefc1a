package com.amazon.windowshop.media;

/**
 * Some constants for the media views of the Details Page
 */
public class DetailsMediaView {
    /**
     * Intent extra keys shared by the details page and its full screen media activities.
     */
    public static final String VIDEO_URI = "VideoURI";
    public static final String GALLERY_IMAGES = "GalleryImages";
    public static final String GALLERY_POSITION = "GalleryPosition";
}
