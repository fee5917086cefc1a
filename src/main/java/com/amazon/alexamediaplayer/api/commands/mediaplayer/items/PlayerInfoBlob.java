/*
 * Immutable wrapper around a single player-info string, created through its builder. toBuilder
 * starts a new builder from an existing value, and equality and hashing depend on that string
 * alone.
 */
package com.amazon.alexamediaplayer.api.commands.mediaplayer.items;

public class PlayerInfoBlob {
    private final String mPlayerInfoJSONString;

    PlayerInfoBlob(String playerInfoJSONString) {
        mPlayerInfoJSONString = playerInfoJSONString;
    }

    public static PlayerInfoBlobBuilder builder() {
        return new PlayerInfoBlobBuilder();
    }

    /**
     * Seeds a fresh builder with this blob's string. Changing the string there and calling build
     * yields a new blob and leaves this one as it was.
     */
    public PlayerInfoBlobBuilder toBuilder() {
        return new PlayerInfoBlobBuilder().playerInfoJSONString(mPlayerInfoJSONString);
    }

    public String getPlayerInfoJSONString() {
        return mPlayerInfoJSONString;
    }

    protected boolean canEqual(Object other) {
        return other instanceof PlayerInfoBlob;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PlayerInfoBlob)) {
            return false;
        }
        PlayerInfoBlob other = (PlayerInfoBlob) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String playerInfoJSONString = getPlayerInfoJSONString();
        String otherPlayerInfoJSONString = other.getPlayerInfoJSONString();
        // Plain string comparison, so JSON text that differs only in whitespace or key order
        // counts as unequal.
        if (playerInfoJSONString == null ? otherPlayerInfoJSONString != null
                : !playerInfoJSONString.equals(otherPlayerInfoJSONString)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        String playerInfoJSONString = getPlayerInfoJSONString();
        // Single-field fold: null gives 1*59+43 = 102, and any other string gives 59 plus its
        // hash.
        result = result * 59 + (playerInfoJSONString == null ? 43 : playerInfoJSONString.hashCode());
        return result;
    }

    public static class PlayerInfoBlobBuilder {
        private String playerInfoJSONString;

        PlayerInfoBlobBuilder() {
        }

        /**
         * Passes the string through without checks, so it is null if never set.
         */
        public PlayerInfoBlob build() {
            return new PlayerInfoBlob(playerInfoJSONString);
        }

        public PlayerInfoBlobBuilder playerInfoJSONString(String playerInfoJSONString) {
            this.playerInfoJSONString = playerInfoJSONString;
            return this;
        }

        public String toString() {
            return "PlayerInfoBlob.PlayerInfoBlobBuilder(playerInfoJSONString=" + this.playerInfoJSONString + ")";
        }
    }
}
