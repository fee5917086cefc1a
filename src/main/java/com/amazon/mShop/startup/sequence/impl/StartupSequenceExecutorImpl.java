/*
 * Drives the app's startup task sequence by joining a StartupTaskService from ShopKitProvider to a
 * DefaultStartupSequenceSupplier, and requests background execution of wider priority sets as the
 * app moves through registry-ready, context loading, and then either a HOME start or a start from
 * saved state. onStartHome is the step both start paths share: it counts home starts, records the
 * top activity, detects the boot mode and resets medium and low tasks on warm boot. An inner
 * lifecycle tracker keeps the top activity and a count of live gateway activities, and finishes
 * the held startup activity unless it is preserved. Startup tasks that open user activities tag
 * the intent with a task id, bind it when the activity starts and resolve it as successful when
 * that activity notifies. initialize must run before onApplicationRegistryReady, which sets the
 * task service that most other methods dereference.
 */
package com.amazon.mShop.startup.sequence.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.AmazonApplication;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.android.startupTask.api.UniversalTaskLifecycleCallback;
import com.amazon.mShop.home.web.MShopWebGatewayActivity;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.partner.ActivityLifecycleEventListener;
import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.splashscreen.StartupActivity;
import com.amazon.mShop.startup.StartupTaskInterceptor;
import com.amazon.mShop.startup.latency.WebViewPrewarmer;
import com.amazon.mShop.startup.sequence.api.StartupIntentType;
import com.amazon.mShop.startup.sequence.api.StartupIntentTypeSupplier;
import com.amazon.mShop.startup.sequence.api.StartupModeManager;
import com.amazon.mShop.startup.sequence.api.StartupSequenceExecutor;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.startup.sequence.api.StartupSequenceSupplier;
import com.amazon.mShop.startup.task.DefaultStartupSequenceSupplier;
import com.amazon.mShop.util.Util;
import com.amazon.mobile.mash.util.ApplicationStateListener;
import com.amazon.mobile.mash.util.MASHNavigationTimeUtil;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

class StartupSequenceExecutorImpl implements StartupSequenceExecutor {

    private static final String TAG = StartupSequenceExecutorImpl.class.getSimpleName();

    /**
     * Action and extra keys shared by onStartUserActivity, onBindStartupTask and
     * onNotifyStartupTask; a tagged intent is recognised only by this action together with the
     * task id extra.
     */
    private static final String INTENT_DATA_STARTUP_TASK_ID = "intentDataStartupTaskId";
    private static final String ACTION_STARTUP_TASK = "actionStartupTask";

    private static final String INTENT_EXTRA_DATA_TASK_ID = "intentExtraDataTaskId";
    private static final String INTENT_EXTRA_DATA_TASK_RESULT = "intentExtraDataTaskResult";
    private static final String RESULT_SUCCEED = "taskResultSucceed";

    /**
     * Upper bound, in milliseconds, on the busy wait in checkAndInitializeIfStartedFromSavedState.
     */
    private static final int MAX_WAIT_TIME_DURING_STARTUP = 5 * 1000;

    /**
     * Created in initialize; it stays null until then, so onApplicationRegistryReady would throw a
     * NullPointerException if it ran first.
     */
    private StartupSequenceSupplier mStartupSequenceSupplier;

    /**
     * Assigned in onApplicationRegistryReady; methods that use it before that call throw a
     * NullPointerException.
     */
    private StartupTaskService mStartupTaskService;

    /**
     * Number of live MShopWebGatewayActivity instances, raised in the tracker's onCreate and
     * lowered in its onDestroy; a nonzero value makes HOME intents be skipped on Android N and
     * above.
     */
    private volatile int mGatewayActivityInstanceCounter;

    /**
     * Raised by every onStartHome call and never lowered here; it is only compared with zero to
     * detect a start without the HOME activity.
     */
    private int mHomeActivityCounter;

    /**
     * Holds one bound task id at a time; a later bind overwrites it, and a matching notification
     * clears it.
     */
    private String mStartupTaskId;

    private boolean mIsStartedFromSavedState;
    private boolean mIsFireDevice;

