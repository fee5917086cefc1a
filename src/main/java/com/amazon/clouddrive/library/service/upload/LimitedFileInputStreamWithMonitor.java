/*
 * A FileInputStream that first skips to a start position and then reports end of stream after
 * length bytes, so one part of a file can be read as a whole request body. The single-byte and
 * whole-array reads both go through read(byte[], int, int). That method checks the monitor for
 * cancellation before reading and adds each read's byte count to both its progress and its bytes
 * transferred. Cancellation shows up as IOInterruptedException from the next read.
 */
package com.amazon.clouddrive.library.service.upload;

import com.amazon.clouddrive.device.client.monitor.OperationMonitor;
import com.amazon.clouddrive.device.exception.IOInterruptedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads one part of a file, from a start position for a number of bytes, and reports the bytes
 * read to the monitor; a cancelled monitor stops the read.
 */
class LimitedFileInputStreamWithMonitor extends FileInputStream {
    /**
     * Bytes this part may still yield; once it reaches zero, every read returns -1 without
     * touching the file.
     */
    private long mRemaining;
    private final OperationMonitor mMonitor;

    LimitedFileInputStreamWithMonitor(final File file, final long start, final long length,
            final OperationMonitor monitor) throws IOException {
        super(file);
        mMonitor = monitor;
        long skipped = 0;
        // skip may move fewer bytes than asked, so it loops. A step of zero or less ends the loop
        // so it can't spin, and reading then starts wherever skipping stopped.
        while (skipped < start) {
            final long step = skip(start - skipped);
            if (step <= 0) {
                break;
            }
            skipped += step;
        }
        mRemaining = length;
    }

    @Override
    public int read() throws IOException {
        final byte[] one = new byte[1];
        // Goes through the counting read. Masking with 0xff gives 0 to 255, so a 0xFF byte is not
        // mistaken for end of stream (-1).
        return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
    }

    @Override
    public int read(final byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int count) throws IOException {
        if (mRemaining <= 0) {
            return -1;
        }
        // Cancellation is checked before each read, not during one, so a read already under way
        // completes.
        if (mMonitor != null && mMonitor.isCancelled()) {
            throw new IOInterruptedException();
        }
        // The cap keeps the read within the part: with count 8192 and mRemaining 100, at most 100
        // bytes are read. The cast is safe because the minimum never exceeds count, an int.
        final int read = super.read(buffer, offset, (int) Math.min(count, mRemaining));
        if (read > 0) {
            mRemaining -= read;
            if (mMonitor != null) {
                mMonitor.setProgress(mMonitor.getProgress() + read);
                mMonitor.setBytesTransferred(mMonitor.getBytesTransferred() + read);
            }
        }
        return read;
    }
}
