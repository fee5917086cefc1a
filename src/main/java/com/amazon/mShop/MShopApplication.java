/*
 * Sets up the application process at start-up. attachBaseContext works out which process is
 * running, and only in the main process does it load the supplemental dex files, notify the state
 * listener and install a basic crash handler. onCreate then initializes the extension registry
 * and, depending on treatments, ShopKit. It also sets up metrics, service warm-up, the crash
 * manager, debug settings and the security provider, all before calling super. Weblab treatments
 * read before ShopKit is ready decide which steps run and in what order, and each stage is timed
 * as a StartupLatencyLogger event. initializeShopKit is public and static so another Application
 * can reuse it; it seeds lazy service accessors found by reflection on the generated Dagger
 * component.
 */
package com.amazon.mShop;

import amazon.android.dexload.ApkRootDexFileLoader;
import amazon.android.dexload.SupplementalDexLoader;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import com.amazon.mShop.crash.CrashHandlingConfigurer;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.metrics.mls.MlsAppContext;
import com.amazon.mShop.metrics.mls.MlsIntegration;
import com.amazon.mShop.security.SecurityProvider;
import com.amazon.mShop.startup.latency.AppStartWeblab;
import com.amazon.mShop.startup.latency.StartupLatencyLogger;
import com.amazon.mShop.startup.latency.UserStartupTimeDetector;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.startup.sequence.impl.StartupSequenceFactoryImpl;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mobile.mash.util.ApplicationStateListener;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.service.Lazy;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.platform.util.ProcessInfo;
import com.amazon.platform.util.UnknownProcessNameException;
import com.amazon.shopkit.DaggerShopKitComponent;
import com.amazon.shopkit.ShopKitModuleBuildInformationImpl;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.applicationinformation.impl.AppInfoUtil;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit2.ExtensionInitializerImpl;
import com.amazon.testsupport.mobile.MShopTestSupportCoreAndroid;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import main.locux.R;

public class MShopApplication extends AmazonApplication {

    public static final String TAG = MShopApplication.class.getSimpleName();


    static {
        // For tracking the time elapsed from the start of process to the application class being loaded.
        UserStartupTimeDetector.getInstance().markApplicationCreateTime();
    }

    /**
     * Runs before onCreate. Failures other than an unknown process name are held and rethrown only
     * after dex loading and the basic crash handler are done. In a non-main process only super is
     * called, and any held failure is dropped.
     */
    @Override
    protected void attachBaseContext(final Context base) {
        EventLogger.Event startupEvent = StartupLatencyLogger.getInstance().start(
                "MShopApplication.attachBaseContext");

        EventLogger.Event processDeterminationEvent = StartupLatencyLogger.getInstance().start(
                "MShopApplication.processDetermination");
        Throwable processThrewException = null;
        try {
            // An UnknownProcessNameException is only logged, and the isMainProcess check below
            // still decides which path is taken.
            ProcessInfo.INSTANCE.initializeDetails(base);
        } catch (UnknownProcessNameException processException) {
            DebugUtil.Log.d(TAG, "Process name determination failed. Reason: " + processException.getMessage());
        } catch (Throwable e) {
            processThrewException = e;
        }
        // On this path the process-determination event is left open and no held failure is
        // rethrown.
        if (!ProcessInfo.INSTANCE.isMainProcess()) {
            // We are in a separate process (e.g. "processName" parameter of the "service" tag of
            // the AndroidManifest.xml file). Skip all further initialization.
            super.attachBaseContext(base);
            return;
        }
        if (processDeterminationEvent != null) {
            processDeterminationEvent.end();
        }

        Throwable listenerThrewException = null;
        try {
            // The failure is held rather than thrown so that the dex load and crash handler setup
            // below still run.
            ApplicationStateListener.getInstance().onApplicationCreateStart(this);
        } catch (Throwable t) {
            listenerThrewException = t;
        }

        // Load the supplemental dex files and wait until they are available.
        final SupplementalDexLoader supplementalDexLoader = SupplementalDexLoader.getInstance();
        supplementalDexLoader.setDexFileLoader(new ApkRootDexFileLoader(base));
        // MultiThreaded.YES lets loading use several threads, and waitForLoad blocks until it
        // finishes, so code after this point can use classes from those dex files.
        supplementalDexLoader.updateClassLoader(base, SupplementalDexLoader.MultiThreaded.YES);
        supplementalDexLoader.waitForLoad();

        // getOptionalInstance may return null; then no crash handler is installed here, and
        // onCreate also skips completeCrashManagerSetup.
        CrashHandlingConfigurer crashHandlingConfigurer = CrashHandlingConfigurer.getOptionalInstance();
        if (crashHandlingConfigurer != null) {
            crashHandlingConfigurer.setBasicCrashHandler(base, AppInfoUtil.getVersionName(base), AppInfoUtil.getBrazilRevisionNumber(base));
        }

        // The process failure is checked first, so if both steps failed only it surfaces, wrapped
        // in a RuntimeException.
        if (processThrewException != null) {
            throw new RuntimeException(processThrewException);
        }
        if (listenerThrewException != null) {
            throw new RuntimeException(listenerThrewException);
        }
        // super is reached only when both held failures are null.
        super.attachBaseContext(base);
        if (startupEvent != null) {
            startupEvent.end();
        }
    }

