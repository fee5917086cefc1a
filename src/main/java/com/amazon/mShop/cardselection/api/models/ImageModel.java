package com.amazon.mShop.cardselection.api.models;

/**
 * The image of a card, by its url.
 */
public class ImageModel {
    private String imageUrl;

    public ImageModel(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
