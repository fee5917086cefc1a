/*
 * Exposes the decoded output as an ordinary InputStream. Reads pull bytes from whichever
 * per-instruction stream the Decoder currently offers, moving to the next as each runs out, while
 * the wrapped stream is the encoded input the Decoder consumes. Skipping and marking are not
 * supported.
 */
package com.amazon.mobile.mash.sdch.vcdiff.decoder;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SDCHInputStream extends FilterInputStream {
    private boolean mDrained = false;

    private final Decoder mDecoder;

    SDCHInputStream(Dictionary dct, InputStream in) throws IOException {
        super(in);
        // The Decoder reads the headers during construction, so a bad header makes this
        // constructor throw.
        mDecoder = new Decoder(dct, this.in);
    }

    @Override
    public int read() throws IOException {
        int i = -1;

        if (!mDrained) {
            InputStream is = mDecoder.getInstructionInputStream();

            if (is != null) {
                i = is.read();
            }
        }

        return i;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int bytesRead;
        if (mDrained) {
            bytesRead = -1;
        } else {
            bytesRead = -1;
            // A null stream at the start gives -1; otherwise the loop fills from successive
            // instruction streams until len bytes are read or the decoder runs out, e.g. len 10
            // over an ADD of 3 and a RUN of 20 takes 3 and then 7.
            if (mDecoder.getInstructionInputStream() != null) {
                bytesRead = 0;
                while (bytesRead < len) {
                    InputStream decodedStream = mDecoder.getInstructionInputStream();
                    if (decodedStream == null) {
                        // Marking the stream drained makes later calls return -1 without asking
                        // the decoder again.
                        mDrained = true;
                        break;
                    }
                    int count = decodedStream.read(b, off + bytesRead, len - bytesRead);
                    if (count != -1) {
                        bytesRead += count;
                    }
                }
            }
        }
        return bytesRead;
    }

    @Override
    public long skip(long n) throws IOException {
        throw new IOException(SDCHInputStream.class.getCanonicalName() +
                " doesn't support skip(long n)");
    }

    @Override
    public boolean markSupported() {
        return false;
    }
}
