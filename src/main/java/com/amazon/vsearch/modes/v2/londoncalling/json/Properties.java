/*
 * Gson model for the properties object of one search result: its selected tags, image identity and
 * size, and store, influencer and story ids plus a URL. The response parser reads only
 * selectedTags, collecting one list per result; other fields reach callers through getProperties.
 * The parser's plain Gson instance maps every field regardless of @Expose.
 */
package com.amazon.vsearch.modes.v2.londoncalling.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Properties {

    /**
     * Null when the key is absent, so the parser's per-result tag list can contain null entries.
     */
    @Expose
    @SerializedName("selectedTags")
    private List<String> selectedTags = null;

    @Expose
    @SerializedName("imageHash")
    private String imageHash;

    /**
     * The Java name imageID differs in case from the JSON key imageId; SerializedName keeps the
     * mapping.
     */
    @Expose
    @SerializedName("imageId")
    private String imageID;

    /**
     * Boxed Integer so a missing dimension stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("imageHeight")
    private Integer imageHeight;

    @Expose
    @SerializedName("imageWidth")
    private Integer imageWidth;

    /**
     * Maps JSON key storeId to the differently cased Java field storeID.
     */
    @Expose
    @SerializedName("storeId")
    private String storeID;

    @Expose
    @SerializedName("influencerId")
    private String influencerId;

    @Expose
    @SerializedName("storyId")
    private String storyId;

    @Expose
    @SerializedName("url")
    private String url;

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getInfluencerId() {
        return influencerId;
    }

    public void setInfluencerId(String influencerId) {
        this.influencerId = influencerId;
    }

    public List<String> getSelectedTags() {
        return selectedTags;
    }

    public void setSelectedTags(List<String> selectedTags) {
        this.selectedTags = selectedTags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getImageHash() {
        return imageHash;
    }

    public void setImageHash(String imageHash) {
        this.imageHash = imageHash;
    }

}
