/*
 * Wires the Appgrade module. A lazily created singleton holds one metrics recorder, the two
 * campaign executors keyed by campaign type, and a latch and flag shared with display code. A
 * nested holder builds the AppgradeExecutor on first request by combining an Appgrade with a
 * single-thread pool, and it can rebuild that executor around a new engine client. The engine
 * client pairs an OkHttp client with a Jackson mapper whose Command deserializer picks a builder
 * by command type name. Services come from ShopKitProvider lookups, so they must be registered
 * before the singleton is first touched.
 */
package com.amazon.mShop.appgrade.infrastructure;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.mShop.appgrade.Appgrade;
import com.amazon.mShop.appgrade.R;
import com.amazon.mShop.appgrade.client.CampaignClient;
import com.amazon.mShop.appgrade.client.CampaignHeaderParser;
import com.amazon.mShop.appgrade.clientinfo.ClientInfoProvider;
import com.amazon.mShop.appgrade.engine.AppgradeEngineClientFactory;
import com.amazon.mShop.appgrade.engine.BackgroundTaskCommandBuilder;
import com.amazon.mShop.appgrade.engine.CampaignType;
import com.amazon.mShop.appgrade.engine.Command;
import com.amazon.mShop.appgrade.engine.CommandDeserializer;
import com.amazon.mShop.appgrade.engine.CommandJsonParser;
import com.amazon.mShop.appgrade.engine.CommandType;
import com.amazon.mShop.appgrade.engine.KillSwitchCommandBuilder;
import com.amazon.mShop.appgrade.engine.SSNAPViewCommandBuilder;
import com.amazon.mShop.appgrade.engine.WebViewCommandBuilder;
import com.amazon.mShop.appgrade.executor.AppgradeExecutor;
import com.amazon.mShop.appgrade.executor.BackgroundTaskCampaignExecutor;
import com.amazon.mShop.appgrade.executor.CampaignExecutor;
import com.amazon.mShop.appgrade.executor.MigrationCampaignExecutor;
import com.amazon.mShop.appgrade.executor.task.AppgradeTaskFactory;
import com.amazon.mShop.appgrade.infrastructure.client.ResponseLengthCheckInterceptor;
import com.amazon.mShop.appgrade.metrics.CurrentMarketplaceName;
import com.amazon.mShop.appgrade.metrics.DCMMetricsRecorder;
import com.amazon.mShop.appgrade.metrics.MetricMetaInfo;
import com.amazon.mShop.appgrade.metrics.MetricsRecorder;
import com.amazon.mShop.appgrade.storage.SharedPreferencesAppgradeStorage;
import com.amazon.mShop.appgrade.storage.cache.InMemoryCampaignCache;
import com.amazon.mShop.appgrade.storage.cache.SharedPreferencesCache;
import com.amazon.mShop.appgrade.ui.AppgradeKillSwitchActivity;
import com.amazon.mShop.appgrade.ui.AppgradeSsnapActivity;
import com.amazon.mShop.appgrade.ui.AppgradeWebViewActivity;
import com.amazon.mShop.appgrade.ui.ControllerProvider;
import com.amazon.mShop.appgrade.ui.controller.Controller;
import com.amazon.mShop.appgrade.ui.controller.HardWallController;
import com.amazon.mShop.appgrade.ui.controller.SoftWallController;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.common.collect.ImmutableMap;

import java.net.CookieHandler;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

/**
 * Contains all injection initialization code.
 */
public class CompositionRoot {
    /**
     * Built from the app context when the singleton is constructed; the static factories below
     * create their own storage instances of the same type.
     */
    private final SharedPreferencesAppgradeStorage appgradeStorage = createAppgradeStorage();
    /**
     * Field initializers run in source order, so this recorder must stay declared above the
     * executors that receive it; moved below them, they would get null. It tags metrics with the
     * current marketplace name and application information.
     */
    private final MetricsRecorder metricsRecorder = new DCMMetricsRecorder(
            new CurrentMarketplaceName(getService(Localization.class)),
            AndroidMetricsFactoryImpl.getInstance(getService(ContextService.class).getAppContext()),
            new MetricMetaInfo(getService(ApplicationInformation.class))
    );

