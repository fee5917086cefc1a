package com.amazon.mShop.productfaceouts.api.models;

import java.util.Map;

/**
 * One product: its id, title, image and the data handed back when it is tapped.
 */
public class ProductModel {
    private String id;
    private String title;
    private String imageUrl;
    private boolean removable;
    private Map<String, Object> metadata;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @return whether the product shows a remove control
     */
    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(final boolean removable) {
        this.removable = removable;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(final Map<String, Object> metadata) {
        this.metadata = metadata;
    }
}
