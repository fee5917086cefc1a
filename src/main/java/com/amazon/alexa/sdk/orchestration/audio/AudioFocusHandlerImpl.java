package com.amazon.alexa.sdk.orchestration.audio;

import android.media.AudioManager;
import android.os.Handler;

import com.amazon.alexa.sdk.audio.focus.AudioFocusService;

/**
 * A prioritizer for all ways of requesting Audio Focus
 */
public class AudioFocusHandlerImpl implements AudioManager.OnAudioFocusChangeListener, AudioFocusHandler {

    private final AudioFocusService mAudioFocusService;
    private final FocusInfoProvider mFocusInfoProvider;
    private final Handler mHandler;

    public AudioFocusHandlerImpl(FocusInfoProvider focusInfoProvider,
                                 AudioFocusService audioFocusService) {
        this.mFocusInfoProvider = focusInfoProvider;
        this.mAudioFocusService = audioFocusService;
        // The Handler binds to the Looper of the constructing thread, so this object must be built
        // on a thread that has one. Delayed releases run on that thread.
        this.mHandler = new Handler();
    }

    /**
     * Request Audio Focus through the {@link AudioFocusService}.
     */
    @Override
    public synchronized void requestFocus() {
        // Drops any pending delayed release so it cannot abandon the focus requested here.
        clearScheduledRelease();
        mAudioFocusService.requestFocus(null, this);
    }

    /**
     * Release Audio Focus through the {@link AudioFocusService}.
     * <p>
     * Focus is only abandoned if the {@link FocusInfoProvider} reports
     * that it should be released.
     */
    @Override
    public synchronized void releaseFocus() {
        // Cancels a pending delayed release, so focus is released at most once for this call.
        clearScheduledRelease();
        if (mFocusInfoProvider.shouldReleaseFocus()) {
            mAudioFocusService.abandonFocus(this);
        }
    }

    /**
     * Releases audio focus after a specified delay.
     *
     * @param millis time in milliseconds before audio focus should be released.
     */
    @Override
    public void releaseFocusWithDelay(long millis) {
        // Only one delayed release is kept at a time; a later call replaces the earlier one.
        clearScheduledRelease();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Goes through releaseFocus, so shouldReleaseFocus is checked when the delay
                // expires, not when it was scheduled.
                releaseFocus();
            }
        }, millis);
    }

    private void clearScheduledRelease() {
        // A null token removes every pending callback and message on this Handler, which only this
        // instance posts to.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Audio focus changes from the system {@link AudioManager} are currently ignored.
     *
     * @param focusChange focus change instruction from {@link AudioManager}
     */
    @Override
    public void onAudioFocusChange(int focusChange) { }
}
