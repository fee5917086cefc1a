package com.amazon.bundle.store.feature.transformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.bundle.store.SettingsStorage;
import com.amazon.bundle.store.SharedPreferencesSettingsStorage;
import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreStorageSystem;
import com.amazon.bundle.store.feature.StoreFeature;
import com.amazon.bundle.store.feature.StoreFeatureSettings;
import com.amazon.bundle.store.feature.repositories.A2ZStoreFeatureSettings;
import com.amazon.bundle.store.feature.repositories.StoreFeatureUpdateException;
import com.amazon.bundle.store.internal.utils.Serializations;
import com.amazon.bundle.store.metrics.ABSMetricsEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageStoreFeatureTransformerTest {

    private static final StoreFeatureSettings SETTINGS = new A2ZStoreFeatureSettings("checkout", "prod");

    /** Storage in a temporary folder: put copies the file, as the app's storage does. */
    private final Map<String, File> mStored = new HashMap<>();
    /**
     * Each method is synchronized because the transformer may call the storage from a thread other
     * than the test's.
     */
    private final StoreStorageSystem<File> mStorage = new StoreStorageSystem<File>() {
        @Override
        public synchronized File get(String key) {
            return mStored.get(key);
        }

        @Override
        public synchronized void put(String key, File value, StorageOptions options) throws java.io.IOException {
            // put stores a copy in a new temp file rather than the given file, so the stored entry
            // stays valid if the transformer later moves or deletes its own file.
            File copy = File.createTempFile("stored", null);
            com.amazon.bundle.store.internal.utils.Files.copy(value, copy);
            mStored.put(key, copy);
        }

        @Override
        public synchronized void evict(String key) {
            mStored.remove(key);
        }
    };

    /**
     * The call number becomes both the bundle id and its version code, so the first call answers
     * "b1" with version 1.
     */
    private final AtomicInteger mServerCalls = new AtomicInteger();
    private volatile Throwable mServerFailure;
    /**
     * Kept in seconds at 3600 so a stored feature counts as fresh; the stale test sets it to -10
     * so it is already expired.
     */
    private volatile int mTtl = 3600;

    /** Stands in for the metadata server: answers bundle "b<n>" on its n-th call. */
    private final StoreResolvable<StoreFeature, StoreFeatureSettings> mServer =
            new StoreResolvable<StoreFeature, StoreFeatureSettings>() {
                @Override
                public StoreFeatureSettings getSettings() {
                    return SETTINGS;
                }

                @Override
                public void resolve(ResolvedCallback<StoreFeature> onResolved, ResolveFailedCallback onResolveFailed) {
                    // The counter is bumped before the failure check, so a failing call still uses
                    // up a number.
                    int call = mServerCalls.incrementAndGet();
                    if (mServerFailure != null) {
                        onResolveFailed.call(mServerFailure);
                        return;
                    }
                    try {
                        // Builds the server's JSON answer and turns it into a StoreFeature; on the
                        // first call this is bundle "b1" with one file asset, main.jsbundle.
                        onResolved.call(Serializations.toStoreFeature(new JSONObject()
                                .put("bundleId", "b" + call)
                                .put("bundleVersionCode", call)
                                .put("bucket", "7")
                                .put("ttl", mTtl)
                                .put("certificateUrl", "https://certs.example.com/chain.pem")
                                .put("primaryAsset", "main.jsbundle")
                                .put("assets", new org.json.JSONArray().put(new JSONObject()
                                        .put("name", "main.jsbundle").put("type", "file")
                                        .put("signature", "c2ln").put("url", "https://cdn.example.com/main.jsbundle")))
                                .put("uploadMetadata", new JSONObject().put("featureName", "checkout")), SETTINGS));
                    } catch (Exception e) {
                        // A serialization error is reported through the failure callback, like a
                        // server failure.
                        onResolveFailed.call(e);
                    }
                }
            };

    private final SettingsStorage mSettings =
            new SharedPreferencesSettingsStorage(RuntimeEnvironment.getApplication());

    /**
     * The transformer sits in front of mServer, and its metrics events are dropped by an empty
     * listener.
     */
    private final StoreResolvable<StoreFeature, StoreFeatureSettings> mStore =
            new StorageStoreFeatureTransformer(mStorage, mSettings, (ABSMetricsEvent event) -> { })
                    .transform(mServer);

    @Test
    public void freshStoredFeatureIsServedFromStorageAndRefreshed() throws Exception {
        StoreFeature first = resolve();
        assertEquals("b1", first.getBundleId());
        // The first resolve has nothing stored, so the feature must come straight from the server.
        assertFalse(first.isFromStorage());
        assertEquals("main.jsbundle", first.getPrimaryAssetName());
        assertEquals("https://cdn.example.com/main.jsbundle", first.getAssetSettings("main.jsbundle").getUrl());
        assertEquals("b1", mSettings.getCurrentBundleId("checkout"));
        // After a successful fetch the settings must record "b1" as current and no longer flag the
        // feature's first request.
        assertFalse(mSettings.isFirstRequest("checkout"));
        awaitStored();

        // With a TTL of 3600 the stored copy is still fresh, so this resolve is expected to be
        // answered from storage with the same "b1".
        StoreFeature second = resolve();
        assertTrue(second.isFromStorage());
        assertEquals("b1", second.getBundleId());
        assertEquals("checkout", second.getUploadMetadata().get("featureName"));
    }

    @Test
    public void staleStoredFeatureIsKeptWhenTheServerHasNoUpdate() throws Exception {
        mTtl = -10;
        resolve();
        awaitStored();

        // The server now reports that it has no update, and the transformer must fall back to the
        // expired "b1" in storage instead of failing.
        mServerFailure = new StoreFeatureUpdateException();
        StoreFeature kept = resolve();
        assertEquals("b1", kept.getBundleId());
        assertTrue(kept.isFromStorage());
    }

    @Test
    public void failureWithNothingStoredIsReported() throws Exception {
        mServerFailure = new java.io.IOException("offline");
        // With nothing stored, the server's IOException has to reach the caller as the outcome.
        Object outcome = resolveOutcome();
        assertTrue(outcome instanceof java.io.IOException);
    }

    /**
     * Turns a failure outcome into an AssertionError that carries the original exception as its
     * cause, so tests that expect success report why it failed.
     */
    private StoreFeature resolve() throws Exception {
        Object outcome = resolveOutcome();
        if (outcome instanceof Throwable) {
            throw new AssertionError("resolution failed", (Throwable) outcome);
        }
        return (StoreFeature) outcome;
    }

    private Object resolveOutcome() throws InterruptedException {
        BlockingQueue<Object> outcome = new ArrayBlockingQueue<>(2);
        // Both callbacks add to the same queue, so whichever runs first becomes the outcome; a
        // capacity of 2 leaves room if both run.
        mStore.resolve(outcome::add, outcome::add);
        // Waits up to ten seconds; a null here means neither callback was ever called.
        Object result = outcome.poll(10, TimeUnit.SECONDS);
        if (result == null) {
            throw new AssertionError("no outcome");
        }
        return result;
    }

    private void awaitStored() throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms, then fails if the transformer has still stored
        // nothing.
        for (int i = 0; i < 500 && mStored.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertFalse(mStored.isEmpty());
    }
}
