package com.amazon.mShop.startup.sequence.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.rendering.FragmentGenerator;

/**
 * Drives the startup task service through the phases of app startup. Call initialize() first, then
 * onApplicationRegistryReady, then onApplicationContextLoading. After that, startup follows one of
 * two paths. With a HOME startup activity, onStartHomeActivity runs. Without one,
 * checkAndInitializeIfStartedFromSavedState bootstraps from the current activity instead. A user
 * activity started for a startup task carries that task's id in its intent. onBindStartupTask
 * records the id, and onNotifyStartupTask marks the task successful only when the finishing intent
 * carries the same id. A HOME start locks the sequence. While locked,
 * canServiceCurrentStartupActivity refuses any further startup activity until
 * unlockStartupActivity is called. A preserved startup activity is only closed by an explicit
 * cleanup, cancel or unlock with cancel.
 */
public interface StartupSequenceExecutor {

	/**
	 * Initialize startup sequence for Task Service.
	 * Configure and Prepare Task Service. 
	 */
	void initialize();

	/**
	 * This tells if the recent start is from a saved state.
	 * 
	 * @return true if recent start is from a saved state. False otherwise.
	 */
	boolean isStartedFromSavedState();
	
	/**
	 * Tell if it is executed on fire device
	 * 
	 * @return true if it is on fire device. False otherwise.
	 */
	boolean isFireDevice();
	
	/**
	 * Iterate through all pending startup tasks
	 * and execute them.
	 */
	void executeAllPendingStartupTasks();

	/**
	 * On Start up by HOME activity.
	 * 
	 * @param activity
	 *            Start-Up Activity
	 */
	void onStartHomeActivity(Activity activity);

	/**
	 * On Cancel the start-up sequence do related cleanup work.
	 */
	void onCancelStartupSequence();
	
	/**
     * Finishes the startup activity, if any, before the main page loads.<br><br>
     *
     * This method will NOT cancel startup sequence.
     */
	void onCleanupBeforeMainPageLoading();

    /**
     * Once Android Context is ready, this should be called from registry factory.
     *
     * @param applicationContext
     */
	void onApplicationRegistryReady(Context applicationContext);

	/**
     * This should be called once context has been loaded.
     *
     * @param applicationContext
     * @param isFireDevice true if running on a fire device
     */
	void onApplicationContextLoading(Context applicationContext, boolean isFireDevice);

    /**
     * StartupSequenceExecutor will check if this startup has been triggered
     * from saved state (i.e. without a HOME startup activity).
     * If so, the current activity is used to bootstrap the startup sequence,
     * waiting a limited time for the gateway task to complete.
     *
     * @param activity hosts current activity.
     */
	void checkAndInitializeIfStartedFromSavedState(Activity activity);

    /**
     * helper method to get current top activity
     *
     * @return current activity
     */
	Activity getCurrentTopActivity();

    /**
     * On Start User activity.
     *
     * @param activity
     *            FragmentActivity
     * @param intent
     *            Navigation Intent
     * @param taskId
     *            current startup task id
     */
	void onStartUserActivity(Activity activity, Intent intent, String taskId);

    /**
     * On Start User activity.
     *
     * @param activity
     *            FragmentActivity
     * @param fragmentGenerator
     *            Fragment generator
     * @param intent
     *            Navigation Intent
     * @param taskId
     *            current startup task id
     * @param layoutStack
     *            stack of layouts
     */
	void onStartUserActivity(Activity activity, FragmentGenerator fragmentGenerator, Intent intent, String taskId, int... layoutStack);

    /**
     * Notifies startup sequence executor of the intent which could potentially
     * start user activity.
     * @param intent A non-null intent of an activity which is to be started soon.
     */
	void onBindStartupTask(Intent intent);

    /**
     * When there is a user activity started by certain startup task being finished,
     * this function should be called.
     */
	void onNotifyStartupTask(Activity callerActivity, Intent callerIntent);

    /**
     * Locks the startup sequence. A lock indicates that you need to BLOCK
     * startup until you design a call triggering startup sequence initiation.
     */
	void lockStartupActivity();


    /**
     * @return true if startup sequence is locked. You can use {@link #lockStartupActivity()}
     * to lock startup sequence.
     */
	boolean isStartupActivityLocked();

    /**
     * Unlocks the startup sequence. A lock indicates that you need to BLOCK
     * startup until you design a call triggering startup sequence initiation.
     *
     * @param shouldTryCancelingStartupSequence true if we should cancel startup sequence
     *                                          along with unlocking the startup sequence
     */
	void unlockStartupActivity(boolean shouldTryCancelingStartupSequence);

    /**
     * This will make sure that we preserve the startup activity (not closing it automatically)
     * until the startup sequence is cleaned up, e.g. using {@link #unlockStartupActivity(boolean)}.
     */
	void preserveStartupActivity();

	/*
     * Tells whether the current startup activity should be serviced. It is not serviced when the
     * startup sequence is locked, or on Android N and above when a HOME startup arrives while a
     * gateway activity already exists and the app is not restarting.
     */
	boolean canServiceCurrentStartupActivity(StartupIntentTypeSupplier intentTypeSupplier);

    /**
     * helper method to set app is restarting
     */
	void setAppRestarting();
}