    @Override
    public void onCreate() {
        EventLogger.Event startupEvent = StartupLatencyLogger.getInstance().start(
                "MShopApplication.onCreate");

        // StrictMode is turned on before the process check, so debug builds get it in every
        // process, not just the main one.
        enableStrictModeInDebugBuild();
        if (!ProcessInfo.INSTANCE.isMainProcess()) {
            // We are in a separate process (e.g. "processName" parameter of the "service" tag of
            // the AndroidManifest.xml file). Skip all further initialization.
            super.onCreate();
            return;
        }

        // Initialize MASH testing from here
        MShopTestSupportCoreAndroid.init(this);

        // Sets the app context in AppStartWeblab so that the weblab can be
        // queried without extension registry
        AppStartWeblab.getInstance().setAppContext(this);

        // Pre-load the WebViewFactoryProvider by the manager to create the CookieManager
        WebViewFactoryProviderLoader.preload(this);

        EventLogger.Event initializeRegistryFactoryEvent = StartupLatencyLogger.getInstance()
                .start("MShopApplication.initializeRegistryFactory");
        // This treatment is read before ShopKit exists and is passed unchanged to
        // RegistryFactory.initialize, which is why AppStartWeblab was given the context first.
        String treatmentMshopShopkitPluginsParser = AppStartWeblab.getInstance()
                .getTreatmentBeforeShopKitReady(
                        R.id.MSHOP_SHOPKIT_PLUGINS_PARSER,
                        "MSHOP_SHOPKIT_PLUGINS_PARSER_322441",
                        "C"
                );
        RegistryFactory.initialize(this, StartupLatencyLogger.getInstance(),
                new ExtensionInitializerImpl(), treatmentMshopShopkitPluginsParser);
        initializeRegistryFactoryEvent.end();

        // This treatment decides when the startup sequence runs. "T2" runs it right after the
        // registry, before ShopKit and setUp; "C" or "T1" runs it after setUp and MLS
        // initialization; any other value skips it. For example, "T1" fails the first check and
        // passes the second.
        String shopKitWarmup = AppStartWeblab.getInstance().getTreatmentBeforeShopKitReady(
                R.id.MSHOP_SHOPKIT_SERVICE_WARMUP, "MSHOP_321597", "C");
        if ("T2".equals(shopKitWarmup)) {
            // Start warming up services
            StartupSequenceFactoryImpl.initialize();
            StartupSequenceProvider.getSequenceExecutor().onApplicationRegistryReady(this);
        }

        // ShopKit is built only when this treatment equals "C"; with any other value, setUp and
        // the later steps run without initializeShopKit.
        if ("C".equals(AppStartWeblab.getInstance().getTreatmentBeforeShopKitReady(
                R.id.MSHOP_DEPRECATE_SHOPKIT_FRAMEWORK,
                "MSHOP_ANDROID_SHOPKIT_322401",
                "C"
        ))) {
            initializeShopKit(this);
        }

        // setUp runs after the registry (and ShopKit when it was built) and before MLS is
        // initialized.
        AmazonApplication.setUp(this);
        MlsIntegration.getInstance().initialize(new MlsAppContext());

        if ("C".equals(shopKitWarmup) || "T1".equals(shopKitWarmup)) {
            // Start warming up services
            StartupSequenceFactoryImpl.initialize();
            StartupSequenceProvider.getSequenceExecutor().onApplicationRegistryReady(this);
        }


        // Finishes the setup begun by setBasicCrashHandler in attachBaseContext, and is skipped
        // when no configurer exists.
        CrashHandlingConfigurer crashHandlingConfigurer = CrashHandlingConfigurer.getOptionalInstance();
        if (crashHandlingConfigurer != null) {
            crashHandlingConfigurer.completeCrashManagerSetup();
        }

        ConfigUtils.injectDefaultDebugSettings(this);

        EventLogger.Event securityProviderConfigureEvent = StartupLatencyLogger.getInstance().start("SecurityProvider.configure");
        // The security provider is configured before super.onCreate, so it is in place before the
        // base class finishes.
        final SecurityProvider securityProvider = new SecurityProvider();
        securityProvider.configure();
        securityProviderConfigureEvent.end();

        // The onCreate event is ended only on the main-process path; the early return above leaves
        // it open.
        super.onCreate();
        startupEvent.end();
    }

