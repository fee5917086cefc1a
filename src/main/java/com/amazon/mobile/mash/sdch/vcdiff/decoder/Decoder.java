/*
 * Drives decoding of a VCDIFF stream against a dictionary: the constructor checks the header
 * bytes, then each call to getInstructionInputStream returns a stream of decoded bytes for one
 * instruction. A single reused Instruction is reset, filled by the Window, and passed to the
 * Window's execute to build that stream. When the current window yields no further instruction,
 * the next window is loaded from the encoded stream, and null is returned once none can be loaded.
 */
package com.amazon.mobile.mash.sdch.vcdiff.decoder;

import java.io.IOException;
import java.io.InputStream;

final class Decoder {
    private InstructionInputStream mInstructionInputStream;

    private final Instruction mInstruction = new Instruction();
    private final Window mWindow;
    private final Dictionary mDictionary;
    private final InputStream mVcdiff;

    Decoder(Dictionary dictionary, InputStream encoded) throws IOException {
        mWindow = new Window(DefaultTable.getInstance());
        mDictionary = dictionary;
        mVcdiff = encoded;

        // Reading headers in the constructor makes a malformed or unsupported stream fail before
        // any output is requested.
        readHeaders();
    }

    InputStream getInstructionInputStream() throws IOException {
        // The recursive call re-checks the newly built stream, so streams that are already
        // drained, such as NO_OP's, are passed over; the result is either a stream the drained()
        // check accepts or null.
        if (mInstructionInputStream == null || mInstructionInputStream.drained()) {
            if (loadInstruction()) {
                mInstructionInputStream = executeInstruction();
                return getInstructionInputStream();
            }
            mInstructionInputStream = null;
        }

        return mInstructionInputStream;
    }

    private void readHeaders() throws IOException {
        // The five bytes are checked in order: three magic bytes, then the version byte, then an
        // indicator byte that must be zero.
        byte[] headers = IOUtils.readBytes(mVcdiff, 5);
        if (headers[0] != (byte) 0xD6
                || headers[1] != (byte) 0xC3
                || headers[2] != (byte) 0xC4) {
            throw new IOException("Error reading magic bytes. Not a VCDIFF file.");
        }

        if (headers[3] != (byte) 0x53) {
            throw new IOException("Unsupported VCDIFF version.");
        }

        if (headers[4] != (byte) 0x00) {
            throw new IOException(
                    "Neither secondary compression nor custom code tables are supported");
        }
    }

    private InstructionInputStream executeInstruction() throws IOException {
        return mWindow.execute(mInstruction);
    }

    // Loading an instruction might require loading a new Window, so it's recursive.
    private boolean loadInstruction() throws IOException {
        // Resetting first keeps fields from the previous instruction, such as mode, from leaking
        // into an entry that sets only type and size.
        mInstruction.reset();

        boolean shouldLoadNewWindow;
        boolean result = true;

        if (mWindow.isActive()) {
            shouldLoadNewWindow = !mWindow.loadInstruction(mInstruction);
        } else {
            shouldLoadNewWindow = true;
        }

        // An inactive window, or one with no instruction left, triggers loading the next window;
        // the recursion then tries that window and ends with false once no window can be loaded.
        if (shouldLoadNewWindow) {
            if (!loadNextWindow()) {
                result = false;
            } else {
                result = loadInstruction();
            }
        }

        return result;
    }

    private boolean loadNextWindow() throws IOException {
        return mWindow.load(mVcdiff, mDictionary);
    }
}