    private Activity mCurrentTopActivity;
    /**
     * The HOME startup activity, held from onStartHomeActivity until
     * onCleanupBeforeMainPageLoading finishes it and drops the reference.
     */
    private Activity mStartupActivity;
    /**
     * Set by setAppRestarting and cleared by the next canServiceCurrentStartupActivity call,
     * whatever that call returns.
     */
    private boolean mAppRestarting;

    /**
     * When set, the {@link StartupActivity} is not closed automatically by the lifecycle tracker.
     */
    private boolean mIsStartupActivityPreserved;

    /**
     * You need to lock the startup sequence when performing some special action which should be the only one executing and
     * be able to unlock it, when it results in startup sequence failure
     */
    private boolean mIsStartupSequenceLocked = false;

    /**
     * Resets the startup activity state and creates a fresh supplier.
     */
    @Override
    public void initialize() {
        mStartupActivity = null;
        mIsStartupActivityPreserved = false;
        mStartupSequenceSupplier = new DefaultStartupSequenceSupplier();
    }

    @Override
    public void onApplicationRegistryReady(final Context applicationContext) {
        Log.i("StartupSequenceSupplier", "after RegistryFactory.initialize");

        // The task callback and the lifecycle tracker are installed before the supplier gets the
        // service in the steps below.
        mStartupTaskService = ShopKitProvider.getService(StartupTaskService.class);
        mStartupTaskService.setApplicationContext(applicationContext);
        mStartupTaskService.setUniversalTaskLifecycleCallback(new StartupTaskMonitorCallback());

        AmazonApplication.getActivityLifecycleEventSupplier().addActivityContextListener(new ActivityLifecycleTracker());

        mStartupSequenceSupplier.onApplicationRegistryReady(mStartupTaskService);
        // At this stage only the high priority set is requested; home and saved-state starts add
        // the medium set, and only executeAllPendingStartupTasks adds the low set.
        mStartupTaskService.requestExecutionOnBackground(StartupTaskService.HIGH_PRIORITY_SET);
    }

    @Override
    public void onApplicationContextLoading(final Context applicationContext, final boolean isFireDevice) {
        Log.i("StartupSequenceSupplier", "in context loading");

        // remember device type
        mIsFireDevice = isFireDevice;

        mStartupSequenceSupplier.onApplicationContextLoading(mStartupTaskService);
        mStartupTaskService.requestExecutionOnBackground(StartupTaskService.HIGH_PRIORITY_SET);
    }

    @Override
    public boolean isStartedFromSavedState() {
        return mIsStartedFromSavedState;
    }

    @Override
    public boolean isFireDevice() {
        return mIsFireDevice;
    }

    @Override
    public void executeAllPendingStartupTasks() {
        mStartupTaskService.requestExecutionOnBackground(StartupTaskService.HIGH_MED_LOW_PRIORITY_SET);
    }

    @Override
    public void onStartHomeActivity(final Activity activity) {
        // The sequence is locked first, so canServiceCurrentStartupActivity refuses further
        // startup activities until unlockStartupActivity is called; onStartHome also raises the
        // home counter, which makes later saved-state checks skip their branch.
        Preconditions.checkArgument(activity != null, "Startup activity should not be null!");

        Log.i("StartupSequenceSupplier", "start HOME activity");
        mIsStartedFromSavedState = false;

        lockStartupActivity();
        onStartHome(activity);

        // Stored after onStartHome, so the tracker can close it once the task queue is empty.
        mStartupActivity = activity;
        mStartupSequenceSupplier.onStartHomeActivity(mStartupTaskService);
        mStartupTaskService.requestExecutionOnBackground(StartupTaskService.HIGH_MED_PRIORITY_SET);

        // Post a request to prewarm the WebView instance.
        //
        WebViewPrewarmer.prewarm(activity);
        // Reports the startup activity's creation through the same lifecycle supplier the tracker
        // was added to.
        AmazonApplication.getActivityLifecycleEventSupplier().fireOnCreate(mStartupActivity);
    }

