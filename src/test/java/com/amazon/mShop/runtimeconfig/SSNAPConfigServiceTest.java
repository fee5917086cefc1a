/*
 * Runs the real service registration against a controlled download. setUp uses reflection to set
 * aside ShopKitProvider's static registry and registers a fresh one that maps the
 * RuntimeConfigService interface to SSNAPConfigService. It then installs a component that fills
 * the service's providers, whose FileStore is a proxy. Every FileStore call records its URI and
 * gets back the same pending download task. Each test decides when and how that task completes,
 * and mRequested shows how many downloads were started. tearDown removes the component and puts
 * the saved registry back.
 */
package com.amazon.mShop.runtimeconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.amazon.client.metrics.thirdparty.NullMetricsFactory;
import com.amazon.core.services.debug.DebugService;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigNotFoundException;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigService;
import com.amazon.mShop.runtimeconfig.di.RuntimeConfigComponentProvider;
import com.amazon.mShop.runtimeconfig.metrics.EventLogger;
import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.platform.service.ShopKitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bolts.TaskCompletionSource;

/**
 * The registered RuntimeConfigService answers a namespace from the copy of an earlier start until
 * its download replaces it, and reports a namespace that nothing holds as not found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SSNAPConfigServiceTest {

    /**
     * The namespace both tests ask for; the second test shows that no shipped configuration holds
     * it.
     */
    private static final String NAMESPACE = "com.amazon.mshop.canary.config";

    /**
     * One entry per FileStore call, so its size counts download requests.
     */
    private final List<Uri> mRequested = new ArrayList<>();
    /**
     * A single source shared by every FileStore call, so completing it once resolves every pending
     * download.
     */
    private final TaskCompletionSource<FetchResponse<File>> mDownload = new TaskCompletionSource<>();
    private Context mContext;
    private Field mRegistryField;
    /**
     * The registry that was in place before the test, restored in tearDown so later tests see it
     * unchanged.
     */
    private Object mSavedRegistry;

    @Before
    public void setUp() throws Exception {
        mRegistryField = ShopKitProvider.class.getDeclaredField("sAppScopeRegistry");
        mRegistryField.setAccessible(true);
        mSavedRegistry = mRegistryField.get(null);
        // Clearing the field leaves no earlier registry in place while initServiceRegistry runs
        // with the single mapping below.
        mRegistryField.set(null, null);
        // the app's registration (ServiceRegistryInitializer)
        ShopKitProvider.initServiceRegistry(Collections.singletonMap(
                "com.amazon.mShop.runtimeconfig.api.RuntimeConfigService", "com.amazon.mShop.runtimeconfig.SSNAPConfigService"));
        mContext = RuntimeEnvironment.getApplication();
        // The handler answers any FileStore method the same way: it records the second argument as
        // a Uri and returns the shared download task.
        final FileStore fileStore = (FileStore) Proxy.newProxyInstance(FileStore.class.getClassLoader(),
                new Class<?>[] {FileStore.class}, (proxy, method, args) -> {
                    mRequested.add((Uri) args[1]);
                    return mDownload.getTask();
                });
        // Every DebugService call hands back its third argument.
        final DebugService debugService = (DebugService) Proxy.newProxyInstance(DebugService.class.getClassLoader(),
                new Class<?>[] {DebugService.class}, (proxy, method, args) -> args[2]);
        // The remote provider gets the proxy store, an in-memory cache and a persistent cache over
        // the same context the tests seed and read back.
        RuntimeConfigComponentProvider.setComponent(service -> {
            service.localConfigProvider = new LocalConfigProvider(mContext);
            service.remoteConfigProvider = new RemoteConfigProvider(new EventLogger(new NullMetricsFactory()),
                    fileStore, new ConfigCache(), new PersistentConfigCache(mContext));
            service.debugService = debugService;
        });
    }

    @After
    public void tearDown() throws Exception {
        // Removing the component keeps later tests from getting these proxy-backed providers.
        RuntimeConfigComponentProvider.setComponent(null);
        mRegistryField.set(null, mSavedRegistry);
    }

    @Test
    public void configOfAnEarlierStartIsAnsweredUntilItsDownloadReplacesIt() throws Exception {
        // Seeds the persistent cache before the service exists, as an earlier start would have
        // left it.
        new PersistentConfigCache(mContext).put(NAMESPACE, "{\"version\":\"0.9\"}");
        final RuntimeConfigService service = ShopKitProvider.getService(RuntimeConfigService.class);

        // The download is still pending here, so the answer can only come from the persisted 0.9.
        assertEquals("{\"version\":\"0.9\"}", service.getConfig(NAMESPACE));

        final File downloaded = File.createTempFile("config", ".json");
        try (Writer writer = new FileWriter(downloaded)) {
            writer.write("{\"version\":\"1.0\"}");
        }
        // Completes the pending download with the 1.0 file, marked remote and tied to the URI the
        // service asked for.
        mDownload.setResult(new FetchResponse<>(downloaded, FetchResponse.FetchSource.REMOTE, mRequested.get(0)));

        assertEquals("{\"version\":\"1.0\"}", service.getConfig(NAMESPACE));
        // The downloaded value also replaces the persisted copy, not only the in-memory answer.
        assertEquals("{\"version\":\"1.0\"}", new PersistentConfigCache(mContext).get(NAMESPACE));
        // Two lookups started one download: the second lookup did not fetch again.
        assertEquals(1, mRequested.size());
    }

    @Test
    public void namespaceThatNothingHoldsIsNotFound() {
        final RuntimeConfigService service = ShopKitProvider.getService(RuntimeConfigService.class);
        // The download fails before the first lookup, so no remote value ever arrives.
        mDownload.setError(new IOException("offline"));

        // Both lookups throw, the second one as well as the first.
        for (int i = 0; i < 2; i++) {
            try {
                service.getConfig(NAMESPACE);
                fail("expected RuntimeConfigNotFoundException");
            } catch (final RuntimeConfigNotFoundException expected) {
                // neither a download nor a shipped configuration holds it
            }
        }
        // Only one request across both lookups: the failed download is not retried on the second.
        assertEquals(1, mRequested.size());
    }
}