    /**
     * The default controller, returned by getController whenever the last command is not a UI
     * command; it carries an empty campaign id.
     */
    private final MigrationCampaignExecutor migrationCampaignExecutor = new MigrationCampaignExecutor(
            metricsRecorder,
            new Controller(
                    AndroidPlatform.getInstance().getApplicationContext(),
                    Platform.Factory.getInstance(),
                    metricsRecorder, ""
                    )
            );


    /**
     * Runs every command of a background-task campaign and shares the one metrics recorder.
     */
    private final BackgroundTaskCampaignExecutor backgroundTaskCampaignExecutor = new BackgroundTaskCampaignExecutor(metricsRecorder);

    /**
     * Routes each campaign type to its executor, and Appgrade receives this map, so a type missing
     * here has no executor. ImmutableMap's builder rejects duplicate keys when build is called.
     */
    private final Map<CampaignType, CampaignExecutor> campaignTypeToCampaignExecutorMap = new ImmutableMap
                    .Builder<CampaignType, CampaignExecutor>()
                            .put(CampaignType.MSHOP_ANDROID_MIGRATION, migrationCampaignExecutor)
                            .put(CampaignType.MSHOP_BACKGROUND_TASK_EXECUTION, backgroundTaskCampaignExecutor)
                            .build();

    /**
     * Starts at count 1, so a single countDown releases every thread waiting on it; a
     * CountDownLatch cannot be reset, so it releases only once per process.
     */
    private final CountDownLatch displayAfterGatewayCommandLatch = new CountDownLatch(1);
    /**
     * Starts open; closeDisplayAfterGatewayCommandLever only moves it to closed, and nothing here
     * reopens it. AtomicBoolean makes the change visible across threads.
     */
    private final AtomicBoolean displayAfterGatewayCommandLever = new AtomicBoolean(true);

    /**
     * The first call initializes CompositionRootHolder, which runs the field initializers above
     * exactly once, even when several threads call at the same time.
     */
    public static CompositionRoot getInstance() {
        return CompositionRootHolder.INSTANCE;
    }

    /**
     * Builds an Appgrade instance that shares the executors and metrics recorder of the singleton.
     */
    static final Appgrade createAppgrade(final AppgradeEngineClientFactory.Client client) {
        // Each call builds a fresh client info provider and campaign client, with an in-memory
        // cache layered over new shared-preferences storage. Only the executor map and the metrics
        // recorder are shared through the singleton, and debug builds get an exception handler
        // that rethrows.
        return new Appgrade(
                getInstance().campaignTypeToCampaignExecutorMap,
                new ClientInfoProvider(
                        getService(ApplicationInformation.class),
                        getService(Localization.class),
                        getService(ContextService.class).getAppContext(),
                        Platform.Factory.getInstance().getDataStore()),
                new CampaignClient(
                        client,
                        new SharedPreferencesCache(
                                new InMemoryCampaignCache(), createAppgradeStorage()),
                        new CampaignHeaderParser(), getInstance().metricsRecorder),
                getInstance().metricsRecorder,
                new ExceptionHandler(CrashDetectionHelper.getInstance(), DebugSettings.DEBUG_ENABLED));


    }


    /**
     * Swaps the held executor for one built around the given client and returns the Appgrade so
     * the caller can use it directly. Tasks already submitted keep running on the old pool, whose
     * idle thread ends through core-thread timeout.
     */
    static final Appgrade resetAppgradeExecutor(final AppgradeEngineClientFactory.Client client) {
        final Appgrade appgrade = createAppgrade(client);
        AppgradeExecutorHolder.resetInstance(appgrade);
        return appgrade;
    }

    /**
     * Rebuilds the executor with a new engine client, which rereads the timeouts and the current
     * marketplace host.
     */
    static void resetAppgradeExecutor() {
        AppgradeExecutorHolder.resetInstance();
    }

    private static final SharedPreferencesAppgradeStorage createAppgradeStorage() {
        final Context context = getService(ContextService.class).getAppContext();
        return new SharedPreferencesAppgradeStorage(context);
    }

