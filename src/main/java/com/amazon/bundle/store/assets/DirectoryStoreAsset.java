/*
 * Presents a directory of downloaded bundle content as a StoreAsset. getPath and the iterator
 * share one list of every regular file under the directory. That list is gathered recursively on
 * first use and reused afterwards, so later changes on disk are not seen there. getPathByName
 * checks the disk on each call instead, and discard deletes the whole tree.
 */
package com.amazon.bundle.store.assets;

import com.amazon.bundle.store.StoreMeta;
import com.amazon.bundle.store.internal.Meta;
import com.amazon.bundle.store.internal.log.Logger;
import com.amazon.bundle.store.internal.utils.FilePathIterator;
import com.amazon.bundle.store.internal.utils.Files;
import com.amazon.bundle.store.internal.utils.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A DirectoryStoreAsset is a directory that contains downloaded bundle content.
 *
 */
public final class DirectoryStoreAsset extends Meta implements StoreAsset {
    private final StoreAssetSettings settings;
    private final File directory;
    /**
     * Null until the first getContentFiles call, and guarded by that method's lock.
     */
    private List<File> cachedContentFiles;

    public DirectoryStoreAsset(StoreAssetSettings settings, File directory) {
        Preconditions.expect(directory.isDirectory(), "A supplied file must be a directory");

        this.settings = settings;
        this.directory = directory;
    }

    public DirectoryStoreAsset(StoreAssetSettings settings,File directory,StoreMeta meta) {
        this(settings,directory);
        setMetaFrom(meta);
    }

    @Override
    public String getRelativePath() {
        return directory.getAbsolutePath();
    }

    @Override
    public String getPath(int index) {
        // Indexes into the cached, flattened file list. Its order follows File.listFiles, which is
        // not guaranteed, and an out-of-range index throws IndexOutOfBoundsException.
        return getContentFiles().get(index).getAbsolutePath();
    }

    @Override
    public String getPathByName(String file) {
        File requested = new File(directory, file);
        // The name is resolved against the directory on every call. exists() also accepts
        // subdirectories, and a missing entry yields null.
        if (requested.exists()) {
            return requested.getAbsolutePath();
        }
        return null;
    }

    @Override
    public StoreAssetSettings getSettings() {
        return settings;
    }

    @Override
    public void discard() {
        if (!Files.deleteDirectory(directory)) {
            Logger.error("Failed to discard a asset");
        }
    }

    @Override
    public Iterator<String> iterator() {
        return new FilePathIterator(getContentFiles().iterator());
    }

    private synchronized List<File> getContentFiles() {
        if (cachedContentFiles == null) {
            cachedContentFiles = getContentFiles(directory);
        }
        return cachedContentFiles;
    }

    private List<File> getContentFiles(File directory) {
        File[] files = directory.listFiles();
        List<File> contentFiles = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, so that case yields an
        // empty list.
        if (files == null) {
            return contentFiles;
        }
        for (File file : files) {
            if (file.isFile()) {
                contentFiles.add(file);
            } else if (file.isDirectory()) {
                contentFiles.addAll(getContentFiles(file));
            }
        }
        return contentFiles;
    }
}
