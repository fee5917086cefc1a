package com.amazon.vsearch.modes.model;

import com.google.gson.annotations.SerializedName;

/**
 * One action a card offers: its text and what it does (search, try again, upload a photo, back to
 * product search).
 */
public class CardAction {

    @SerializedName("content")
    private String mContent;

    @SerializedName("action")
    private String mAction;

    public String getContent() {
        return mContent;
    }

    public void setContent(final String content) {
        mContent = content;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(final String action) {
        mAction = action;
    }
}