    /**
     * @return ObjectMapper that deserializes commands using the builder registered for their command type
     */
    static ObjectMapper createDeserializer(final Context context) {
        // The anonymous factories below capture these locals, so every controller built from this
        // mapper shares this storage, platform and recorder.
        final SharedPreferencesAppgradeStorage appgradeStorage = createAppgradeStorage();
        final Platform platform = Platform.Factory.getInstance();
        final MetricsRecorder metrics = getInstance().metricsRecorder;
        // Soft-wall controllers get the campaign id, storage, buybox captcha interval and
        // verbosity; hard-wall controllers below need only the campaign id.
        final SoftWallController.Factory softWallControllerFactory = new SoftWallController.Factory() {
            @Override
            public SoftWallController createController(final String campaignId, final long captchaIntervalForBuyboxEntity,
                                                      final boolean isVerbose) {
                return new SoftWallController(context, platform, metrics,
                        campaignId, appgradeStorage, captchaIntervalForBuyboxEntity, isVerbose);
            }
        };
        final HardWallController.Factory hardWallControllerFactory = new HardWallController.Factory() {
            @Override
            public HardWallController createController(final String campaignId) {
                return new HardWallController(context, platform, metrics, campaignId);
            }
        };

        // One parser instance is shared by all builders.
        final CommandJsonParser commandJsonParser = new CommandJsonParser();

        final WebViewCommandBuilder webViewCommandBuilder = new WebViewCommandBuilder(
                commandJsonParser,
                hardWallControllerFactory,
                softWallControllerFactory,
                new AppgradeWebViewActivity.IntentFactory(context),
                getService(Localization.class));

        final KillSwitchCommandBuilder killSwitchWebViewBuilder = new KillSwitchCommandBuilder(
                commandJsonParser,
                hardWallControllerFactory,
                new AppgradeKillSwitchActivity.IntentFactory(context),
                getService(Localization.class),
                context
        );
        final SSNAPViewCommandBuilder ssnapViewBuilder = new SSNAPViewCommandBuilder(
                commandJsonParser,
                hardWallControllerFactory,
                softWallControllerFactory,
                new AppgradeSsnapActivity.IntentFactory(context)
        );
        final BackgroundTaskCommandBuilder backgroundTaskBuilder = new BackgroundTaskCommandBuilder(getInstance().metricsRecorder, commandJsonParser);
        // Keys are command type names, and the hard-wall and soft-wall web-view types map to the
        // same builder, which holds both controller factories. A type with no entry here has no
        // builder for the deserializer.
        final Map mobileClientCommandBuilders = new HashMap();
        mobileClientCommandBuilders.put(CommandType.BACK_GROUND_TASK.name(), backgroundTaskBuilder);
        mobileClientCommandBuilders.put(CommandType.HARD_WALL_WEB_VIEW.name(), webViewCommandBuilder);
        mobileClientCommandBuilders.put(CommandType.SOFT_WALL_WEB_VIEW.name(), webViewCommandBuilder);
        mobileClientCommandBuilders.put(CommandType.KILL_SWITCH_WEB_VIEW.name(), killSwitchWebViewBuilder);
        mobileClientCommandBuilders.put(CommandType.SSNAP_VIEW.name(), ssnapViewBuilder);
        // A fresh mapper is built on each call; registering the module routes every Command value
        // in JSON through CommandDeserializer, which gets a read-only view of the builder map.
        final ObjectMapper mapper = new ObjectMapper();
        final SimpleModule immutableObjectMapperModule = new SimpleModule()
                .addDeserializer(Command.class, new CommandDeserializer(Collections.unmodifiableMap(mobileClientCommandBuilders)));
        mapper.registerModule(immutableObjectMapperModule);
        return mapper;
    }

    /**
     * Hands out the migration executor, so controllers come from its last UI command or fall back
     * to the default controller.
     */
    public ControllerProvider getControllerProvider() {
        return migrationCampaignExecutor;
    }

