/*
 * Presents one downloaded file as a StoreAsset whose content is exactly that file. Index 0, its
 * own name and a one-element iterator all resolve to the file's absolute path, and the relative
 * root is its parent directory. Equality and hashing use the settings and the file path, and
 * discard deletes the file if it still exists.
 */
package com.amazon.bundle.store.assets;

import com.amazon.bundle.store.internal.Meta;
import com.amazon.bundle.store.internal.log.Logger;
import com.amazon.bundle.store.internal.utils.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link StoreAsset} implementation that represents a single file.
 *
 */
public final class FileStoreAsset extends Meta implements StoreAsset {
    private final StoreAssetSettings settings;
    private final File file;

    public FileStoreAsset(StoreAssetSettings settings, File file) {
        Preconditions.expect(file.isFile(), "A supplied file must be a file.");

        this.settings = settings;
        this.file = file;
    }

    @Override
    public StoreAssetSettings getSettings() {
        return settings;
    }

    @Override
    public String getRelativePath() {
        // getParentFile works on the path string alone, so null only arises when the stored path
        // has no parent component.
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            throw new IllegalStateException("Unable to determine a parent location of the file. "
                + "A file asset may be discarded by the time relative path is requested.");
        }
        return parentFile.getAbsolutePath();
    }

    @Override
    public String getPath(int index) {
        // A single file has exactly one content slot, so any index other than 0 fails the
        // precondition.
        Preconditions.expect(index == 0, "Index must be 0, but received " + index);
        return file.getAbsolutePath();
    }

    @Override
    public String getPathByName(String name) {
        // Compares the bare file name, so for a file named a.bin only the exact string "a.bin"
        // matches and anything else yields null.
        if (file.getName().equals(name)) {
            return file.getAbsolutePath();
        }
        return null;
    }

    @Override
    public Iterator<String> iterator() {
        return new SingleIterator<>(file.getAbsolutePath());
    }

    @Override
    public void discard() {
        // Returning early on a missing file makes repeated discard calls silent. A failed delete
        // is logged, not thrown.
        if (!file.exists()) {
            return;
        }

        if (!file.delete()) {
            Logger.error("The file was not deleted", new IOException("Unable to delete the file."));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FileStoreAsset that = (FileStoreAsset) o;

        if (!settings.equals(that.settings)) return false;
        return file.equals(that.file);
    }

    @Override
    public int hashCode() {
        int result = settings.hashCode();
        result = 31 * result + file.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "FileStoreAsset{" +
            "settings=" + settings +
            ", file=" + file +
            '}';
    }

    /**
     * Yields its value once. compareAndSet lets just one next() call win, even across threads, and
     * every later call throws NoSuchElementException.
     */
    private static final class SingleIterator<E> implements Iterator<E> {
        private final E value;
        private final AtomicBoolean completed;

        SingleIterator(E value) {
            this.value = value;
            this.completed = new AtomicBoolean();
        }

        @Override
        public boolean hasNext() {
            return !completed.get();
        }

        @Override
        public E next() {
            if (!completed.compareAndSet(false, true)) {
                throw new NoSuchElementException();
            }
            return value;
        }
    }
}
