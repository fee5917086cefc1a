/*
 * Caches and hands out SSNAP cores, creating and initializing one only when no live, valid core
 * matches the requested id or shared feature name. Two concurrent maps index the cores through
 * weak references: by UUID for every stored core, and by feature name for cores whose launch
 * feature shares its core. Because of this, the manager by itself keeps no core alive. Cleared
 * references land on one reference queue, which is drained at the start of each lookup. Memory
 * callbacks from the app context are passed to the live cores in the UUID map.
 */
package com.amazon.mobile.ssnap.internal.core;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import bolts.Continuation;
import bolts.Task;

import com.amazon.core.services.context.ContextService;
import com.amazon.mobile.ssnap.clientstore.delegate.ManifestListener;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;
import javax.inject.Singleton;

@Singleton
public class CoreManagerImpl implements ComponentCallbacks2, CoreManager {

    private static final String TAG = CoreManagerImpl.class.getSimpleName();

    //Map storing cores by their unique identifier.
    private final ConcurrentHashMap<UUID, WeakReferenceWithId<Core, UUID>> mCoreStorageMap;

    //Map storing cores by feature name, for features that share their core.
    private final ConcurrentHashMap<String, WeakReferenceWithId<Core, String>> mSharedCoreStorageMap;

    private final Debuggability mDebuggability;

    //Reference queue that collects garbage collected core references.
    private ReferenceQueue<WeakReferenceWithId> mcGarbageCollectedCoreRefQueue;

    public CoreManagerImpl(final Debuggability debuggability) {
        mDebuggability = debuggability;
        mCoreStorageMap = new ConcurrentHashMap<>();
        mSharedCoreStorageMap = new ConcurrentHashMap<>();
        mcGarbageCollectedCoreRefQueue = new ReferenceQueue<>();
        // Registering on the application context makes process-wide memory callbacks reach this
        // manager, and it requires the ContextService to be available at construction.
        ShopKitProvider.getService(ContextService.class)
                       .getAppContext()
                       .registerComponentCallbacks(this);
    }

    @Override
     public Task<Core> getCoreForFeature(final UUID id, final String featureName,
                                         final @Nullable ManifestListener manifestListener,
                                         final Core.LifecycleListener listener) {
        // Draining the queue first drops entries whose cores were collected, so the lookups below
        // only see references that may still hold a core.
        cleanupGarbageCollectedReferences();

        // The id takes precedence: a null id skips this lookup, and the shared core for the
        // feature name is tried only when no live, valid core has this id.
        Core core = getCorebyUUID(id);

        if (core == null) {
            core = getSharedCore(featureName);
        }

        // A reused core still registers the new lifecycle listener and replays its already loaded
        // manifest, so callers get the same notifications as for a new core.
        if (core != null) {
            core.addLifecycleListener(listener);
            if (manifestListener != null) {
                manifestListener.onManifestLoad(core.getLaunchFeature().getManifest());
            }
            return Task.forResult(core);
        }

        return getCoreAsync(featureName, false, id, manifestListener, listener);
    }

    private Task<Core> getCoreAsync(final String featureName, final boolean enableDebugBridge,
                                    final UUID id,
                                    final @Nullable ManifestListener manifestListener,
                                    final Core.LifecycleListener listener) {
        // A null id gets a random UUID, which becomes this core's key in the UUID map.
        final UUID uuid = (id == null) ?  UUID.randomUUID() : id;
        final Core newCore = new Core(featureName, enableDebugBridge, uuid);

        newCore.addLifecycleListener(listener);

        // Cores are stored only after initialize succeeds. On failure or cancellation, onSuccess
        // passes that outcome on and skips the continuation, so neither map keeps the core.
        return newCore.initialize().onSuccess(new Continuation<Void, Core>() {
            @Override
            public Core then(final Task<Void> task) throws Exception {
                mCoreStorageMap.put(uuid, new WeakReferenceWithId<>(uuid,
                                    newCore, mcGarbageCollectedCoreRefQueue));
                if (manifestListener != null) {
                    manifestListener.onManifestLoad(newCore.getLaunchFeature().getManifest());
                }

                // Only sharing features are indexed by name; for other features, a call without a
                // matching id always creates a new core.
                if (newCore.getLaunchFeature().shouldShareCore()) {
                    mSharedCoreStorageMap.put(featureName,
                             new WeakReferenceWithId<>(featureName, newCore,
                                                   mcGarbageCollectedCoreRefQueue));
                }

                return newCore;
            }
        });
    }