    public MigrationCampaignExecutor resolveMigrationCampaignExecutor() {
        return migrationCampaignExecutor;
    }

    /**
     * Every caller gets the same latch, because the singleton owns only one.
     */
    public CountDownLatch getDisplayAfterGatewayCommandLatch() {
        return displayAfterGatewayCommandLatch;
    }

    public boolean isDisplayAfterGatewayCommandLeverOpen() {
        return displayAfterGatewayCommandLever.get();
    }

    public void closeDisplayAfterGatewayCommandLever() {
        displayAfterGatewayCommandLever.set(false);
    }

    /**
     * Builds the executor lazily on the first call; later calls return whatever instance the
     * latest reset installed.
     */
    public final AppgradeExecutor resolve() {
        return AppgradeExecutorHolder.getInstance();
    }

    public MetricsRecorder resolveMetricRecorder() {
        return metricsRecorder;
    }

    /**
     * Uses service lookup.  Prefer dependency injection.
     * @param serviceClazz service class to lookup
     * @return implementation of service
     *
     */
    private static <T> T getService(final Class<T> serviceClazz) {
        return ShopKitProvider.getService(serviceClazz);
    }

    /**
     * Handy way of keeping Initialization and thread safety
     */
    private static class AppgradeExecutorHolder {

        /** Lazy init instance */
        private static AppgradeExecutor instance;

        /** @return The AppgradeExecutor instance, lazily initialized in a thread-safe manner */
        static synchronized AppgradeExecutor getInstance() {
            // Built under the class lock, so callers arriving together the first time create only
            // one executor and one engine client.
            if (instance == null) {
                instance = createAppgradeExecutor(createAppgrade(createAppgradeEngineClient()));
            }
            return instance;
        }

        static synchronized void resetInstance(final Appgrade appgrade) {
            instance = createAppgradeExecutor(appgrade);
        }

        static synchronized void resetInstance() {
            instance = createAppgradeExecutor(createAppgrade(createAppgradeEngineClient()));
        }

        private static final AppgradeExecutor createAppgradeExecutor(final Appgrade appgrade) {
            // One thread with a SynchronousQueue and DiscardPolicy: if a campaign task is still
            // running when execute is called, the new task is silently dropped, so at most one
            // campaign runs at a time. Core-thread timeout lets the thread exit after one idle
            // second, and the next task starts a new one.
            final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
            threadPool.allowCoreThreadTimeOut(true);
            return new AppgradeExecutor(
                    new AppgradeTaskFactory(appgrade),
                    threadPool);
        }

        private static final AppgradeEngineClientFactory.Client createAppgradeEngineClient() {
            Context context = AndroidPlatform.getInstance().getApplicationContext();
            // Both timeouts come from integer resources and are applied in seconds.
            Integer readTimeout = context.getResources().getInteger(R.integer.appgrade_engine_read_timeout);
            Integer connectTimeout = context.getResources().getInteger(R.integer.appgrade_engine_connect_timeout);
            // Cookies go through the JVM-wide default CookieHandler, and every network response
            // passes through ResponseLengthCheckInterceptor.
            final OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .cookieJar(new JavaNetCookieJar(CookieHandler.getDefault()))
                    .addNetworkInterceptor(new ResponseLengthCheckInterceptor())
                    .build();

            final ObjectMapper mapper = createDeserializer(context);
            // The host is read once here, so a marketplace change reaches the engine client only
            // after a reset builds a new client.
            String baseUrl = getService(Localization.class).getCurrentMarketplace().getSecureWebViewHost();
            return new AppgradeEngineClientFactory(httpClient, mapper).create(baseUrl);
        }

    }

    /**
     * Initialization-on-demand holder.
     *<br/>
     * The static inner class implementation further avoids synchronization overhead on the already
     * initialized singleton when the thread safety of the outer class method is not required, for
     * example, when returning a value from an instance variable (see double check lock).
     */
    private static class CompositionRootHolder {
        /**
         * Constructed when this class is first initialized, on the first getInstance call; JVM
         * class initialization makes this happen once.
         */
        static final CompositionRoot INSTANCE = new CompositionRoot();
    }
}
