/*
 * Immutable command carrying a sequence token, previous and next page tokens, and a list of media
 * items, plus a builder that gathers those values and freezes them. Callers get a builder from
 * builder(), set the tokens, and add items through mediaItem or mediaItems. They then call build,
 * which copies the collected items into an unmodifiable list before handing everything to the
 * constructor. equals and hashCode cover all four values, so two commands with equal tokens and
 * equal items in the same order match.
 */
package com.amazon.alexamediaplayer.api.commands.mediaplayer;

import com.amazon.alexamediaplayer.api.commands.ICommand;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.items.MediaPlayerItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AppendSequenceCommand implements ICommand {
    public static final String COMMAND_NAME = "AppendSequence";

    private final String mSequenceToken;
    private final String mPrevPageToken;
    private final String mNextPageToken;
    private final List<MediaPlayerItem> mMediaItems;

    public static AppendSequenceCommandBuilder builder() {
        return new AppendSequenceCommand.AppendSequenceCommandBuilder();
    }

    /**
     * Keeps the given list reference as passed, with no copy. Only build wraps items in an
     * unmodifiable copy, so a list handed straight to this constructor can still be changed by
     * whoever holds it.
     */
    public AppendSequenceCommand(String sequenceToken,
                                 String prevPageToken,
                                 String nextPageToken,
                                 List<MediaPlayerItem> mediaItems) {
        mSequenceToken = sequenceToken;
        mPrevPageToken = prevPageToken;
        mNextPageToken = nextPageToken;
        mMediaItems = mediaItems;
    }

    /**
     * equals checks this on the other object, so a subclass that overrides it to reject the base
     * class keeps equality symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AppendSequenceCommand;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AppendSequenceCommand)) {
            return false;
        }
        AppendSequenceCommand other = (AppendSequenceCommand) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String sequenceToken = getSequenceToken();
        String otherSequenceToken = other.getSequenceToken();
        // Null-aware comparison: two null tokens count as equal, but a null and a non-null token
        // do not. The remaining fields follow the same pattern.
        if (sequenceToken == null ? otherSequenceToken != null : !sequenceToken.equals(otherSequenceToken)) {
            return false;
        }
        String prevPageToken = getPrevPageToken();
        String otherPrevPageToken = other.getPrevPageToken();
        if (prevPageToken == null ? otherPrevPageToken != null : !prevPageToken.equals(otherPrevPageToken)) {
            return false;
        }
        String nextPageToken = getNextPageToken();
        String otherNextPageToken = other.getNextPageToken();
        if (nextPageToken == null ? otherNextPageToken != null : !nextPageToken.equals(otherNextPageToken)) {
            return false;
        }
        List<MediaPlayerItem> mediaItems = getMediaItems();
        List<MediaPlayerItem> otherMediaItems = other.getMediaItems();
        // List equality compares items one by one in order, so the same items in a different order
        // make the commands unequal.
        if (mediaItems == null ? otherMediaItems != null : !mediaItems.equals(otherMediaItems)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field in with multiplier 59, using 43 for a null field. With all four fields
        // null the running result goes 1, 102, 6061, 357642, 21100921.
        int result = 1;
        String sequenceToken = getSequenceToken();
        result = result * 59 + (sequenceToken == null ? 43 : sequenceToken.hashCode());
        String prevPageToken = getPrevPageToken();
        result = result * 59 + (prevPageToken == null ? 43 : prevPageToken.hashCode());
        String nextPageToken = getNextPageToken();
        result = result * 59 + (nextPageToken == null ? 43 : nextPageToken.hashCode());
        List<MediaPlayerItem> mediaItems = getMediaItems();
        result = result * 59 + (mediaItems == null ? 43 : mediaItems.hashCode());
        return result;
    }

    public String getSequenceToken() {
        return mSequenceToken;
    }

    public String getPrevPageToken() {
        return mPrevPageToken;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }

    public List<MediaPlayerItem> getMediaItems() {
        return mMediaItems;
    }

    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }

    public static class AppendSequenceCommandBuilder {
        private String sequenceToken;
        private String prevPageToken;
        private String nextPageToken;
        /**
         * Stays null until the first item is added, so build and clearMediaItems both handle the
         * null case.
         */
        private ArrayList<MediaPlayerItem> mediaItems;

        AppendSequenceCommandBuilder() {
        }

        public AppendSequenceCommand build() {
            List<MediaPlayerItem> mediaItems;
            // Picks the list form by size: null or empty gives the empty list, one item a
            // singleton, and anything larger a copied unmodifiable list. Every form rejects
            // changes, and the builder's own list can keep growing for later builds without
            // touching commands already built.
            switch (this.mediaItems == null ? 0 : this.mediaItems.size()) {
                case 0:
                    mediaItems = Collections.emptyList();
                    break;
                case 1:
                    mediaItems = Collections.singletonList(this.mediaItems.get(0));
                    break;
                default:
                    mediaItems = Collections.unmodifiableList(
                            new ArrayList<MediaPlayerItem>(this.mediaItems));
            }

            return new AppendSequenceCommand(sequenceToken,
                                             prevPageToken,
                                             nextPageToken,
                                             mediaItems);
        }

        /**
         * Empties the collected items but keeps the list object, and leaves tokens set earlier
         * unchanged.
         */
        public AppendSequenceCommandBuilder clearMediaItems() {
            if (this.mediaItems != null) {
                this.mediaItems.clear();
            }

            return this;
        }

        /**
         * Appends in call order and allows repeats; a null item is stored too.
         */
        public AppendSequenceCommandBuilder mediaItem(MediaPlayerItem mediaItem) {
            if (this.mediaItems == null) {
                this.mediaItems = new ArrayList<>();
            }

            this.mediaItems.add(mediaItem);
            return this;
        }

        /**
         * Appends every element of the given collection after the items already collected, in that
         * collection's iteration order.
         */
        public AppendSequenceCommandBuilder mediaItems(Collection<? extends MediaPlayerItem> mediaItems) {
            if (this.mediaItems == null) {
                this.mediaItems = new ArrayList<>();
            }

            this.mediaItems.addAll(mediaItems);
            return this;
        }

        public AppendSequenceCommandBuilder nextPageToken(String nextPageToken) {
            this.nextPageToken = nextPageToken;
            return this;
        }

        public AppendSequenceCommandBuilder prevPageToken(String prevPageToken) {
            this.prevPageToken = prevPageToken;
            return this;
        }

        public AppendSequenceCommandBuilder sequenceToken(String sequenceToken) {
            this.sequenceToken = sequenceToken;
            return this;
        }

        /**
         * Shows the builder's current state, including the raw item list that has not yet been
         * frozen.
         */
        public String toString() {
            return "AppendSequenceCommand.AppendSequenceCommandBuilder(sequenceToken=" + this.sequenceToken + ", prevPageToken=" + this.prevPageToken + ", nextPageToken=" + this.nextPageToken + ", mediaItems=" + this.mediaItems + ")";
        }
    }
}
