/*
 * Immutable command naming a sequence token, an item token and a start offset in milliseconds. Its
 * constructor is package-private, so other code must create it through the nested builder. build
 * copies the builder's plain fields into a new command, so one builder can produce several
 * commands, and equals and hashCode cover all three values.
 */
package com.amazon.alexamediaplayer.api.commands.mediaplayer;

import com.amazon.alexamediaplayer.api.commands.ICommand;

public class PlayItemCommand implements ICommand {
    public final static String COMMAND_NAME = "PlayItem";
    private final String mSequenceToken;
    private final String mItemToken;
    private final long mMediaOffsetMilliseconds;

    /**
     * Package-private, so code outside this package must go through builder().
     */
    PlayItemCommand(String token, String itemToken, long mediaOffsetMilliseconds) {
        mSequenceToken = token;
        mItemToken = itemToken;
        mMediaOffsetMilliseconds = mediaOffsetMilliseconds;
    }

    public static PlayItemCommandBuilder builder() {
        return new PlayItemCommand.PlayItemCommandBuilder();
    }

    protected boolean canEqual(Object other) {
        return other instanceof PlayItemCommand;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PlayItemCommand)) {
            return false;
        }
        PlayItemCommand other = (PlayItemCommand) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String sequenceToken = getSequenceToken();
        String otherSequenceToken = other.getSequenceToken();
        if (sequenceToken == null ? otherSequenceToken != null : !sequenceToken.equals(otherSequenceToken)) {
            return false;
        }
        String itemToken = getItemToken();
        String otherItemToken = other.getItemToken();
        if (itemToken == null ? otherItemToken != null : !itemToken.equals(otherItemToken)) {
            return false;
        }
        // Offsets compare as exact long values. An offset of 0 cannot be told apart from one never
        // set, because the builder defaults to 0.
        return getMediaOffsetMilliseconds() == other.getMediaOffsetMilliseconds();
    }

    @Override
    public int hashCode() {
        int result = 1;
        String sequenceToken = getSequenceToken();
        result = result * 59 + (sequenceToken == null ? 43 : sequenceToken.hashCode());
        String itemToken = getItemToken();
        result = result * 59 + (itemToken == null ? 43 : itemToken.hashCode());
        long mediaOffsetMilliseconds = getMediaOffsetMilliseconds();
        // Folds the 64-bit offset into 32 bits by XOR-ing its high and low halves. For example,
        // 5000 contributes 5000, while -1 gives all-ones XOR all-ones in the low half, which casts
        // to 0.
        result = result * 59 + (int) (mediaOffsetMilliseconds >>> 32 ^ mediaOffsetMilliseconds);
        return result;
    }

    public String getSequenceToken() {
        return mSequenceToken;
    }

    public String getItemToken() {
        return mItemToken;
    }

    public long getMediaOffsetMilliseconds() {
        return mMediaOffsetMilliseconds;
    }

    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }

    public static class PlayItemCommandBuilder {
        private String sequenceToken;
        private String itemToken;
        /**
         * Defaults to 0 when mediaOffsetMilliseconds is never called.
         */
        private long mediaOffsetMilliseconds;

        PlayItemCommandBuilder() {
        }

        public PlayItemCommand build() {
            return new PlayItemCommand(sequenceToken, itemToken, mediaOffsetMilliseconds);
        }

        public PlayItemCommand.PlayItemCommandBuilder itemToken(String itemToken) {
            this.itemToken = itemToken;
            return this;
        }

        public PlayItemCommand.PlayItemCommandBuilder mediaOffsetMilliseconds(long mediaOffsetMilliseconds) {
            this.mediaOffsetMilliseconds = mediaOffsetMilliseconds;
            return this;
        }

        public PlayItemCommand.PlayItemCommandBuilder sequenceToken(String token) {
            this.sequenceToken = token;
            return this;
        }

        /**
         * Shows the values build would use at this moment.
         */
        public String toString() {
            return "PlayItemCommand.PlayItemCommandBuilder(sequenceToken=" + this.sequenceToken + ", itemToken=" + this.itemToken + ", mediaOffsetMilliseconds=" + this.mediaOffsetMilliseconds + ")";
        }
    }
}
