/*
 * Maps an instruction byte from 0 to 255 to its instruction through six fixed index bands. bandFor
 * picks the band, and the band calls its matching load method on the given InstructionOrder, which
 * sets type, size and mode from the index, the band's lower bound and its step. Only one instance
 * exists, created through a holder interface on first use.
 */
package com.amazon.mobile.mash.sdch.vcdiff.decoder;

final class DefaultTable implements Table {
    private DefaultTable() {}

    public static Table getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void loadInstruction(Instruction instruction,
                                int instructionIndex,
                                InstructionOrder order) {

        Band band = Band.bandFor(instructionIndex);
        band.loadInstruction(instruction, instructionIndex, order);
    }

    /**
     * Each band runs from its lower bound up to one below the next band's bound: FIRST is 0,
     * SECOND 1–18, THIRD 19–162, FOURTH 163–234, FIFTH 235–246 and SIXTH 247–255. The step is the
     * width of one group within a band, so THIRD holds nine groups of 16 and FOURTH six groups of
     * 12.
     */
    protected enum Band {
        FIRST(0, 1) {
            @Override
            public void loadInstruction(Instruction instruction,
                                        int index,
                                        InstructionOrder order) {
                order.loadFirst(instruction, index, this);
            }
        },

        SECOND(1, 1) {
            @Override
            public void loadInstruction(Instruction instruction,
                                        int index,
                                        InstructionOrder order) {
                order.loadSecond(instruction, index, this);
            }
        },

        THIRD(19, 16) {
            @Override
            public void loadInstruction(Instruction instruction,
                                        int index,
                                        InstructionOrder order) {
                order.loadThird(instruction, index, this);
            }
        },

        FOURTH(163, 12) {
            @Override
            public void loadInstruction(Instruction instruction,
                                        int index,
                                        InstructionOrder order) {
                order.loadFourth(instruction, index, this);
            }
        },

        FIFTH(235, 4) {
            @Override
            public void loadInstruction(Instruction instruction,
                                        int index,
                                        InstructionOrder order) {
                order.loadFifth(instruction, index, this);
            }
        },

        SIXTH(247, 1) {
            @Override
            public void loadInstruction(Instruction instruction,
                                        int index,
                                        InstructionOrder order) {
                order.loadSixth(instruction, index, this);
            }
        };

        /**
         * Cached because values() returns a fresh array on every call.
         */
        private static final Band[] BANDS = values();

        private final int mLowerBound;

        private final int mStep;

        Band(int lowerBound, int step) {
            mLowerBound = lowerBound;
            mStep = step;
        }

        int getLowerBound() {
            return mLowerBound;
        }

        int getStep() {
            return mStep;
        }

        abstract void loadInstruction(Instruction instruction,
                                      int index,
                                      InstructionOrder order);

        /**
         * The range check is needed because bandIndex alone would map -1 to FIRST and 300 to
         * SIXTH.
         */
        static Band bandFor(int index) {
            if (index < 0 || index > 255) {
                throw new IllegalArgumentException("The instruction index is out of bounds " +
                        "for the table.  Index = " + index);
            }

            return BANDS[bandIndex(index)];
        }

        // Each term is the sign bit of (threshold - index), i.e. 1 when the index lies above
        // that band's upper threshold, so the sum is the index of the band.
        private static int bandIndex(int instructionIndex) {
            // For index 20, 0-20 and 18-20 are negative and give 1 each, while 162-20, 234-20 and
            // 246-20 give 0, so the sum is 2, THIRD; index 18 gives only 1, SECOND.
            return
                    (0 - instructionIndex >>> 31) +
                    (18 - instructionIndex >>> 31) +
                    (162 - instructionIndex >>> 31) +
                    (234 - instructionIndex >>> 31) +
                    (246 - instructionIndex >>> 31);
        }
    }

    /**
     * The interface field is initialised when first read, which gives one lazily created instance
     * without explicit locking.
     */
    private interface SingletonHolder {
        Table INSTANCE = new DefaultTable();
    }
}
