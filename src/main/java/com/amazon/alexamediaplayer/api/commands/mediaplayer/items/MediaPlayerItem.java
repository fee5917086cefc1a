/*
 * Immutable media item holding a token, its list of streams, card data wrapped in a
 * PlayerInfoBlob, and Android AudioAttributes. Items come from the nested builder: stream and
 * streams collect streams in order, and clearStreams resets them. build then freezes the collected
 * list into an unmodifiable copy before calling the package-private constructor. equals and
 * hashCode take all four values into account, and AppendSequenceCommand's list comparison relies
 * on this item-level equality.
 */
package com.amazon.alexamediaplayer.api.commands.mediaplayer.items;

import android.media.AudioAttributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class MediaPlayerItem {
    private final String mToken;
    private final List<MediaPlayerStream> mStreams;
    private final PlayerInfoBlob mCardData;
    private final AudioAttributes mAudioAttributes;

    /**
     * Package-private, and it stores the stream list reference exactly as passed.
     */
    MediaPlayerItem(String token,
                    List<MediaPlayerStream> streams,
                    PlayerInfoBlob cardData,
                    AudioAttributes audioAttributes) {
        mToken = token;
        mStreams = streams;
        mCardData = cardData;
        mAudioAttributes = audioAttributes;
    }

    public static MediaPlayerItemBuilder builder() {
        return new MediaPlayerItemBuilder();
    }

    protected boolean canEqual(Object other) {
        return other instanceof MediaPlayerItem;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MediaPlayerItem)) {
            return false;
        }
        MediaPlayerItem other = (MediaPlayerItem) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String token = getToken();
        String otherToken = other.getToken();
        if (token == null ? otherToken != null : !token.equals(otherToken)) {
            return false;
        }
        List<MediaPlayerStream> streams = getStreams();
        List<MediaPlayerStream> otherStreams = other.getStreams();
        // Stream comparison is ordered and element by element.
        if (streams == null ? otherStreams != null : !streams.equals(otherStreams)) {
            return false;
        }
        PlayerInfoBlob cardData = getCardData();
        PlayerInfoBlob otherCardData = other.getCardData();
        if (cardData == null ? otherCardData != null : !cardData.equals(otherCardData)) {
            return false;
        }
        AudioAttributes audioAttributes = getAudioAttributes();
        AudioAttributes otherAudioAttributes = other.getAudioAttributes();
        // Delegates to AudioAttributes.equals, and null on both sides matches.
        if (audioAttributes == null ? otherAudioAttributes != null : !audioAttributes.equals(otherAudioAttributes)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-by-59 fold, with 43 for null. A built item never has a null
        // stream list, and an empty list hashes to 1. So an item with no token, streams, card data
        // or attributes runs 1, 102, 6019, 355164, 20954719.
        int result = 1;
        String token = getToken();
        result = result * 59 + (token == null ? 43 : token.hashCode());
        List<MediaPlayerStream> streams = getStreams();
        result = result * 59 + (streams == null ? 43 : streams.hashCode());
        PlayerInfoBlob cardData = getCardData();
        result = result * 59 + (cardData == null ? 43 : cardData.hashCode());
        AudioAttributes audioAttributes = getAudioAttributes();
        result = result * 59 + (audioAttributes == null ? 43 : audioAttributes.hashCode());
        return result;
    }

    public String getToken() {
        return mToken;
    }

    public List<MediaPlayerStream> getStreams() {
        return mStreams;
    }

    public PlayerInfoBlob getCardData() {
        return mCardData;
    }

    public AudioAttributes getAudioAttributes() {
        return mAudioAttributes;
    }

    public static class MediaPlayerItemBuilder {
        private String token;
        /**
         * Stays null until the first stream is added.
         */
        private ArrayList<MediaPlayerStream> streams;
        private PlayerInfoBlob cardData;
        private AudioAttributes audioAttributes;

        MediaPlayerItemBuilder() {
        }

        public MediaPlayerItemBuilder audioAttributes(AudioAttributes audioAttributes) {
            this.audioAttributes = audioAttributes;
            return this;
        }

        public MediaPlayerItem build() {
            List<MediaPlayerStream> streams;
            // Picks by size: none gives the empty list, one a singleton, and more an unmodifiable
            // copy. The builder's list can be reused or changed afterwards without affecting built
            // items.
            switch(this.streams == null ? 0 : this.streams.size()) {
                case 0:
                    streams = Collections.emptyList();
                    break;
                case 1:
                    streams = Collections.singletonList(this.streams.get(0));
                    break;
                default:
                    streams = Collections.unmodifiableList(new ArrayList<>(this.streams));
            }
            return new MediaPlayerItem(token, streams, cardData, audioAttributes);
        }

        public MediaPlayerItemBuilder cardData(PlayerInfoBlob cardData) {
            this.cardData = cardData;
            return this;
        }

        /**
         * Clears the collected streams but leaves the token, card data and attributes as set.
         */
        public MediaPlayerItemBuilder clearStreams() {
            if (this.streams != null) {
                this.streams.clear();
            }
            return this;
        }

        /**
         * Appends one stream in call order, and duplicates and null are kept.
         */
        public MediaPlayerItemBuilder stream(MediaPlayerStream stream) {
            if (this.streams == null) {
                this.streams = new ArrayList<>();
            }
            this.streams.add(stream);
            return this;
        }

        /**
         * Appends every stream of the collection after those already collected.
         */
        public MediaPlayerItemBuilder streams(Collection<? extends MediaPlayerStream> streams) {
            if (this.streams == null) {
                this.streams = new ArrayList<>();
            }
            this.streams.addAll(streams);
            return this;
        }

        public String toString() {
            return "MediaPlayerItem.MediaPlayerItemBuilder(token=" + this.token + ", streams=" + this.streams + ", cardData=" + this.cardData + ", audioAttributes=" + this.audioAttributes + ")";
        }

        public MediaPlayerItemBuilder token(String token) {
            this.token = token;
            return this;
        }
    }
}
