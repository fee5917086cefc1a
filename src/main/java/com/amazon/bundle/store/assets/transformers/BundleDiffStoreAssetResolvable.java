/*
 * Wraps a resolvable so that a resolved bundle carrying transform.json is rebuilt as a full
 * directory from a previous bundle plus the diff. Assets of other types, and bundles without
 * transform.json, pass through unchanged. For a diff, the work moves to the shared TaskQueue. The
 * provider gives source and destination directories, and applyDiff copies the source into the
 * destination, then applies the delete, moveOld and duplicateNew sections of transform.json in
 * that order. The result is a DirectoryStoreAsset over the destination. Every path read from the
 * JSON goes through resolveInside, which keeps it inside its base directory.
 */
package com.amazon.bundle.store.assets.transformers;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.assets.DirectoryStoreAsset;
import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.assets.StoreAssetType;
import com.amazon.bundle.store.internal.queue.TaskQueue;
import com.amazon.bundle.store.internal.utils.Files;
import com.amazon.bundle.store.internal.utils.Streams;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BundleDiffStoreAssetResolvable implements StoreResolvable<StoreAsset, StoreAssetSettings> {

    /**
     * The upstream resolvable whose resolved asset is inspected.
     */
    @NotNull
    private final StoreResolvable<StoreAsset, StoreAssetSettings> resolvable;

    @NotNull
    private final BundleDiffConfigurationProvider configurationProvider;

    BundleDiffStoreAssetResolvable(@NotNull final StoreResolvable<StoreAsset, StoreAssetSettings> resolvable,
                                   @NotNull final BundleDiffConfigurationProvider configurationProvider) {
        this.resolvable = resolvable;
        this.configurationProvider = configurationProvider;
    }

    @NotNull
    @Override
    public StoreAssetSettings getSettings() {
        return resolvable.getSettings();
    }

    /**
     * Upstream failures go straight to resolveFailedCallback. For a diff, the resolved callback is
     * invoked inside the task's try block, so an exception it throws is also reported through
     * resolveFailedCallback.
     */
    @Override
    public void resolve(@NotNull final ResolvedCallback<StoreAsset> resolvedCallback,
                        @NotNull final ResolveFailedCallback resolveFailedCallback) {
        resolvable.resolve(
                storeAsset -> {
                    if (storeAsset.getSettings().getType() != StoreAssetType.BUNDLE) {
                        resolvedCallback.call(storeAsset);
                        return;
                    }
                    // Only the presence of this entry marks the bundle as a diff; its content is
                    // read later in getTransformations.
                    final String transformJsonName = "transform.json";
                    if (storeAsset.getPathByName(transformJsonName) == null) {
                        resolvedCallback.call(storeAsset);
                        return;
                    }
                    // File copying and JSON parsing run off the resolving thread, on the shared
                    // task queue.
                    TaskQueue.shared().execute(() -> {
                        try {
                            final BundleDiffConfiguration configuration =
                                    configurationProvider.provide(storeAsset.getSettings());
                            resolvedCallback.call(
                                    applyDiff(
                                            storeAsset,
                                            configuration.getSourceDirectory(),
                                            configuration.getDestinationDirectory()
                                    )
                            );
                        } catch (Exception e) {
                            resolveFailedCallback.call(e);
                        } finally {
                            // The incoming diff asset is discarded after success and after
                            // failure; on success the new DirectoryStoreAsset receives it as its
                            // third argument.
                            storeAsset.discard();
                        }
                    });
                },
                resolveFailedCallback
        );
    }

    /**
     * Order matters: the source copy must land first so the delete list acts on that copy. Moves
     * then read from the untouched source directory, and duplicates from the diff's own content
     * come last.
     */
    @NotNull
    private StoreAsset applyDiff(@NotNull final StoreAsset storeAsset,
                                 @Nullable final File sourceDirectory,
                                 @Nullable File destinationDirectory) throws IOException {
        final JSONObject transform = getTransformations(storeAsset);
        // Ownership flag: only a directory created here is removed on failure; a caller-supplied
        // destination is left as it is.
        final boolean createdTempDirectory = destinationDirectory == null;
        if (destinationDirectory == null) {
            destinationDirectory = Files.createTempDirectory("diff");
        }
        try {
            if (sourceDirectory != null) {
                Files.copy(sourceDirectory, destinationDirectory);
            }
            // The destination is the base that deleteContent receives, so deletions act on the
            // copy and not on the previous bundle in the source directory.
            deleteContent(transform, destinationDirectory);
            moveContent(transform, sourceDirectory, destinationDirectory);
            duplicateContent(transform, storeAsset, destinationDirectory);
            return new DirectoryStoreAsset(storeAsset.getSettings(), destinationDirectory, storeAsset);
        } catch (IOException | RuntimeException e) {
            if (createdTempDirectory) {
                Files.deleteDirectory(destinationDirectory);
            }
            throw e;
        }
    }

    /**
     * Copies each moveOld key from the source directory to every listed new path in the
     * destination. It then removes the old path from the destination unless the key lists itself
     * or an earlier copy wrote to it. Example: {"a":["b"],"b":["a"]} copies source a to b and
     * deletes destination a, then copies source b to a and keeps destination b because b was
     * written; the result is a swap in either iteration order.
     */
    private void moveContent(@NotNull final JSONObject transform,
                             @Nullable final File sourceDirectory,
                             @NotNull final File destinationDirectory) throws IOException {
        final JSONObject moveOld = transform.optJSONObject("moveOld");
        if (moveOld == null) {
            return;
        }

        // Moves need the original bundle, and an empty temporary directory has nothing to move
        // from, so a missing source fails here.
        if (sourceDirectory == null) {
            throw new IOException("Unable to move files. The source directory is not specified!");
        }

        final Set<String> movedPaths = new HashSet<>();
        final Iterator<String> oldKeys = moveOld.keys();
        while (oldKeys.hasNext()) {
            final String key = oldKeys.next();
            final File file = resolveInside(sourceDirectory, key);

            // An old path missing from the source fails the whole diff, even when its value is not
            // an array.
            if (!file.exists()) {
                throw new IOException("Unable to move a file. A file does not exist: " + file);
            }

            final JSONArray newKeys = moveOld.optJSONArray(key);
            // Non-array values are skipped, so the old path is then neither copied nor deleted.
            if (newKeys == null) {
                continue;
            }

            final int newKeysLength = newKeys.length();

            boolean shouldDeleteOldKey = true;

            for (int j = 0; j < newKeysLength; j++) {
                final String newKey;
                try {
                    newKey = newKeys.getString(j);
                } catch (JSONException e) {
                    throw new IOException(e);
                }

                final File copy = resolveInside(destinationDirectory, newKey);
                // A key that maps to itself keeps its file in place; the copy is skipped and the
                // delete is disabled.
                if (key.equals(newKey)) {
                    shouldDeleteOldKey = false;
                    continue;
                }

                Files.copy(file, copy);
                // Canonical paths are recorded so that a later key's deletion cannot remove a file
                // this loop has just produced.
                movedPaths.add(copy.getCanonicalPath());
            }

            if (shouldDeleteOldKey
                    && !movedPaths.contains(resolveInside(destinationDirectory, key).getCanonicalPath())) {
                final File deleteFile = resolveInside(destinationDirectory, key);
                if (deleteFile.isFile()) {
                    if (!deleteFile.delete()) {
                        throw new IOException("Unable to delete file: " + deleteFile);
                    }
                } else if (deleteFile.isDirectory()) {
                    if (!Files.deleteDirectory(deleteFile)) {
                        throw new IOException("Unable to delete directory: " + deleteFile);
                    }
                }
            }
        }
    }

    /**
     * Copies files shipped in the diff under content/<key> to each listed path in the destination;
     * a key named in duplicateNew but absent from the asset fails the diff with IOException.
     * Example: {"x.js":["a/x.js","b/x.js"]} copies the asset's content/x.js to both paths.
     */
    private void duplicateContent(@NotNull final JSONObject transform,
                                  @NotNull final StoreAsset storeAsset,
                                  @NotNull final File destinationDirectory) throws IOException {

        final JSONObject duplicateNew = transform.optJSONObject("duplicateNew");
        if (duplicateNew == null) {
            return;
        }

        final Iterator<String> oldKeys = duplicateNew.keys();
        while (oldKeys.hasNext()) {
            final String key = oldKeys.next();
            final String path = storeAsset.getPathByName("content/" + key);
            if (path == null) {
                throw new IOException(
                        "Unable to copy a file. The file with a name " + key + " is missing");
            }

            final File file = new File(path);

            final JSONArray newKeys = duplicateNew.optJSONArray(key);
            // A non-array value is skipped only after the file's presence has been checked.
            if (newKeys == null) {
                continue;
            }

            final int newKeysLength = newKeys.length();
            for (int j = 0; j < newKeysLength; j++) {
                final String newKey;
                try {
                    newKey = newKeys.getString(j);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                final File copy = resolveInside(destinationDirectory, newKey);
                Files.copy(file, copy);
            }
        }
    }

    /**
     * Deletes each listed path under the given directory; applyDiff passes the destination here.
     * An absent or empty list returns before the directory check, and paths that are neither a
     * file nor a directory are ignored.
     */
    private void deleteContent(@NotNull final JSONObject transform,
                               @Nullable final File sourceDirectory) throws IOException {

        final JSONArray deleteArray = transform.optJSONArray("delete");
        if (deleteArray == null) {
            return;
        }
        final int deleteArraySize = deleteArray.length();
        if (deleteArraySize == 0) {
            return;
        }

        if (sourceDirectory == null) {
            throw new IOException("Unable to delete files. The source directory is not specified!");
        }

        for (int i = 0; i < deleteArraySize; i++) {
            final String key;
            try {
                key = deleteArray.getString(i);
            } catch (JSONException e) {
                throw new IOException(e);
            }

            // A wildcard clears every top-level entry and ends processing, so entries after "*" in
            // the list are not applied.
            if ("*".equals(key)) {
                final File[] files = sourceDirectory.listFiles();
                if (files == null) {
                    throw new IOException("Unable to access directory: " + sourceDirectory);
                }
                for (final File file : files) {
                    if (file.isDirectory()) {
                        if (!Files.deleteDirectory(file)) {
                            throw new IOException("Unable to delete directory: " + file);
                        }
                    } else {
                        if (!file.delete()) {
                            throw new IOException("Unable to delete file: " + file);
                        }
                    }
                }
                return;
            }

            final File file = resolveInside(sourceDirectory, key);
            if (file.isFile()) {
                if (!file.delete()) {
                    throw new IOException("Unable to delete file: " + file);
                }
                // After a file is deleted, its parent is removed if it is now empty and is not the
                // base itself; only that one level is pruned. Example: deleting "img/a.png" as the
                // last file in img also removes img.
                final File parentFile = file.getParentFile();
                if (parentFile != null && parentFile.isDirectory()) {
                    if (!sourceDirectory.equals(parentFile)) {
                        final String[] list = parentFile.list();
                        if (list != null && list.length == 0) {
                            if (!parentFile.delete()) {
                                throw new IOException("Unable to delete directory: " + file);
                            }
                        }
                    }
                }
            } else if (file.isDirectory()) {
                // A key that resolves to the base itself, such as "." or "", is skipped so the
                // whole directory is not removed.
                if (sourceDirectory.getCanonicalFile().equals(file.getCanonicalFile())) {
                    continue;
                }
                if (!Files.deleteDirectory(file)) {
                    throw new IOException("Unable to delete directory: " + sourceDirectory);
                }
            }
        }
    }

    /**
     * Resolves a name against a directory and rejects it with IOException when its canonical path
     * leaves that directory. The separator suffix stops sibling prefixes: for base /d, "../dx/f"
     * resolves to /dx/f, which starts with "/d" but not "/d/", so it is refused, while "a/../b"
     * resolves to /d/b and is accepted. The File built from the name is returned, not its
     * canonical form.
     */
    @NotNull
    private static File resolveInside(@NotNull final File directory,
                                      @NotNull final String name) throws IOException {
        final File file = new File(directory, name);
        final String base = directory.getCanonicalPath();
        final String path = file.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(base + File.separator)) {
            throw new IOException("Path is outside of the directory: " + name);
        }
        return file;
    }

    /**
     * Reads transform.json fully as UTF-8 and parses it as one JSON object; a missing entry and
     * malformed JSON both become IOException, so callers handle a single exception type.
     */
    @NotNull
    private JSONObject getTransformations(@NotNull final StoreAsset storeAsset) throws IOException {
        final String transform = storeAsset.getPathByName("transform.json");
        if (transform == null) {
            throw new IOException("Diff bundle is missing transform.json!");
        }
        final String content = new String(Streams.readAllFromFile(new File(transform)), "UTF-8");
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
