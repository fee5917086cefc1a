package com.amazon.mobile.mash.sdch.vcdiff.decoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * A window corresponds to a "window" in a VCDIFF format that
 *
 * contains a list of instructions to create the target data.</br>
 *
 * It is also used to reuse some temp objects like AddressCache among the
 *
 * instructions within a window.</p>
 *
 */

final class Window {
    private final Table mTable;

    /**
     * An instance of AddressCache which can be reused within the same window.
     */
    private AddressCache mCache;

    // size of the array represented by mSourceSection + how many bytes
    // have been decoded so far represented by the number of Instructions executed so far.
    private int mHere;

    private int mDecodedSize;

    private int mCurrentInstructionIndex;
    private boolean mActive;
    private InputStream mInstructionStream;
    private Dictionary mSourceSection;

    Window(Table table) {
        mCurrentInstructionIndex = -1;
        // near cache size 4, same cache size 3
        mCache = new AddressCache(4, 3);
        mHere = 0;
        mDecodedSize = -1;
        mActive = false;
        mTable = table;
    }

    /**
     * True from a successful load() until the instruction stream of that window runs out.
     */
    boolean isActive() {
        return mActive;
    }

    /**
     *
     * @param instruction An initialized Instruction object to be used by the Type object.
     * @throws IOException
     */

    InstructionInputStream execute(Instruction instruction)
            throws IOException {
        if(instruction == null) throw new NullPointerException("Instruction can't be null");

        Instruction.Type type = instruction.getType();
        // The instruction is executed with mHere as it stood before it; mHere advances only
        // afterwards, by the amount its type reports.
        InstructionInputStream toReturn =  type.executeInstruction(instruction, mInstructionStream,
                mCache, mSourceSection, mHere);

        mHere += type.hereShift(instruction);
        return toReturn;
    }

    private void reset() {
        mInstructionStream = null;

        mSourceSection = null;
        mCache.reset();
        mHere = 0;
        mDecodedSize = -1;
        mCurrentInstructionIndex = -1;
    }

    /**
     * Returns false only when the stream has no more windows. An unsupported header throws
     * IOException instead.
     */
    boolean load(InputStream vcDiff, Dictionary dictionary)
            throws IOException {
        boolean result = false;
        // Reset first so the cache, position and any pending second half of an opcode never carry
        // over from the previous window, even when no window follows.
        reset();

        int winIndicator = vcDiff.read();
        if(winIndicator != -1) {
            // bit 4: Adler32 checksum present
            boolean hasAdler32Checksum = ((winIndicator & 4) == 4);
            // bit 1: source segment comes from the dictionary
            if((winIndicator & 1) != 1) {
                throw new IOException("Only Source Encoding is supported by this decoder.");
            }
            int sourceLength = IOUtils.readVarInt(vcDiff);
            // we only care about what's after this position.
            int sourcePosition = IOUtils.readVarInt(vcDiff);
            // For example, position 100 and length 50 give slice(100, 150).
            mSourceSection = dictionary.slice(sourcePosition, sourcePosition + sourceLength);
            // Target addresses count on from the end of the source segment. With a 50 byte
            // segment, the first decoded byte is at address 50.
            mHere = mSourceSection.size();

            // target window length not used.
            IOUtils.readVarInt(vcDiff);
            // actual decoded size
            mDecodedSize = IOUtils.readVarInt(vcDiff);

            // delta indicator: always 0 since compression of delta data is not supported.
            int deltaIndicator = vcDiff.read();
            if(deltaIndicator != 0) throw new IOException("Compression of delta data is not supported.");

            int dataArrayLength = IOUtils.readVarInt(vcDiff);
            int instructionArrayLength = IOUtils.readVarInt(vcDiff);
            int copyAddressArrayLength = IOUtils.readVarInt(vcDiff);

            if(dataArrayLength != 0 || copyAddressArrayLength != 0) {
                throw new IOException("Only interleaved format is supported, data and address arrays" +
                        "should be empty.");
            }

            if(hasAdler32Checksum) {
                // checksum bytes are skipped, not verified.
                IOUtils.readVarInt(vcDiff);
            }
            // Instructions are read through a stream built with instructionArrayLength.
            mInstructionStream = new BoundInstructionInputStream(instructionArrayLength,
                    vcDiff);

            mActive = true;
            result = true;
        }

        return result;
    }

    boolean loadInstruction(Instruction instruction) throws IOException {
        if(!mActive) throw new IOException("Load instruction is called before load() successfully?");

       // One opcode byte carries up to two instructions. A fresh opcode is read only when no
       // second half is pending.
       return mCurrentInstructionIndex == -1 ? loadFirst(instruction) : loadSecond(instruction);
    }

    private boolean loadFirst(Instruction instruction) throws IOException{
        boolean loaded = false;

        mCurrentInstructionIndex = mInstructionStream.read();
        if(mCurrentInstructionIndex == -1) {
            // Once the instructions are used up the window is inactive, and load() must be called
            // before more instructions can be read.
            mActive = false;
        } else {
            mTable.loadInstruction(instruction, mCurrentInstructionIndex, InstructionOrder.FIRST);
            // read sizes if explicit
            if(instruction.getSize() == 0) {
                instruction.setSize(IOUtils.readVarInt(mInstructionStream));
            }
            loaded = true;
        }
        return loaded;
    }

    private boolean loadSecond(Instruction instruction) throws IOException {
        mTable.loadInstruction(instruction, mCurrentInstructionIndex, InstructionOrder.SECOND);
        // Back to -1 so the next call reads a new opcode byte.
        mCurrentInstructionIndex = -1;
        return true;
    }
}
