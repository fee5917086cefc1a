/*
 * A plain data object that Gson fills from JSON through the SerializedName keys; parsing looks
 * only at those keys, never at the field names.
 */
package com.amazon.vsearch.modes.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A card of the results drawer (see {@link DecoratorResponse#getCardList()}): its type, text,
 * image, link and the actions it offers.
 */
public class Card {

    /**
     * The annotation string is the JSON key: changing it changes what is parsed, while renaming
     * the field does not. A key missing from the JSON leaves its field null.
     */
    @SerializedName("type")
    private String mType;

    @SerializedName("content")
    private String mContent;

    /**
     * Like image, this field has no setter, so only parsing sets it.
     */
    @SerializedName("contentStringId")
    private String mContentStringId;

    @SerializedName("image")
    private String mImage;

    @SerializedName("link")
    private String mLink;

    @SerializedName("actions")
    private List<CardAction> mActions;

    public String getType() {
        return mType;
    }

    public void setType(final String type) {
        mType = type;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(final String content) {
        mContent = content;
    }

    public String getContentStringId() {
        return mContentStringId;
    }

    public String getImage() {
        return mImage;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(final String link) {
        mLink = link;
    }

    public List<CardAction> getActions() {
        return mActions;
    }

    public void setActions(final List<CardAction> actions) {
        mActions = actions;
    }
}
