/*
 * Reads and writes whole files through AtomicFile, which keeps a backup so an interrupted write
 * does not destroy the previous contents. Both methods are static synchronized and share the class
 * lock, so reads and writes made through this class never overlap.
 */
package com.amazon.mShop.gno.linktree;

import android.support.v4.util.AtomicFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class LinkTreeFileUtils {
    /**
     * openRead restores the backup if one is left from an unfinished write, then the whole file is
     * decoded as UTF-8.
     */
    public static synchronized String readFile(File filePath) throws IOException {
        InputStream fileInputStream = null;

        try {
            AtomicFile atomicFile = new AtomicFile(filePath);
            fileInputStream = atomicFile.openRead();
            return IOUtils.toString(fileInputStream, "UTF-8");
        } finally {
            IOUtils.closeQuietly(fileInputStream); // returns without closing if fileInputStream is null
        }
    }

    /**
     * Copies the stream to its end and then commits it. On failure, failWrite rolls the file back
     * to its prior state. The input stream is not closed here; the caller owns it.
     */
    public static synchronized void writeFile(File filePath,
                                              InputStream fileInputStream) throws IOException {
        AtomicFile atomicFile = null;
        FileOutputStream out = null;

        try {
            atomicFile = new AtomicFile(filePath);
            out = atomicFile.startWrite();
            IOUtils.copy(fileInputStream, out);
            atomicFile.finishWrite(out);
        } catch (IOException e) {
            if(atomicFile != null) {
                atomicFile.failWrite(out);
            }
            throw e;
        } finally {
            IOUtils.closeQuietly(out); // returns without closing if out is null
        }
    }
}
