/*
 * Supplies the two halves of each code table entry: FIRST fills an instruction with the entry's
 * first operation and SECOND with its second, each having one load method per DefaultTable band.
 * Every method derives type, size and mode from the index, the band's lower bound and its step.
 * SECOND sets NO_OP for the first three bands, whose entries hold a single operation.
 */
package com.amazon.mobile.mash.sdch.vcdiff.decoder;

enum InstructionOrder {
    FIRST {
        @Override
        protected void loadFirst(Instruction instruction,
                                 int index,
                                 DefaultTable.Band band) {
            // Only index 0 lands here, and it decodes to RUN with size 0.
            instruction.setType(Instruction.Type.RUN);
            instruction.setSize(0);
        }

        @Override
        protected void loadSecond(Instruction instruction,
                                  int index,
                                  DefaultTable.Band band) {
            instruction.setType(Instruction.Type.ADD);
            // Size is the offset into the band, so index 1 gives an ADD of size 0 and index 18
            // gives size 17.
            instruction.setSize(index - band.getLowerBound());
        }

        @Override
        protected void loadThird(Instruction instruction,
                                 int index,
                                 DefaultTable.Band band) {
            instruction.setType(Instruction.Type.COPY);
            // Each group of 16 indexes is one mode, whose first index has size 0 and whose others
            // have sizes 4 to 18; e.g. 19 gives mode 0 size 0, 20 mode 0 size 4, 35 mode 1 size 0,
            // and 162 mode 8 size 18.
            instruction.setMode((index - band.getLowerBound()) / band.getStep());
            int subBandFloor = band.getLowerBound() + instruction.getMode() * band.getStep();

            if (index == subBandFloor) {
                instruction.setSize(0);
            } else {
                instruction.setSize(index - subBandFloor + 3);
            }
        }

        @Override
        protected void loadFourth(Instruction instruction,
                                  int index,
                                  DefaultTable.Band band) {
            // Within each group of 12, each run of three indexes shares an ADD size from 1 to 4;
            // e.g. 163 gives size 1, 166 size 2 and 174 size 4. Mode is not set here and stays -1.
            int indexInband = (index - band.getLowerBound()) % band.getStep();
            instruction.setType(Instruction.Type.ADD);
            instruction.setSize(indexInband / 3 + 1);
        }

        @Override
        protected void loadFifth(Instruction instruction,
                                 int index,
                                 DefaultTable.Band band) {
            // The ADD size cycles from 1 to 4 across each group of four; e.g. 235 gives 1, 238
            // gives 4 and 239 gives 1 again.
            int indexInband = (index - band.getLowerBound()) % band.getStep();
            instruction.setType(Instruction.Type.ADD);
            instruction.setSize(indexInband + 1);
        }

        @Override
        protected void loadSixth(Instruction instruction,
                                 int index,
                                 DefaultTable.Band band) {
            // Each of the nine indexes is its own mode, from 247 with mode 0 to 255 with mode 8,
            // always with size 4.
            instruction.setType(Instruction.Type.COPY);
            instruction.setSize(4);
            instruction.setMode(index - band.getLowerBound());
        }
    },

    SECOND {
        @Override
        protected void loadFirst(Instruction instruction,
                                 int index,
                                 DefaultTable.Band band) {
            // Entries in the first three bands have no second operation, so their second half is
            // NO_OP.
            instruction.setType(Instruction.Type.NO_OP);
        }

        @Override
        protected void loadSecond(Instruction instruction,
                                  int index,
                                  DefaultTable.Band band) {
            instruction.setType(Instruction.Type.NO_OP);
        }

        @Override
        protected void loadThird(Instruction instruction,
                                 int index,
                                 DefaultTable.Band band) {
            instruction.setType(Instruction.Type.NO_OP);
        }

        @Override
        protected void loadFourth(Instruction instruction,
                                  int index,
                                  DefaultTable.Band band) {
            // The group of 12 gives the mode, 0 to 5, and the position in the group mod 3 gives a
            // COPY size of 4 to 6; e.g. 163 gives mode 0 size 4, 165 mode 0 size 6, and 175 mode 1
            // size 4.
            int indexInband = (index - band.getLowerBound()) % band.getStep();
            instruction.setType(Instruction.Type.COPY);
            instruction.setSize(indexInband % 3 + 4);
            instruction.setMode((index - band.getLowerBound()) / band.getStep());
        }

        @Override
        protected void loadFifth(Instruction instruction,
                                 int index,
                                 DefaultTable.Band band) {
            instruction.setType(Instruction.Type.COPY);
            instruction.setSize(4);
            // Modes here start at 6: indexes 235 to 238 give mode 6 and 243 to 246 give mode 8.
            instruction.setMode((index - band.getLowerBound()) / band.getStep() + 6);
        }

        @Override
        protected void loadSixth(Instruction instruction,
                                 int index,
                                 DefaultTable.Band band) {
            // Every index in the last band ends with an ADD of one byte.
            instruction.setType(Instruction.Type.ADD);
            instruction.setSize(1);
        }
    };

    protected abstract void loadFirst(Instruction instruction,
                                      int index,
                                      DefaultTable.Band band);

    protected abstract void loadSecond(Instruction instruction,
                                       int index,
                                       DefaultTable.Band band);

    protected abstract void loadThird(Instruction instruction,
                                      int index,
                                      DefaultTable.Band band);

    protected abstract void loadFourth(Instruction instruction,
                                       int index,
                                       DefaultTable.Band band);

    protected abstract void loadFifth(Instruction instruction,
                                      int index,
                                      DefaultTable.Band band);

    protected abstract void loadSixth(Instruction instruction,
                                      int index,
                                      DefaultTable.Band band);
}
