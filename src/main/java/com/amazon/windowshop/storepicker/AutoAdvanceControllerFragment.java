/*
 * Drives automatic panel advancing by posting AppAutoAdvanceTriggered events on the EventBus at a
 * fixed interval. The first PanelReadyForDisplay event records the start time and schedules the
 * first run after the initial delay. Each run then reschedules itself on a main-looper Handler
 * until the last panel is active, the maximum enabled time has passed, or advancing is disabled. A
 * gallery touch, a button tap or activation, or onPause turns advancing off for the rest of this
 * fragment's life by clearing mIsEnabled and removing the pending run. ConfigReceived events
 * replace the delays, scroll duration and time limit.
 */
package com.amazon.windowshop.storepicker;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;

import com.amazon.windowshop.storepicker.events.AppEvents;
import com.amazon.windowshop.storepicker.events.ButtonEvents;
import com.amazon.windowshop.storepicker.events.ContentEvents;
import com.amazon.windowshop.storepicker.events.GalleryEvents;
import com.amazon.windowshop.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class AutoAdvanceControllerFragment extends Fragment implements Runnable {
    private final static int MAX_TIME_ADVANCE_IS_ENABLED_DEFAULT = 5 * 60 * 1000; // 5 minutes, in milliseconds.
    private static final int DELAY_BEFORE_FIRST_ADVANCE_DEFAULT = 12000;
    private static final int DELAY_BETWEEN_PANELS_DEFAULT = 12000;
    private static final int SCROLL_DURATION_DEFAULT = 800;
    private final EventBus mBus = EventBus.getDefault();
    /**
     * Flag read by run and by the event handlers; once false, nothing in this class sets it back
     * to true.
     */
    private final AtomicBoolean mIsEnabled = new AtomicBoolean(true);
    private int mDelayBetweenPanels = DELAY_BETWEEN_PANELS_DEFAULT;
    private int mDelayBeforeFirstAdvance = DELAY_BEFORE_FIRST_ADVANCE_DEFAULT;
    private int mScrollDuration = SCROLL_DURATION_DEFAULT;
    private int mMaxTimeAdvanceIsEnabled = MAX_TIME_ADVANCE_IS_ENABLED_DEFAULT;
    private Handler mAutoAdvanceHandler;
    private long mStartTimeMillis;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBus.register(this, ContentEvents.PanelReadyForDisplay.class);
        mBus.register(this, GalleryEvents.GalleryTouched.class);
        mBus.register(this, ButtonEvents.ButtonTapped.class);
        mBus.register(this, ButtonEvents.ButtonActivated.class);
        mBus.register(this, ContentEvents.ConfigReceived.class);
        // Bound to the main looper, so run executes on the UI thread; stopAutoAdvance, which
        // onPause calls, needs this Handler to exist already.
        mAutoAdvanceHandler = new Handler(getActivity().getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBus.unregister(this, ContentEvents.PanelReadyForDisplay.class);
        mBus.unregister(this, GalleryEvents.GalleryTouched.class);
        mBus.unregister(this, ButtonEvents.ButtonTapped.class);
        mBus.unregister(this, ButtonEvents.ButtonActivated.class);
        mBus.unregister(this, ContentEvents.ConfigReceived.class);
        mAutoAdvanceHandler = null;
    }

    @Override
    public void onPause() {
      super.onPause();
      // Stop auto-advance if not stopped already.
      stopAutoAdvance();
    }

    @Override
    public void run() {
        // For example, with 5 panels lastPanel is 4, so once panel 4 is active nothing is posted
        // and the chain of runs ends.
        int currentPanel = ContentModel.getInstance(getActivity()).getActivePanelIndex();
        int lastPanel = ContentModel.getInstance(getActivity()).getNumPanels() - 1;

        if (mIsEnabled.get() && currentPanel < lastPanel) {
            // With no connection, the advance event is skipped but the next run is still
            // scheduled, so advancing carries on once the network returns, within the time limit.
            if (NetworkUtils.hasNetworkConnection(getActivity())) {
                mBus.post(new AppEvents.AppAutoAdvanceTriggered(mScrollDuration));
            }

            // With the defaults, runs fire at 12 s, 24 s, and so on; the run at 300 s still posts,
            // but its elapsed time equals 300000 ms, so no further run is scheduled.
            if(mIsEnabled.get() && !hasExceededMaxTime()) {
                mAutoAdvanceHandler.postDelayed(this, mDelayBetweenPanels);
            }
        }

    }

    private void stopAutoAdvance() {
        // The flag ends up false whatever it was, and removing callbacks drops any pending run so
        // no later advance fires.
        mIsEnabled.compareAndSet(true, false);
        mAutoAdvanceHandler.removeCallbacks(this);
    }

    private void updateConfig(Config config) {
        // compareAndSet applies the config value only while the flag is still true, so config can
        // turn advancing off but can't turn it back on after an interaction stopped it;
        // "shouldAutoAdvance" defaults to true.
        mIsEnabled.compareAndSet(true, config.getBoolean("shouldAutoAdvance", true));
        mDelayBetweenPanels = config.getInteger("autoAdvanceDelay", DELAY_BETWEEN_PANELS_DEFAULT);
        mDelayBeforeFirstAdvance = config.getInteger("initialAutoAdvanceDelay", DELAY_BEFORE_FIRST_ADVANCE_DEFAULT);
        mScrollDuration = config.getInteger("scrollDuration", SCROLL_DURATION_DEFAULT);
        mMaxTimeAdvanceIsEnabled = config.getInteger("maxTimeInMs", MAX_TIME_ADVANCE_IS_ENABLED_DEFAULT);
    }

    private boolean hasExceededMaxTime() {
        // Measured in wall-clock time from mStartTimeMillis, which is set only when the first
        // panel becomes ready.
        return System.currentTimeMillis() - mStartTimeMillis >= mMaxTimeAdvanceIsEnabled;
    }

    public void onEvent(ContentEvents.PanelReadyForDisplay event) {
        // Unregisters at once, so only the first ready panel starts the sequence; later advances
        // come from run rescheduling itself.
        mBus.unregister(this, ContentEvents.PanelReadyForDisplay.class);
        if (mIsEnabled.get()) {
            mStartTimeMillis = System.currentTimeMillis();
            mAutoAdvanceHandler.postDelayed(this, mDelayBeforeFirstAdvance);
        }
    }

    public void onEvent(GalleryEvents.GalleryTouched event) {
        stopAutoAdvance();
    }

    public void onEvent(ButtonEvents.ButtonTapped event) {
        stopAutoAdvance();
    }

    public void onEvent(ButtonEvents.ButtonActivated event) {
        stopAutoAdvance();
    }

    public void onEvent(ContentEvents.ConfigReceived event) {
        updateConfig(event.config);
    }
}
