/*
 * Binds AudioPlayer.Play and plugs it into the attached-content lookup. getContentUrl digs the
 * stream URL out of payload, audio item and stream, and the base class strips "cid:" from that URL
 * to find the attached part. While binding, the payload's playBehavior string is turned into the
 * player library's PlayBehavior, so later code only ever sees the player's constants.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.AttachedContentDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveDialogHeader;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.base.MoreObjects;

import amazon.speech.model.audioplayer.PlayDirective.PlayBehavior;

/**
 * AudioPlayer.Play: a stream to play, either at a URL or attached to the message ("cid:" URL).
 */
public class PlayDirective extends AttachedContentDirective {

    @JsonProperty("header")
    private DirectiveDialogHeader mHeader;

    @JsonProperty("payload")
    private PlayPayload mPayload;

    public DirectiveDialogHeader getHeader() {
        return mHeader;
    }

    public PlayPayload getPayload() {
        return mPayload;
    }

    @Override
    protected String getContentUrl() {
        // Any missing level returns null instead of throwing. getContentID then also returns null,
        // so a Play without a stream matches no attached part.
        if (mPayload == null || mPayload.getAudioItem() == null || mPayload.getAudioItem().getStream() == null) {
            return null;
        }
        return mPayload.getAudioItem().getStream().getUrl();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("header", mHeader).add("payload", mPayload).toString();
    }

    /**
     * Payload of Play.
     */
    public static class PlayPayload {

        /**
         * Null when the payload has no audioItem, which getContentUrl allows for.
         */
        @JsonProperty("audioItem")
        private AudioItem mAudioItem;

        /**
         * Ignored as a field so that the string setter below is the only way in, translating the
         * service's names on the way.
         */
        @JsonIgnore
        private PlayBehavior mPlayBehavior;

        public AudioItem getAudioItem() {
            return mAudioItem;
        }

        public PlayBehavior getPlayBehavior() {
            return mPlayBehavior;
        }

        /**
         * Maps the service's behaviors onto the player's: REPLACE_ALL stops what plays and plays
         * this, ENQUEUE plays it after the queue, REPLACE_ENQUEUED replaces the queue but lets the
         * current item finish.
         */
        @JsonSetter("playBehavior")
        void setPlayBehavior(String playBehavior) {
            // For example, "ENQUEUE" becomes WAIT_FOR_PREVIOUS_TO_COMPLETE. Any other string, or
            // null, matches no branch and leaves the field unchanged, which is null for a freshly
            // bound payload.
            if ("ENQUEUE".equals(playBehavior)) {
                mPlayBehavior = PlayBehavior.WAIT_FOR_PREVIOUS_TO_COMPLETE;
            } else if ("REPLACE_ENQUEUED".equals(playBehavior)) {
                mPlayBehavior = PlayBehavior.REPLACE_QUEUE;
            } else if ("REPLACE_ALL".equals(playBehavior)) {
                mPlayBehavior = PlayBehavior.REPLACE_PREVIOUS;
            }
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).add("audioItem", mAudioItem).add("playBehavior", mPlayBehavior).toString();
        }
    }

    /**
     * The item to play and its stream.
     */
    public static class AudioItem {

        @JsonProperty("audioItemId")
        private String mAudioItemId;

        @JsonProperty("stream")
        private PlayDirectiveStream mStream;

        public String getAudioItemId() {
            return mAudioItemId;
        }

        public PlayDirectiveStream getStream() {
            return mStream;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).add("audioItemId", mAudioItemId).add("stream", mStream).toString();
        }
    }
}