    @Override
    public void checkAndInitializeIfStartedFromSavedState(final Activity activity) {
        // Example: the first call with a non-startup activity and a home counter of 0 takes the
        // branch below and may block for up to 5000 ms; every later call finds the counter at 1 or
        // more and only updates the boot mode.
        Preconditions.checkArgument(activity != null, "Startup activity should not be null!");

        // Update boot mode from AmazonActivity, depending on whether the current
        // activity is a MShopWebGatewayActivity.
        if (activity instanceof AmazonActivity) {
            StartupSequenceProvider.getModeManager()
                    .updateBootModeFromAmazonActivity(activity instanceof MShopWebGatewayActivity);
        }

        // If the application started without home startup activity
        // involving, use the current activity as the current top Activity
        // to bootstrap the startup sequence.
        //
        if (mHomeActivityCounter == 0 && !(activity instanceof StartupActivity)) {
            // This branch runs only when no HOME start has happened yet and the activity is not
            // the StartupActivity itself.
            Log.i("StartupSequenceSupplier", "started without HOME activity");
            mIsStartedFromSavedState = true;
            onStartHome(activity);
            mStartupSequenceSupplier.onStartFromSavedState(mStartupTaskService);

            // Wait a bit to see if we can catch up with the gateway activity.
            //
            final long startTime = SystemClock.elapsedRealtime();
            mStartupTaskService.requestExecutionOnBackground(StartupTaskService.HIGH_MED_PRIORITY_SET);

            // Post a request to prewarm the WebView instance.
            //
            WebViewPrewarmer.prewarm(activity);

            // Busy-waits on the calling thread, requesting execution again and yielding on each
            // pass, until the "app_gateway_activity" condition holds or 5000 ms have passed since
            // startTime.
            while (!mStartupTaskService.isConditionSatisfied("app_gateway_activity")
                    && (SystemClock.elapsedRealtime() - startTime < MAX_WAIT_TIME_DURING_STARTUP)) {
                mStartupTaskService.requestExecutionOnBackground(StartupTaskService.HIGH_MED_PRIORITY_SET);
                Thread.yield();
            }
            // This is logged both when the condition was met and when the wait timed out.
            Log.i("StartupSequenceSupplier", "Gateway task executed. Now, resuming the current activity.");

        }
    }

    /**
     * Shared by both start paths; it needs mStartupTaskService to be set, because the warm boot
     * reset and setCurrentActivity dereference it.
     */
    private void onStartHome(final Activity activity) {
        ++mHomeActivityCounter;
        mCurrentTopActivity = activity;

        final StartupModeManager modeManager = StartupSequenceProvider.getModeManager();
        // Boot mode is detected only when the mode manager does not already report a warm boot.
        if (!modeManager.isWarmBoot()) {
            modeManager.detectBootMode();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ApplicationStateListener.getInstance().onStartUpActivityCreateStart();
            MASHNavigationTimeUtil.setNeedToUseAppStartTime(true);
        }

        // Checked again after detection, so a mode that detectBootMode has just set to warm also
        // resets the medium and low priority sets.
        if (modeManager.isWarmBoot()) {
            // Reset the medium and low priority tasks on warm boot.
            mStartupTaskService.reset(StartupTaskService.MED_LOW_PRIORITY_SET);
        }
        mStartupTaskService.setCurrentActivity(activity);
    }

    @Override
    public Activity getCurrentTopActivity() {
        return mCurrentTopActivity;
    }

    @Override
    public void onCleanupBeforeMainPageLoading() {
        // Idempotent: the reference is dropped after finish, so a second call does nothing;
        // clearing the preserve flag lets the next startup activity close automatically.
        if (mStartupActivity != null) {
            mStartupActivity.finish();
            mStartupActivity = null;
            mIsStartupActivityPreserved = false;
        }
    }

    @Override
    public void onCancelStartupSequence() {
        // Cancelling is the same cleanup plus a boot-cancelled notice to the mode manager.
        onCleanupBeforeMainPageLoading();
        StartupSequenceProvider.getModeManager().onBootCancelled();
    }

    @Override
    public void onStartUserActivity(final Activity activity, final Intent intent, final String startupTaskId) {
        // With an empty id, a null activity or a null intent, nothing starts and no task id gets
        // bound.
        if (Util.isEmpty(startupTaskId) || activity == null || intent == null) {
            Log.i(TAG, "invalid parameter!");
            return;
        } else {
            // Tags the intent so onBindStartupTask in the started activity can pick up the id;
            // both overloads use request code 16.
            intent.putExtra(INTENT_DATA_STARTUP_TASK_ID, startupTaskId);
            intent.setAction(ACTION_STARTUP_TASK);
            activity.startActivityForResult(intent, 16);
        }
    }

