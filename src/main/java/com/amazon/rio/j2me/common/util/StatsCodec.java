package com.amazon.rio.j2me.common.util;

public final class StatsCodec {
    //~ Static methods:

    /**
     * @param isValid           The result of a validate check on a string.
     * @param expectedChar      The character we were trying to match.
     * @param decodeState       The state of the string we're trying to decode.
     * @throws IllegalArgumentException if isValid is false.
     */
    static void validateStatsString(final boolean isValid, 
                                    final char expectedChar,
                                    final DecodeState decodeState) {
        if (!isValid) {
            throw new IllegalArgumentException(
                "Illegal Stats string.  Unexpected char: index=" +
                decodeState.index + " expectedChar(dec)=" + (int) expectedChar);
        }
    }

    // Control chars: '\ue000' begin string, '\ue001' end string,
    // '\ue002' begin hashtable, '\ue003' end hashtable.
    public static LinkedHashtable
        decodeLinkedHashtable(final LinkedHashtableDecodeState decodeState) {
        
        // Unbounded, so no entry is evicted while decoding. A table is BEGIN_HASHTABLE, then pairs
        // of (BEGIN_STRING key END_STRING) and either (BEGIN_STRING value END_STRING) or a nested
        // table, then END_HASHTABLE. A duplicate key replaces the value but keeps its first
        // position.
        final LinkedHashtable table = new LinkedHashtable();
        
        validateStatsString(
            (decodeState.getNextChar() == '\ue002'),
            '\ue002',
            decodeState);

        for(;;) {
            char cntrlChar = decodeState.getNextChar();
            if (cntrlChar == '\ue003') {
                return table;
            }
            
            validateStatsString(
                (cntrlChar == '\ue000'),
                '\ue000',
                decodeState);
            
            final String key = decodeState.getNextString('\ue001');

            cntrlChar = decodeState.getNextChar();

            switch (cntrlChar) {
            case '\ue000' :
                final String value = 
                    decodeState.getNextString('\ue001');
                table.put(key, value);
                break;

            case '\ue002' :
                // Steps back so the recursive call reads and validates its own opening char;
                // afterwards index is just past the nested END_HASHTABLE.
                --decodeState.index;
                table.put(key, decodeLinkedHashtable(decodeState));
                break;

            // index - 1 is the char just read.
            default :
                throw new IllegalArgumentException(
                    "Illegal Stats string.  " +
                    "Was expecting BEGIN_STRING or " +
                    "BEGIN_HASHTABLE char: index=" + 
                    (decodeState.index - 1) +
                    " char(dec)=" + (int)decodeState.statsStr.charAt(
                        decodeState.index - 1));
            }
        }
    }

    //~ Abstract & Inner Classes:

    private abstract static class DecodeState {
        final String statsStr;
        int index = 0;

        DecodeState(final String statsStr) {
            this.statsStr = statsStr;
        }

        /**
         * Reading past the end of a truncated string throws StringIndexOutOfBoundsException, not
         * IllegalArgumentException.
         */
        final char getNextChar() {
            return statsStr.charAt(index++);
        }
        
        final String getNextString(final char endChr) {
            final int startIndex = index;
            for(;;) {
                final char chr = statsStr.charAt(index);
                // Keys and values cannot contain U+E000 to U+E003; any of them other than
                // END_STRING fails validation.
                if (chr >= '\ue000' &&
                    chr <= '\ue003') {
                    // Looks like we may have hit a control character.
                    // Let's do a validate check and then return.
                    validateStatsString(
                        chr == '\ue001',
                        '\ue001',
                        this);
                    // The result excludes the terminator, and index moves past it. For example,
                    // with "ab" followed by END_STRING at index 1, this returns "ab" and leaves
                    // index 4.
                    return statsStr.substring(
                        startIndex,
                        index++);
                } else {
                    ++index;
                }
            }
        }
    }

    public final static class LinkedHashtableDecodeState extends DecodeState {
        public
            LinkedHashtableDecodeState(final String statsStr) {
            super(statsStr);
        }
    }
}
