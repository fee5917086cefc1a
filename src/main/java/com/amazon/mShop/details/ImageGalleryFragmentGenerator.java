/*
 * Holds a start index, a title and an image URL array for an ImageGalleryFragment. The constructor
 * validates them once, and each fragment request passes them to ImageGalleryFragment.newInstance.
 * Its parameters ask for a modal content style with the bottom navigation hidden.
 */
package com.amazon.mShop.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.google.common.base.Preconditions;

import javax.annotation.Nullable;

public class ImageGalleryFragmentGenerator extends FragmentGenerator {

    private int mIndex;
    private String mTitle;
    private String[] mImageUrls;

    public ImageGalleryFragmentGenerator(final int index, final String title, final String[] imageUrls) {
        Preconditions.checkArgument(title != null, "title can not be null");
        Preconditions.checkArgument(imageUrls != null, "imageUrls can not be null");
        // The index must lie in [0, imageUrls.length), so an empty array is always rejected; with
        // three URLs, indexes 0 to 2 pass and 3 throws IllegalArgumentException.
        Preconditions.checkArgument(index >= 0 && index < imageUrls.length, "index should be valid");
        mIndex = index;
        mTitle = title;
        mImageUrls = imageUrls;
    }

    @Override
    public Fragment newInstance() {
        return ImageGalleryFragment.newInstance(mIndex, mTitle, mImageUrls);
    }

    @Nullable
    @Override
    public Bundle getParameters() {
        Bundle params = new Bundle();
        params.putSerializable("ui.content.style", UiContentStyle.MODAL);
        params.putBoolean("ui.bottomnav.hidden", true);
        return params;
    }
}