    @Override
    public void onStartUserActivity(final Activity activity, final FragmentGenerator fragmentGenerator, final Intent intent, final String startupTaskId, final int... layoutStack) {
        if (Util.isEmpty(startupTaskId) || activity == null || intent == null) {
            Log.i(TAG, "invalid parameter!");
            return;
        } else {
            intent.putExtra(INTENT_DATA_STARTUP_TASK_ID, startupTaskId);
            intent.setAction(ACTION_STARTUP_TASK);
            final NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
            // Same tagging as the other overload, but the launch goes through NavigationService
            // with the fragment generator and layout stack.
            navigationService.navigateForResult(activity, intent, 16, fragmentGenerator, layoutStack);
        }
    }

    @Override
    public void onBindStartupTask(final Intent navigationIntent) {
        // Untagged or null intents leave any previously bound id in place.
        if (navigationIntent != null && ACTION_STARTUP_TASK.equals(navigationIntent.getAction())) {
            mStartupTaskId = (String) navigationIntent.getCharSequenceExtra(INTENT_DATA_STARTUP_TASK_ID);
        }
    }

    @Override
    public void onNotifyStartupTask(final Activity activity, final Intent navigationIntent) {
        // Acts only on a tagged intent while an id is bound and the intent's id equals it; the
        // activity then gets RESULT_OK with a result intent carrying the id and a success marker.
        if (navigationIntent != null && ACTION_STARTUP_TASK.equals(navigationIntent.getAction()) && !Util.isEmpty(mStartupTaskId)) {
            if (Util.isEqual(navigationIntent.getStringExtra(INTENT_DATA_STARTUP_TASK_ID), mStartupTaskId)) {
                final Intent intentForResult = new Intent(ACTION_STARTUP_TASK);
                intentForResult.putExtra(INTENT_EXTRA_DATA_TASK_ID, mStartupTaskId);
                intentForResult.putExtra(INTENT_EXTRA_DATA_TASK_RESULT, RESULT_SUCCEED);
                activity.setResult(Activity.RESULT_OK, intentForResult);
                // resolveTaskState reads mStartupTaskId, so it must run before the id is cleared
                // on the next line.
                resolveTaskState();
                mStartupTaskId = null;
            }
        }
    }

    private void resolveTaskState() {
        // When no resolver is registered for the id, nothing is resolved.
        final Optional<TaskStateResolver> resolver = mStartupTaskService.getResolver(mStartupTaskId);
        if (resolver.isPresent()) {
            resolver.get().success();
        }
    }

    @Override
    public void lockStartupActivity() {
        this.mIsStartupSequenceLocked = true;
    }

    @Override
    public boolean isStartupActivityLocked() {
        return this.mIsStartupSequenceLocked;
    }

    @Override
    public void unlockStartupActivity(final boolean shouldTryCancelingStartupSequence) {
        // Unlocking alone lets startup activities be serviced again; with the flag set it also
        // finishes the startup activity, reports the cancelled boot and resets the medium and low
        // priority sets.
        this.mIsStartupSequenceLocked = false;
        if (shouldTryCancelingStartupSequence) {
            onCancelStartupSequence();
            mStartupTaskService.reset(StartupTaskService.MED_LOW_PRIORITY_SET);
        }
    }

    @Override
    public void preserveStartupActivity() {
        // Stays set until onCleanupBeforeMainPageLoading clears it; while set, the tracker never
        // finishes the startup activity.
        this.mIsStartupActivityPreserved = true;
    }

