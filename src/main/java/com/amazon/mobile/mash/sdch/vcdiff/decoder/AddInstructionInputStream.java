/*
 * Serves an ADD instruction's literal bytes by reading exactly size bytes from the backing stream
 * through its parent class.
 */
package com.amazon.mobile.mash.sdch.vcdiff.decoder;

import java.io.InputStream;

final class AddInstructionInputStream extends BoundInstructionInputStream {
    AddInstructionInputStream(int size, InputStream backingStream) {
        super(size, backingStream);
    }
}
