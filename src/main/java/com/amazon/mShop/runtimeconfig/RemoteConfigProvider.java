/*
 * Answers a namespace's configuration string from the ConfigCache, falling back to the
 * PersistentConfigCache and copying a value found there into the ConfigCache. The first getConfig
 * of each namespace on an instance also starts one asynchronous download through the file store.
 * When that download succeeds, its text overwrites both caches, so the new text only shows up on
 * later calls. A call that finds nothing in either cache logs ConfigNotFound and throws, even
 * while the download it just started is still running.
 */
package com.amazon.mShop.runtimeconfig;

import android.net.Uri;

import com.amazon.mShop.runtimeconfig.api.RuntimeConfigNotFoundException;
import com.amazon.mShop.runtimeconfig.metrics.EventLogger;
import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import bolts.Continuation;
import bolts.Task;

/**
 * The configurations published for the app. A namespace is answered from this process's cache,
 * else from the copy kept since an earlier start; the first request of a namespace in a process
 * also downloads it through the file store, and the download replaces both copies.
 */
@Singleton
public class RemoteConfigProvider {

    static final String CONFIG_BASE_URL = "https://m.media-amazon.com/images/S/ssnap-msa/prod/runtimeConfig/android";

    private final EventLogger eventLogger;
    private final FileStore fileStore;
    private final ConfigCache configCache;
    private final PersistentConfigCache persistentConfigCache;
    /**
     * Namespaces already fetched by this instance; it is a concurrent set, so when two threads ask
     * for a new namespace at once only the one whose add succeeds starts the download.
     */
    private final Set<String> requested = ConcurrentHashMap.newKeySet();

    @Inject
    public RemoteConfigProvider(final EventLogger eventLogger,
            @Named("PermissionFileStore") final FileStore fileStore,
            final ConfigCache configCache,
            final PersistentConfigCache persistentConfigCache) {
        this.eventLogger = eventLogger;
        this.fileStore = fileStore;
        this.configCache = configCache;
        this.persistentConfigCache = persistentConfigCache;
    }

    public String getConfig(final String namespace) throws RuntimeConfigNotFoundException {
        String config = configCache.get(namespace);
        if (config == null) {
            config = persistentConfigCache.get(namespace);
            if (config != null) {
                configCache.put(namespace, config);
            }
        }
        // Nothing is ever removed from the set, so each namespace is downloaded at most once per
        // instance, and a failed download is not tried again.
        if (requested.add(namespace)) {
            fetch(namespace);
        }
        // Checked after the fetch has started, so a namespace missing from both caches still gets
        // downloaded for the next call.
        if (config == null) {
            eventLogger.recordEvent("ConfigNotFound");
            throw new RuntimeConfigNotFoundException("No remote configuration for " + namespace);
        }
        return config;
    }

    private void fetch(final String namespace) {
        // For example, namespace "search" gives the base URL with one more path segment,
        // "search.json".
        final Uri uri = Uri.parse(CONFIG_BASE_URL).buildUpon().appendPath(namespace + ".json").build();
        fileStore.getFileAsync(FileStore.CachePolicy.REMOTE, uri).continueWith(
                new Continuation<FetchResponse<File>, Void>() {
                    @Override
                    public Void then(final Task<FetchResponse<File>> task) throws IOException {
                        // A failed or cancelled task only logs ConfigFetchFailed and leaves both
                        // caches as they were, so callers keep the copy they already had.
                        if (task.isFaulted() || task.isCancelled()) {
                            eventLogger.recordEvent("ConfigFetchFailed");
                            return null;
                        }
                        final File file = task.getResult().getResponse();
                        final String config;
                        try {
                            config = Files.toString(file, Charsets.UTF_8);
                        } catch (final IOException e) {
                            eventLogger.recordEvent("ConfigFetchFailed");
                            return null;
                        }
                        // The ConfigCache is written first, so callers in this process see the new
                        // text before it is also stored for later starts.
                        configCache.put(namespace, config);
                        persistentConfigCache.put(namespace, config);
                        eventLogger.recordEvent("ConfigFetched");
                        return null;
                    }
                });
    }
}
