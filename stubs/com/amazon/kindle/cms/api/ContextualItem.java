/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: a quick link under an app (id, title, image file, description, order).
 */
package com.amazon.kindle.cms.api;

public final class ContextualItem extends MLTItem {

    private final String mTitle;
    private final String mImagePath;
    private final String mDescription;
    private final int mOrder;

    public ContextualItem(String id, String title, String imagePath, String description, int order) {
        super(id);
        mTitle = title;
        mImagePath = imagePath;
        mDescription = description;
        mOrder = order;
    }

    @Override
    MLTType getType() {
        return MLTType.CONTEXTUAL;
    }
}