    /**
     * Acts only when DebugSettings.DEBUG_ENABLED is set; both policies detect every check and only
     * log violations, so the app keeps running.
     */
    private void enableStrictModeInDebugBuild() {
        if (DebugSettings.DEBUG_ENABLED) {
            StrictMode.setThreadPolicy(
                    new StrictMode.ThreadPolicy.Builder()
                            .detectAll()
                            .penaltyLog()
                            .build()
            );

            StrictMode.setVmPolicy(
                    new StrictMode.VmPolicy.Builder()
                            .detectAll()
                            .penaltyLog()
                            .build()
            );
        }
    }

    /**
     * Builds the ShopKit Dagger component, seeds lazy service accessors from it, then initializes
     * the modules required on app start. The tablet app (WindowshopApplication) starts the same registry.
     */
    public static void initializeShopKit(final Application app) {
        EventLogger.Event startupEvent = StartupLatencyLogger.getInstance().start(
                "MShopApplication.initializeShopKit");

        // set up ShopKit
        ShopKitModuleBuildInformationImpl buildInformation = new ShopKitModuleBuildInformationImpl();
        // initialize returns the component as a general type, which is cast to
        // DaggerShopKitComponent; any other type would throw ClassCastException.
        final ShopKitModuleInitializer shopKitModuleInitializer = new ShopKitModuleInitializer(
                buildInformation,
                app,
                StartupLatencyLogger.getInstance()
        );
        // Initialize the modules and obtain a reference to the DaggerShopKitComponent
        final DaggerShopKitComponent daggerShopKitComponent = (DaggerShopKitComponent) shopKitModuleInitializer.initialize();
        // Seed the ShopKitProvider with lazy accessors for the services of the Dagger component.
        if (daggerShopKitComponent != null && daggerShopKitComponent.getClass() != null) {
            // Seeding happens before the app-start modules are initialized and before the
            // Localization service is looked up for AppLocale.
            backfillDaggerServices(buildInformation, shopKitModuleInitializer, daggerShopKitComponent);
        }

        // Initialize the ShopKit modules required on app start.
        shopKitModuleInitializer.initializeModulesRequiredOnAppStart();
        // AppLocale answers locale queries (both apps) from the localization service.
        AppLocale.getInstance().setLocalizationService(ShopKitProvider.getService(Localization.class));

        startupEvent.end();
    }

