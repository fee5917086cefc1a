/*
 * Starts and stops the Alexa voice stack for the app, choosing between the A4A service path and
 * the legacy client path from the migration flag. Each public entry point reads that flag once and
 * passes it into a private worker, so one call sees one consistent value. When config asks for it,
 * the work is posted to alexaInitializerHandler and any Exception becomes an event metric;
 * otherwise it runs on the caller's thread and exceptions propagate. A4A setup can further be
 * handed to a single-thread executor. Wakeword state, permissions event subscriptions, celebrity
 * personalities and audio record release are handled alongside.
 */
package com.amazon.mShop.alexa.listeners

import com.amazon.alexa.mobile.android.AlexaShoppingContextHandler
import com.amazon.alexa.mobile.android.AvaPhysicalShoppingHandler
import com.amazon.alexa.sdk.AlexaLauncherService
import com.amazon.alexa.sdk.metrics.MetricTimerService
import com.amazon.alexa.sdk.metrics.primitives.EventMetric
import com.amazon.alexa.sdk.orchestration.handler.ProductKnowledgeContextHandler
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClient
import com.amazon.alexa.sdk.utils.Logger
import com.amazon.blueshift.bluefront.android.audio.AudioRecordProvider
import com.amazon.blueshift.bluefront.android.audio.IAudioRecordProvider
import com.amazon.core.services.context.ContextService
import com.amazon.mShop.a4a.A4AService
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler
import com.amazon.mShop.alexa.appview.context.AppViewControllerContextHandler
import com.amazon.mShop.alexa.appview.handlers.ClickElementDirectiveHandler
import com.amazon.mShop.alexa.appview.handlers.GoToPageDirectiveHandler
import com.amazon.mShop.alexa.appview.handlers.GoToVisitedPageDirectiveHandler
import com.amazon.mShop.alexa.appview.handlers.OpenVisualResponseDirectiveHandler
import com.amazon.mShop.alexa.appview.handlers.ScrollDirectiveHandler
import com.amazon.mShop.alexa.appview.handlers.SearchDirectiveHandler
import com.amazon.mShop.alexa.config.ConfigService
import com.amazon.mShop.alexa.localapplication.MShopLocalApplicationActionHandler
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder
import com.amazon.mShop.alexa.onboarding.OnboardingService
import com.amazon.mShop.alexa.sdk.common.context.ContextProviderRegistryService
import com.amazon.mShop.alexa.sdk.common.ui.provider.CancelOptions
import com.amazon.mShop.alexa.showpreview.ShowPreviewActionHandler
import com.amazon.mShop.alexa.ssnap.SsnapHelper
import com.amazon.mShop.alexa.ssnap.listeners.permissionsdashboard.PermissionsSsnapEventHandler
import com.amazon.mShop.alexa.wakeword.WakewordHelper
import com.amazon.mShop.alexa.wakeword.celebrity.CelebrityPersonalityService
import com.amazon.mShop.alexa.wakeword.celebrity.personalities.PersonalityHandler
import com.amazon.platform.service.ShopKitProvider

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import javax.inject.Inject

/**
 * Responsible for initializing & deinitializing Alexa SDK
 */
