package com.amazon.mShop.cardselection.api.models;

import java.util.Map;

/**
 * One card: its id, text, optional image, link and the data handed back when it is picked.
 */
public class CardModel {
    private String id;
    private String text;
    private ImageModel image;
    private String linkUrl;
    private Map<String, Object> data;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public ImageModel getImage() {
        return image;
    }

    public void setImage(final ImageModel image) {
        this.image = image;
    }

    /**
     * @return the image's url, or null for a card without an image
     */
    public String getImageUrl() {
        return image != null ? image.getImageUrl() : null;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(final String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(final Map<String, Object> data) {
        this.data = data;
    }
}
