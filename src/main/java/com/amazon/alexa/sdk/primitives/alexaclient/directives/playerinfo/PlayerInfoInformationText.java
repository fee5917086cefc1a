/*
 * Binds the title and two sub text lines by key and hands them out through getters only, with no
 * setters, so each line stays as it was bound. A line missing from the JSON stays null, and
 * callers must allow for that.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * The text lines shown for the item being played: a title and two sub texts.
 */
public class PlayerInfoInformationText {

    @JsonProperty("title")
    private String mTitle;

    @JsonProperty("subText1")
    private String mSubText1;

    @JsonProperty("subText2")
    private String mSubText2;

    public String getTitle() {
        return mTitle;
    }

    public String getSubText1() {
        return mSubText1;
    }

    public String getSubText2() {
        return mSubText2;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("title", mTitle).add("subText1", mSubText1)
                .add("subText2", mSubText2).toString();
    }
}