    @Override
    public boolean canServiceCurrentStartupActivity(final StartupIntentTypeSupplier intentTypeSupplier) {
        // Example on Android N and above: a HOME intent while one gateway activity is alive and no
        // restart is flagged returns false; the same intent right after setAppRestarting, or a
        // PUBLIC_URL intent, returns true.
        Preconditions.checkArgument(intentTypeSupplier != null, "StartupIntentTypeSupplier should be valid.");

        boolean serviceIntent = true;
        if (isStartupActivityLocked()) {
            Log.w("StartupSequenceSupplier", "Startup Sequence is locked. StartupActivity is skipped.");
            // A locked sequence returns false on any SDK level, and the restart flag is still
            // cleared below.
            serviceIntent = false;
        } else if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Android N and above: ignore an incoming HOME intent while a gateway activity already
            // exists, unless the app is restarting.
            if (intentTypeSupplier.getStartupIntentType() == StartupIntentType.HOME && !mAppRestarting &&
                    mGatewayActivityInstanceCounter != 0) {
                serviceIntent = false;
            }
            if (!serviceIntent) {
                Log.w("StartupSequenceSupplier",
                        "Android-N Multi-Gateway detected: current startup will be ignored.");
            }
        }
        // The restart flag only applies to the first check after a restart.
        mAppRestarting = false;
        // Every call clears the restart flag, so it affects at most one check.
        return serviceIntent;
    }

    @Override
    public void setAppRestarting() {
        mAppRestarting = true;
    }

    /**
     * Callbacks to some startup tasks.
     */
    private static class StartupTaskMonitorCallback implements UniversalTaskLifecycleCallback {

        /**
         * The interceptor is fetched once, when the callback is created.
         */
        private final StartupTaskInterceptor mStartupTaskInterceptor;

        private StartupTaskMonitorCallback() {
            this.mStartupTaskInterceptor = StartupTaskInterceptor.getInstance();
        }

        @Override
        public void onRegistered(final StartupTaskDescriptor taskDescriptor) {
            mStartupTaskInterceptor.onTaskRegistered(taskDescriptor);
        }

        @Override
        public void beforeStart(final StartupTaskDescriptor taskDescriptor) {
            // Latency timing is keyed by task id: started before each task runs and ended on
            // either success or failure.
            ShopKitProvider.getService(StartupLatencyLogger.class).start(taskDescriptor.getId());
        }

        @Override
        public boolean onSuccess(final StartupTaskDescriptor taskDescriptor) {
            ShopKitProvider.getService(StartupLatencyLogger.class).end(taskDescriptor.getId());
            // Both outcomes return true.
            return true;
        }

        @Override
        public boolean onFailure(final StartupTaskDescriptor taskDescriptor) {
            ShopKitProvider.getService(StartupLatencyLogger.class).end(taskDescriptor.getId());
            return true;
        }
    }

    /**
     * Callbacks for all {@link Activity}s that are created by MShop in the current instance.
     */
    private class ActivityLifecycleTracker implements ActivityLifecycleEventListener {

        /**
         * Each created activity overwrites the top activity, including the one onStartHome
         * recorded.
         */
        @Override
        public void onCreate(final Activity activity) {
            // Remember the most recently created activity as the top activity.
            //
            mCurrentTopActivity = activity;
            if (activity instanceof MShopWebGatewayActivity) {
                mGatewayActivityInstanceCounter++;
            }
        }

        @Override
        public void onResume(final Activity activity) {
            // Close START_UP Activity if exists and no tasks are pending
            //
            if (mStartupActivity != null) {
                // On resume the startup activity is finished only when the task queue is empty.
                checkAndCloseStartupActivityIfRequired(false);
            }
        }

        @Override
        public void onDestroy(final Activity activity) {
            // Close START_UP Activity if exists.
            //
            if (mStartupActivity != null) {
                // Any activity's destroy closes the startup activity without checking the queue,
                // unless it is preserved.
                checkAndCloseStartupActivityIfRequired(true);
            }

            if (activity instanceof MShopWebGatewayActivity) {
                mGatewayActivityInstanceCounter--;
            }
        }

        /**
         *
         * @param forced true means close the startup activity without checking the task queue.
         *               false means close it only if the task queue is empty.
         */
        private void checkAndCloseStartupActivityIfRequired(final boolean forced) {
            // The preserve flag blocks both the forced and the unforced close.
            if (!mIsStartupActivityPreserved) {
                if (forced || mStartupTaskService.isEmpty()) {
                    onCleanupBeforeMainPageLoading();
                }
            }
        }

        @Override
        public void onPause(final Activity activity) {
            // Do nothing!
        }
    }
}
