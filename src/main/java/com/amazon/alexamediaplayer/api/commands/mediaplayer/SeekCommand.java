/*
 * Immutable command pairing a SeekType with an offset in milliseconds. It is created through its
 * builder, since the constructor is package-private. build passes the builder's two current values
 * to a new instance, and equals and hashCode compare both.
 */
package com.amazon.alexamediaplayer.api.commands.mediaplayer;

import com.amazon.alexamediaplayer.api.commands.ICommand;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.types.SeekType;

public class SeekCommand implements ICommand {
    public final static String COMMAND_NAME = "Seek";
    private final SeekType mOffsetType;
    private final long mOffsetMilliseconds;

    SeekCommand(SeekType offsetType, long offsetMilliseconds) {
        this.mOffsetType = offsetType;
        this.mOffsetMilliseconds = offsetMilliseconds;
    }

    public static SeekCommandBuilder builder() {
        return new SeekCommand.SeekCommandBuilder();
    }

    protected boolean canEqual(Object other) {
        return other instanceof SeekCommand;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SeekCommand)) {
            return false;
        }
        SeekCommand other = (SeekCommand) o;
        if (!other.canEqual(this)) {
            return false;
        }
        SeekType offsetType = getOffsetType();
        SeekType otherOffsetType = other.getOffsetType();
        // Compares offset types with equals, and a null on both sides counts as a match.
        if (offsetType == null ? otherOffsetType != null : !offsetType.equals(otherOffsetType)) {
            return false;
        }
        return getOffsetMilliseconds() == other.getOffsetMilliseconds();
    }

    @Override
    public int hashCode() {
        int result = 1;
        SeekType offsetType = getOffsetType();
        result = result * 59 + (offsetType == null ? 43 : offsetType.hashCode());
        long offsetMilliseconds = getOffsetMilliseconds();
        // Folds the long offset by XOR-ing its high and low 32-bit halves. For example, 4294967296
        // has high half 1 and low half 0, so it contributes 1.
        result = result * 59 + (int) (offsetMilliseconds >>> 32 ^ offsetMilliseconds);
        return result;
    }

    public SeekType getOffsetType() {
        return mOffsetType;
    }

    public long getOffsetMilliseconds() {
        return mOffsetMilliseconds;
    }

    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }

    public static class SeekCommandBuilder {
        /**
         * Stays null unless offsetType is called, and build does not reject it.
         */
        private SeekType offsetType;
        /**
         * Defaults to 0 when offsetMilliseconds is never called.
         */
        private long offsetMilliseconds;

        SeekCommandBuilder() {
        }

        public SeekCommand build() {
            return new SeekCommand(offsetType, offsetMilliseconds);
        }

        public SeekCommand.SeekCommandBuilder offsetMilliseconds(long offsetMilliseconds) {
            this.offsetMilliseconds = offsetMilliseconds;
            return this;
        }

        public SeekCommand.SeekCommandBuilder offsetType(SeekType offsetType) {
            this.offsetType = offsetType;
            return this;
        }

        public String toString() {
            return "SeekCommand.SeekCommandBuilder(offsetType=" + this.offsetType + ", offsetMilliseconds=" + this.offsetMilliseconds + ")";
        }
    }
}
