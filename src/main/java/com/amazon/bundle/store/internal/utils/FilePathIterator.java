package com.amazon.bundle.store.internal.utils;

import java.io.File;
import java.util.Iterator;

/**
 * The absolute paths of the files of an iterator.
 */
public final class FilePathIterator implements Iterator<String> {

    private final Iterator<File> files;

    public FilePathIterator(Iterator<File> files) {
        this.files = files;
    }

    @Override
    public boolean hasNext() {
        return files.hasNext();
    }

    @Override
    public String next() {
        return files.next().getAbsolutePath();
    }
}
