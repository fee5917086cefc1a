package com.amazon.vsearch.modes.ui;

import android.net.Uri;

/**
 * A mode fragment that can search a photo shared from the gallery.
 */
public interface GalleryShareInterface {

    void setGalleryShare(Uri imageUri);
}