    /**
     * Reflects over the component's declared fields to map each service class name to its Provider
     * field. Then, for every service listed in buildInformation that has a matching field, it
     * seeds a Lazy that initializes the owning module on its first get.
     */
    private static void backfillDaggerServices(ShopKitModuleBuildInformationImpl buildInformation,
                                        ShopKitModuleInitializer shopKitModuleInitializer,
                                        DaggerShopKitComponent daggerShopKitComponent) {
        EventLogger.Event backfillDaggerEvent = StartupLatencyLogger.getInstance().start("MShopApplication.backfillDagger");

        // Both maps use the same service class name as key, so a later field with the same name
        // overwrites an earlier one.
        Map<String, Field> daggerFieldMap = new HashMap<String, Field>();
        Map<String, Class<?>> daggerFieldClassNameMap = new HashMap<String, Class<?>>();
        Field[] daggerAnnotatedFields = daggerShopKitComponent.getClass().getDeclaredFields();
        for(Field field : daggerAnnotatedFields) {
            try {
                // Example: a field typed Provider<ShopKitServiceProvider<Foo>> has the outer
                // argument ShopKitServiceProvider<Foo>, which is parameterized, so Foo's name
                // becomes the key. A field of a plain class type makes this cast throw, and a
                // field whose first argument is not parameterized is skipped.
                ParameterizedType paramType = (ParameterizedType) field.getGenericType();
                Type fieldType = paramType.getActualTypeArguments()[0];
                if (fieldType instanceof ParameterizedType) {
                    // A type argument that is not a Class, such as a wildcard, also throws
                    // ClassCastException and is caught below.
                    Class<?> fieldClass = (Class<?>) ((ParameterizedType) fieldType).getActualTypeArguments()[0];
                    daggerFieldMap.put(fieldClass.getName(), field);
                    daggerFieldClassNameMap.put(fieldClass.getName(), fieldClass);
                }
            } catch (ClassCastException cce) {
                // Thrown when a non-parameterized field is passed, such as for @Inject Field1 field1;
            }
        }

        ShopKitProvider shopKitProvider = new ShopKitProvider();
        // Service names with no matching field are skipped without logging.
        for (String serviceClassName : buildInformation.getServiceOwnerModules().keySet()) {
            Field field = daggerFieldMap.get(serviceClassName);
            try {
                if (field != null) {
                    @SuppressWarnings("unchecked")
                    Class<Object> serviceClass = (Class<Object>) daggerFieldClassNameMap.get(serviceClassName);
                    // setAccessible lets the field be read even if the generated component does
                    // not make it public.
                    field.setAccessible(true);
                    final Provider<ShopKitServiceProvider<Object>> provider  = (Provider<ShopKitServiceProvider<Object>>) field.get(daggerShopKitComponent);
                    // The Lazy captures the provider and the service name, and nothing runs until
                    // get. get first initializes the module that owns the service, then asks the
                    // ShopKitServiceProvider for an instance tagged with
                    // ModuleInformationImpl("Backfill").
                    shopKitProvider.seed(serviceClass, new Lazy<Object>() {
                        @Override
                        public Object get() {
                            shopKitModuleInitializer.initializeModuleForService(serviceClassName);
                            return provider.get().get(new ModuleInformationImpl("Backfill"));
                        }
                    });
                }
            } catch (IllegalAccessException e) {
                // A failed read is only logged; that service stays unseeded and the loop goes on
                // to the next one.
                Log.e(TAG, "Error accessing Dagger field for " + serviceClassName , e);
            }
        }

        backfillDaggerEvent.end();
    }
}
