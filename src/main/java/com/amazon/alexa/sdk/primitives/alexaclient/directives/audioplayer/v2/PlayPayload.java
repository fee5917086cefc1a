/*
 * Mutable Play payload built on the player library's AudioItem and PlayBehavior, with a setter for
 * each field so code can fill it directly as well as through Jackson. Unlike
 * PlayDirective.PlayPayload, playBehavior here binds straight to the enum with no translation
 * step, so service strings such as "ENQUEUE" are not mapped.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.v2;

import amazon.speech.model.audioplayer.PlayDirective.AudioItem;
import amazon.speech.model.audioplayer.PlayDirective.PlayBehavior;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of a Play directive in the player's (V2) form.
 */
public class PlayPayload {

    @JsonProperty("audioItem")
    private AudioItem mAudioItem;

    @JsonProperty("navigationToken")
    private String mNavigationToken;

    @JsonProperty("playBehavior")
    private PlayBehavior mPlayBehavior;

    public AudioItem getAudioItem() {
        return mAudioItem;
    }

    public void setAudioItem(AudioItem audioItem) {
        mAudioItem = audioItem;
    }

    public String getNavigationToken() {
        return mNavigationToken;
    }

    public void setNavigationToken(String navigationToken) {
        mNavigationToken = navigationToken;
    }

    public PlayBehavior getPlayBehavior() {
        return mPlayBehavior;
    }

    public void setPlayBehavior(PlayBehavior playBehavior) {
        mPlayBehavior = playBehavior;
    }
}
