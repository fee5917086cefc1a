/*
 * Recognises zip files by their first four bytes and extracts them into a directory. unzipAll
 * checks each entry's canonical target path against the directory before writing anything for it.
 * It creates folders as needed and streams each entry's bytes through Streams.copy from one open
 * ZipInputStream.
 */
package com.amazon.bundle.store.internal.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip helpers of the bundle store.
 */
public final class Zip {

    /**
     * The four signature bytes, read big-endian as one int.
     */
    private static final int ZIP_MAGIC = 0x504B0304;

    private Zip() {
        throw new RuntimeException("No Instances!");
    }

    /**
     * @return whether the file starts with the zip local file header signature
     */
    public static boolean isZipFile(File file) throws IOException {
        // Example: the bytes 0x50 0x4B 0x03 0x04 build magic as 0x50, 0x504B, 0x504B03 and then
        // 0x504B0304, which matches. A file shorter than four bytes returns false instead of
        // throwing.
        try (InputStream in = new FileInputStream(file)) {
            int magic = 0;
            for (int i = 0; i < 4; i++) {
                final int b = in.read();
                if (b == -1) {
                    return false;
                }
                magic = (magic << 8) | b;
            }
            return magic == ZIP_MAGIC;
        }
    }

    /**
     * Extracts every entry of the zip into the directory. An entry that would land outside the
     * directory fails the extraction.
     */
    public static void unzipAll(File zip, File directory) throws IOException {
        // Canonical paths resolve ".." and symbolic links, so the comparison below sees where an
        // entry really lands.
        final String base = directory.getCanonicalPath();
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                final File target = new File(directory, entry.getName());
                final String path = target.getCanonicalPath();
                // The added separator keeps a sibling such as "/data/out2" from passing as
                // "/data/out", and it also rejects an entry that resolves to the directory itself.
                // An entry named "../x" throws here, and entries extracted before it stay on disk.
                if (!path.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry is outside of the directory: " + entry.getName());
                }
                // A directory entry only creates folders; an already existing folder is accepted.
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("Unable to create directory: " + target);
                    }
                    continue;
                }
                // The parent is created here because a file entry can come before, or without, its
                // directory entry.
                final File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Unable to create directory: " + parent);
                }
                // Only out is closed; the zip stream must stay open for the next getNextEntry, and
                // copy stops at the end of the current entry.
                try (java.io.OutputStream out = new java.io.FileOutputStream(target)) {
                    Streams.copy(in, out);
                }
            }
        }
    }
}