    /**
     * Returns null when the name is unmapped, the referent was collected, or the core is invalid.
     * Only the invalid case removes the entry here; collected ones are left to
     * cleanupGarbageCollectedReferences.
     */
    private Core getSharedCore(final String featureName) {
        final WeakReferenceWithId<Core, String> ref = mSharedCoreStorageMap.get(featureName);
        Core core = (ref != null ? ref.get() : null);
        //A live reference may still hold a core that is no longer valid.
        if (core != null && !core.isValid()) {
            mSharedCoreStorageMap.remove(featureName);
            return null;
        }

        return core;
    }

    /**
     * Same checks as getSharedCore, keyed by UUID. A null id returns early because
     * ConcurrentHashMap rejects null keys.
     */
    private Core getCorebyUUID(final UUID uuid) {
        if (uuid == null) {
            return null;
        }

        final WeakReferenceWithId<Core, UUID> ref = mCoreStorageMap.get(uuid);
        Core core = (ref != null ? ref.get() : null);
        //A live reference may still hold a core that is no longer valid.
        if (core != null && !core.isValid()) {
            mCoreStorageMap.remove(uuid);
            return null;
        }

        return core;
    }

    @Override
    public Task<Core> provideDebugCore(final String featureName) {
        // Guava checkState throws IllegalStateException with this message outside debug builds,
        // before any core is created.
        Preconditions.checkState(mDebuggability.isDebugBuild(),
                        "A debug bridge cannot be created in a release application.");
        // A fresh random id means a debug core is always newly built with the debug bridge
        // enabled, but it is still stored once initialized.
        return getCoreAsync(featureName, true, UUID.randomUUID(), null, null);
    }

    /**
     * Cleanup Garbage Collected References
     */
    private void cleanupGarbageCollectedReferences() {
        WeakReferenceWithId ref;

        // The id type tells the maps apart: UUIDs come from mCoreStorageMap and Strings from
        // mSharedCoreStorageMap. The two-argument remove deletes an entry only if it still maps to
        // this exact reference, so a newer core under the same key is kept.
        while ((ref = (WeakReferenceWithId) mcGarbageCollectedCoreRefQueue.poll()) != null) {
            final Object id = ref.getId();

            if (id instanceof UUID) {
                mCoreStorageMap.remove(id, ref);
            }

            if (id instanceof String) {
                mSharedCoreStorageMap.remove(id, ref);
            }
        }

    }

    @Override
    public void reset() {
        // Only the indexes are cleared and the cores are untouched; references drained from the
        // queue afterwards match no entry.
        mCoreStorageMap.clear();
        mSharedCoreStorageMap.clear();
    }

    @Override
    public void onTrimMemory(final int level) {
        handleLowMemory(level);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        // A system low-memory signal is treated as the most severe trim level.
        handleLowMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }

    private void handleLowMemory(final int level) {
        // Shared cores are also stored under their UUID, so this loop reaches them too. Entries
        // whose cores were collected are skipped.
        for (final UUID uuid : mCoreStorageMap.keySet()) {
            final WeakReference<Core> core = mCoreStorageMap.get(uuid);
            final Core referent        = (core != null) ? core.get() : null;

            if (referent != null) {
                referent.handleLowMemory(level);
            }
        }
    }

    /**
     * Keeps the map key with the weak reference, so that after the referent is cleared and queued,
     * cleanup still knows which entry to remove.
     */
    private class WeakReferenceWithId<REFERENT, ID> extends WeakReference<REFERENT> {
        private ID mId;

        private WeakReferenceWithId(final ID id, final REFERENT referent,
                                    final ReferenceQueue referenceQueue) {
            super(referent, referenceQueue);
            mId = id;
        }

        private ID getId() {
            return mId;
        }
    }
}