class AlexaSDKInitializer @Inject constructor(
    val configService: ConfigService,
    val wakewordHelper: WakewordHelper,
    val celebrityPersonalityService: CelebrityPersonalityService,
    val personalityHandler: PersonalityHandler,
    val permissionsSsnapEventHandler: PermissionsSsnapEventHandler,
    val launcherService: AlexaLauncherService,
    val ssnapHelper: SsnapHelper,
    val a4AMigrationHandler: A4AMigrationHandler,
    val localApplicationActionHandler: MShopLocalApplicationActionHandler,
    val showPreviewActionHandler: ShowPreviewActionHandler,
    val onBoardingService: OnboardingService,
    val clickElementDirectiveHandler: ClickElementDirectiveHandler,
    val goToPageDirectiveHandler: GoToPageDirectiveHandler,
    val goToVisitedPageDirectiveHandler: GoToVisitedPageDirectiveHandler,
    val openVisualResponseDirectiveHandler: OpenVisualResponseDirectiveHandler,
    val scrollDirectiveHandler: ScrollDirectiveHandler,
    val searchDirectiveHandler: SearchDirectiveHandler,
    val alexaClient: AlexaClient,
    val contextProviderRegistryService: ContextProviderRegistryService,
    val metricTimer: MetricTimerService,
    val mMShopMetricsRecorder: MShopMetricsRecorder,
    val productKnowledgeContextHandler: ProductKnowledgeContextHandler,
    val avaPhysicalShoppingHandler: AvaPhysicalShoppingHandler,
    val alexaShoppingContextHandler: AlexaShoppingContextHandler,
    val appViewControllerContextHandler: AppViewControllerContextHandler,
    val alexaInitializerHandler: AlexaInitializerHandler
) {
    // Used only for A4A setup when config says not to run it inline. Being single-threaded,
    // submitted setups run one at a time in submission order.
    private var executorService: ExecutorService = Executors.newSingleThreadExecutor()

    // Only affects later submissions; the previous executor is not shut down here.
    fun setExecutorService(executorService: ExecutorService) {
        this.executorService = executorService
    }

    companion object {
        /**
         * Tag for the error logs written by recordAlexaProcessCrashMetric.
         */
        private val TAG = AlexaSDKInitializer::class.java.name
    }

    fun initializeAlexaSDK() {
        // Both timers start before the thread choice, so any time spent waiting in the handler
        // queue counts toward them.
        metricTimer.startTimer("Alexa_Started_To_Launched")
        metricTimer.startTimer("Alexa_LaunchFailed_NotReady_LATENCY")

        // Read here rather than inside the posted block, so the worker uses the value at call time
        // even if the flag changes before the block runs.
        val isA4AMigrationWeblabEnabledWithTrigger =
            a4AMigrationHandler.isA4AMigrationWeblabEnabledWithTrigger()

        // When true, the whole setup runs on the handler, and a thrown Exception is logged and
        // recorded instead of reaching the caller.
        if (configService.shouldExecuteAlexaRelatedInvocationsOnBackgroundThread(
                isA4AMigrationWeblabEnabledWithTrigger,
                true
            )
        ) {
            // Called before post; deinitializeAlexaSDK pairs it with teardown after its own post.
            alexaInitializerHandler.init()
            alexaInitializerHandler.post {
                try {
                    initializeAlexaSDK(isA4AMigrationWeblabEnabledWithTrigger)
                } catch (e: Exception) {
                    recordAlexaProcessCrashMetric("AlexaProcessLifecycleObserverOnAppStartedA4ASDKCrash", e)
                }
            }
        } else {
            // Inline path: no catch here, so an exception from setup reaches the caller.
            initializeAlexaSDK(isA4AMigrationWeblabEnabledWithTrigger)
        }
    }

    fun deinitializeAlexaSDK() {
        val isA4AMigrationWeblabEnabledWithTrigger =
            a4AMigrationHandler.isA4AMigrationWeblabEnabledWithTrigger()
        if (configService.shouldExecuteAlexaRelatedInvocationsOnBackgroundThread(
                isA4AMigrationWeblabEnabledWithTrigger,
                true
            )
        ) {
            // No init call precedes this post, unlike the start path.
            alexaInitializerHandler.post {
                try {
                    deinitializeAlexaSDK(isA4AMigrationWeblabEnabledWithTrigger)
                } catch (e: Exception) {
                    recordAlexaProcessCrashMetric("AlexaProcessLifecycleObserverOnAppStoppedA4ASDKCrash", e)
                }
            }
            // Runs right after posting, without waiting for the posted deinit to finish.
            alexaInitializerHandler.teardown()
        } else {
            deinitializeAlexaSDK(isA4AMigrationWeblabEnabledWithTrigger)
        }
    }


    // The A4A setup runs only when the flag is true. Wakeword, permissions and personality steps
    // run on both paths.
    private fun initializeAlexaSDK(
        isA4AMigrationWeblabEnabledWithTrigger: Boolean
    ) {
        if (isA4AMigrationWeblabEnabledWithTrigger) {
            // Note the negation. With the background option off, setup goes to executorService.
            // With it on, setup runs inline on the current thread, which is the handler thread
            // when reached via post.
            if (!configService.isExecuteA4ASDKInitializationOnBackgroundThreadEnabled(false)) {
                executorService.submit(this::initializeA4ASDK)
            } else {
                initializeA4ASDK()
            }
        }
        // If ContextService is absent, the wakeword foreground and permissions subscription are
        // skipped. The chained also still runs, because it executes whether let produced null or
        // not, so celebrity setup always happens.
        ShopKitProvider.getService(ContextService::class.java)?.let {
            val context = it.appContext
            wakewordHelper.onForeground(context)

            if (ssnapHelper.isSsnapAvailable()) {
                permissionsSsnapEventHandler.subscribeToEvents()
            }
        }.also {
            if (configService.isCelebrityVoiceAvailable()) {
                celebrityPersonalityService.registerPersonalityHandler(personalityHandler)
                celebrityPersonalityService.updatePersonalitiesIfNecessary()
            }
        }
    }

    // Order: wakeword goes to background first, then the A4A stop or legacy cancel, then the audio
    // record is released, then event subscriptions are cleared.
    private fun deinitializeAlexaSDK(isA4AMigrationWeblabEnabledWithTrigger: Boolean) {
        wakewordHelper.onBackground()

        if (isA4AMigrationWeblabEnabledWithTrigger) {
            Logger.v("A4AMigration", "onAppStopped Checking if A4A is available")

            // A4A path only notifies onAppStop, and only if the service exists; no legacy cancel
            // is issued.
            ShopKitProvider.getServiceOrNull(A4AService::class.java)?.onAppStop()
        } else if (!wakewordHelper.isListening()) {
            val cancelOptions =
                CancelOptions.Builder().muteEarcons(false).cancelType(CancelOptions.CancelType.BACKGROUND)
                    .build()
            launcherService.cancelAlexa(cancelOptions)
        }

        //Release Audio Record
        obtainAudioRecordProvider().releaseAudioRecord()

        // Mirrors the subscription made in the init worker under the same check.
        if (ssnapHelper.isSsnapAvailable()) {
            permissionsSsnapEventHandler.clearEventSubscriptions()
        }
    }


    /**
     * Function disconnects from old SDK or New SDK when the weblab value no longer matches the running SDK
     * @return true means SDK changed, so A4A weblab is changed
     */
    fun switchAlexaSDKIfNeeded(): Boolean {
        // Example: the flag is on and A4A exists but is not ready, so the legacy connection is
        // closed and true is returned. If A4AService is null, neither branch switches and false is
        // returned.
        var isSwitched = false
        val a4AService = ShopKitProvider.getServiceOrNull(A4AService::class.java)
        // weblab enabled
        if (a4AMigrationHandler.isA4AMigrationWeblabEnabled()) {
            // weblab enabled but A4A not ready yet. The new weblab value takes effect, disconnect legacy sdk
            if (a4AService != null && !a4AService.isAlexaReady()) {
                isSwitched = true
                closeLegacyConnection()
                wakewordHelper.stopNotInUseWakewordServiceAndUnregisterReceiver()
            }
        } else {
            // weblab disabled and a4a sdk is initialized. disconnect new sdk
            if (a4AService != null && a4AService.isAlexaReady()) {
                isSwitched = true
                a4AService.stopAlexa()
                wakewordHelper.stopNotInUseWakewordServiceAndUnregisterReceiver()
            }
        }
        // Re-runs the full public init so the path for the new flag value is set up. It is skipped
        // when Alexa is unavailable, yet true is still returned.
        if (isSwitched && configService.isAlexaAvailable()) {
            initializeAlexaSDK()
        }
        return isSwitched
    }

    /**
     * Function initializes the A4A SDK: registers directives and context providers, then starts Alexa if onboarding is done.
     */
    private fun initializeA4ASDK() {
        Logger.v("A4AMigration", "Initialize SDK Checking if A4A is available")
        // Without the service, nothing is registered and Alexa is not started.
        ShopKitProvider.getServiceOrNull(A4AService::class.java)?.let { a4aService ->
            a4aService.registerDirectives(localApplicationActionHandler)
            registerAppViewControllerDirectives(a4aService)
            a4aService.registerDirectives(showPreviewActionHandler)
            // Null entries in the registry list are skipped.
            for (contextProvider in contextProviderRegistryService.contextProviders) {
                contextProvider?.let {
                    a4aService.registerContextProvider(contextProvider)
                }
            }
            // onAppStart comes after every directive and context registration. Alexa is started
            // only once onboarding reports it is ready to launch.
            a4aService.onAppStart()
            if (onBoardingService.isReadyToLaunchAlexa()) {
                a4aService.startAlexa()
            }
        }
    }

    /**
     * Function stops the wakeword service and takes down the connection of the active SDK.
     */
    fun disconnectAlexa() {
        // Stops the wakeword service unconditionally, unlike switchAlexaSDKIfNeeded, which stops
        // only the not-in-use one. The branch uses the flag read without trigger, as the switch
        // method does.
        wakewordHelper.stopWakewordServiceAndUnregisterReceiver()
        if (a4AMigrationHandler.isA4AMigrationWeblabEnabled()) {
            val a4aService = ShopKitProvider.getServiceOrNull(A4AService::class.java)
            a4aService?.let {
                it.stopAlexa()
            }
        } else {
            closeLegacyConnection()
        }
    }

    private fun closeLegacyConnection() {
        alexaClient.closeAlexaConnection()
    }

    // Returns the shared provider instance, so release affects the process-wide audio record.
    private fun obtainAudioRecordProvider(): IAudioRecordProvider = AudioRecordProvider.INSTANCE

    // Registers the six app-view handlers with the A4A service, one call each.
    private fun registerAppViewControllerDirectives(a4aService: A4AService) {
        a4aService.registerDirectives(clickElementDirectiveHandler)
        a4aService.registerDirectives(goToPageDirectiveHandler)
        a4aService.registerDirectives(goToVisitedPageDirectiveHandler)
        a4aService.registerDirectives(openVisualResponseDirectiveHandler)
        a4aService.registerDirectives(scrollDirectiveHandler)
        a4aService.registerDirectives(searchDirectiveHandler)
    }

    /**
     * Function catches exception and records metric.
     * @param e Exception that was caught while running on the AlexaInitializerHandler.
     * @param metricsName Metrics name.
     */
    private fun recordAlexaProcessCrashMetric(metricsName: String, e : Exception ) {
        // Logs only the exception message, not the stack trace.
        Logger.e(
            TAG,
            "Got an exception while initializing Alexa in mShop. " +
                    "This is a critical error for Alexa users. " +
                    "Emmiting a metric, so the team can troubleshoot the issue without causing the whole MShop crash. " +
                    "Exception message: ${e.message}"
        )
        // Recording is wrapped too, so a failure here cannot escape the catch blocks of the posted
        // lambdas.
        try {
            val metricToRecord = EventMetric(metricsName)
            mMShopMetricsRecorder.record(metricToRecord)
        } catch (e: Exception) {
            Logger.e(
                TAG,
                "Failed to record an important failure metric. " +
                        "After this point Alexa feature will be disabled and no metric emitted. " +
                        "Exception message: ${e.message}"
            )
        }
    }
}
