/*
 * An empty instruction stream of size 0 that always reports itself drained and returns -1, so the
 * decoder passes straight over it.
 */
package com.amazon.mobile.mash.sdch.vcdiff.decoder;

import java.io.IOException;

final class NoOpInstructionInputStream extends InstructionInputStream {
    NoOpInstructionInputStream() {
        super(0);
    }

    @Override
    public int read() throws IOException {
        return -1;
    }

    @Override
    public boolean drained() {
        return true;
    }
}
