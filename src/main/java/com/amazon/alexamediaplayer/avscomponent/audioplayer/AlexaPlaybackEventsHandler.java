/*
 * Turns track and player state changes into AudioPlayer events and sends each one, with a playback
 * state from PlaybackStateUtil, through the communicator. The constructor registers the handler
 * with the StateManager. From then on, onTrackStateChange maps each TrackState transition to a
 * started, stutter-started, stutter-finished, stopped or finished event, or to nothing.
 * onPlayerStateChanged reports idle. The flags currentStreamHasStarted and stutterInProgress carry
 * memory between transitions, so one PLAYING can be told apart from another. lastFinishedTrack
 * carries the finished track over to the later idle event, and latestStutterStartTime times each
 * stutter.
 */
package com.amazon.alexamediaplayer.avscomponent.audioplayer;

import android.os.SystemClock;
import android.util.Log;

import com.amazon.alexamediaplayer.PlayerState;
import com.amazon.alexamediaplayer.PlayerStateChangeListener;
import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;
import com.amazon.alexamediaplayer.api.communicator.IAudioPlayerCommunicator;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackFinishedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackIdleEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackPausedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackResumedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackStartedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackStoppedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackStutterFinishedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackStutterStartedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlayerPlaybackState;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.alexamediaplayer.util.PlaybackStateUtil;
import com.amazon.alexamediaplayer.util.PriorityProvider;

/**
 * Listens for track and player state changes and sends the corresponding playback events to Alexa.
 */
public class AlexaPlaybackEventsHandler extends AbstractAudioPlayerListener
        implements PlayerStateChangeListener, TrackStateChangeListener, PriorityProvider {
    private static final String TAG = AMPLogger.tagForClass(AlexaPlaybackEventsHandler.class);
    /**
     * Every event this handler produces is sent through this communicator.
     */
    private final IAudioPlayerCommunicator audioPlayerCommunicator;

    /**
     * Set on every PLAYING transition and cleared only on IDLE. While true, a BUFFERING-to-PLAYING
     * move can count as a stutter end, and a STOPPED after BUFFERING is reported.
     */
    private boolean currentStreamHasStarted = false;
    // Track that most recently finished playback; reported when the player becomes idle
    private AudioPlayerTrackInfo lastFinishedTrack;
    /**
     * Supplies the playback state for every event, and is the object this handler registers with.
     */
    private final StateManager stateManager;
    // Start time of recent playback stutter
    private long latestStutterStartTime;
    // True while the current buffering period began during playback
    private boolean stutterInProgress = false;

    /**
     * Constructor.
     *
     * @param audioPlayerCommunicator The AudioPlayer communicator to be used
     * @param stateManager the state manager to see if audio player is active
     */
    public AlexaPlaybackEventsHandler(
            final IAudioPlayerCommunicator audioPlayerCommunicator, final StateManager stateManager) {
        this.audioPlayerCommunicator = audioPlayerCommunicator;
        this.stateManager = stateManager;

        // Registering both listeners makes the manager deliver track and player transitions to
        // this instance.
        stateManager.addTrackStateChangeListener(this);
        this.stateManager.addPlayerStateChangeListener(this);
    }

    /**
     * The cast requires the state bag's track info to be an AudioPlayerTrackInfo; any other
     * TrackInfo type throws ClassCastException.
     */
    void notifyPlaybackStarted(final StateBag currentState) {
        final AudioPlayerTrackInfo playerTrackInfo = (AudioPlayerTrackInfo) currentState.getTrackInfo();
        Log.d(TAG, String.format("notifyPlaybackStarted for stream [%s]", playerTrackInfo.getTrackId()));
        AudioPlayerPlaybackState playerState =
                getAudioPlayerPlaybackState(stateManager, playerTrackInfo);
        // Before the stream has started, the offset is replaced with the stream's own start offset
        // and the stutter duration is forced to 0. For a stream with a start offset of 30000 ms,
        // the started event reports 30000 whatever position the state util computed.
        if (!currentStreamHasStarted) {
            long offsetInMilliseconds =
                    playerTrackInfo.getTypedStream().getOffsetInMilliseconds();
            playerState =
                    AudioPlayerPlaybackState.builder()
                            .contentToken(playerState.getContentToken())
                            .offsetMs(offsetInMilliseconds)
                            .playerActivity(playerState.getPlayerActivity())
                            .stutterDurationInMilliseconds(0L)
                            .build();
        }
        audioPlayerCommunicator.sendEvent(AudioPlaybackStartedEvent.builder().build(), playerState);
    }

    void notifyPlaybackStutterStarted(final StateBag currentState) {
        // Uses elapsedRealtime, which keeps counting through device sleep, so the later
        // subtraction gives real wall time.
        latestStutterStartTime = SystemClock.elapsedRealtime();

        final AudioPlayerTrackInfo playerTrackInfo = (AudioPlayerTrackInfo) currentState.getTrackInfo();
        Log.d(TAG, "notifyPlaybackStutterStarted " + playerTrackInfo.getTrackId());
        AudioPlayerPlaybackState playerState =
                getAudioPlayerPlaybackState(stateManager, playerTrackInfo);
        Log.d(TAG, "sending playback notifyPlaybackStutterStarted");
        audioPlayerCommunicator.sendEvent(
                AudioPlaybackStutterStartedEvent.builder().build(), playerState);
    }

    void notifyPlaybackFinished(final StateBag currentState) {
        final AudioPlayerTrackInfo playerTrackInfo = (AudioPlayerTrackInfo) currentState.getTrackInfo();
        Log.d(TAG, String.format("notifyPlaybackFinished for stream [%s]", playerTrackInfo.getTrackId()));
        final AudioPlayerPlaybackState playerState =
                getAudioPlayerPlaybackState(stateManager, playerTrackInfo);
        // Kept so that the idle event, which arrives later through a player state change, can
        // still describe the track that just finished.
        lastFinishedTrack = playerTrackInfo;
        audioPlayerCommunicator.sendEvent(AudioPlaybackFinishedEvent.builder().build(), playerState);
    }

    void notifyPlaybackStutterFinished(final StateBag currentState) {
        final long stutterFinishTime = SystemClock.elapsedRealtime();
        // Example: a stutter started at 120000 and finished at 121500 gives 1500 ms.
        // onTrackStateChange only calls this after a PLAYING-to-BUFFERING move has set the start
        // time.
        final long stutterDurationInMilliseconds = stutterFinishTime - latestStutterStartTime;

        final AudioPlayerTrackInfo playerTrackInfo = (AudioPlayerTrackInfo) currentState.getTrackInfo();
        Log.d(TAG, "notifyPlaybackStutterFinished " + playerTrackInfo.getTrackId());

        final AudioPlayerPlaybackState playerState =
                getAudioPlayerPlaybackState(stateManager, playerTrackInfo);

        Log.d(TAG, "sending playback notifyPlaybackStutterFinished");
        audioPlayerCommunicator.sendEvent(
                AudioPlaybackStutterFinishedEvent.builder()
                        .stutterDurationInMilliseconds(stutterDurationInMilliseconds)
                        .build(),
                playerState);
    }

    void notifyPlaybackStopped(final StateBag currentState) {
        final AudioPlayerTrackInfo playerTrackInfo = (AudioPlayerTrackInfo) currentState.getTrackInfo();
        Log.d(TAG, "notifyPlaybackStopped " + playerTrackInfo.getTrackId());

        final AudioPlayerPlaybackState playerState =
                getAudioPlayerPlaybackState(stateManager, playerTrackInfo);

        Log.d(TAG, "sending playback interrupted");
        // Despite the log text, the event sent is AudioPlaybackStoppedEvent.
        audioPlayerCommunicator.sendEvent(AudioPlaybackStoppedEvent.builder().build(), playerState);
    }

    void notifyPlaybackIdle(final StateBag currentState) {
        Log.d(TAG, "notifyPlaybackIdle");
        // Ignores currentState and describes lastFinishedTrack, which stays null until some track
        // has finished.
        final AudioPlayerPlaybackState playerState =
                getAudioPlayerPlaybackState(stateManager, lastFinishedTrack);
        audioPlayerCommunicator.sendEvent(AudioPlaybackIdleEvent.builder().build(), playerState);
    }

    void notifyPlaybackPaused(final StateBag currentState) {
        // Same pattern as the stopped event: cast the track info, build the state, send a paused
        // event.
        final AudioPlayerTrackInfo playerTrackInfo = (AudioPlayerTrackInfo) currentState.getTrackInfo();
        Log.d(TAG, "notifyPlaybackPaused " + playerTrackInfo.getTrackId());

        final AudioPlayerPlaybackState playerState =
                getAudioPlayerPlaybackState(stateManager, playerTrackInfo);

        Log.d(TAG, "sending playback notifyPlaybackPaused");
        audioPlayerCommunicator.sendEvent(AudioPlaybackPausedEvent.builder().build(), playerState);
    }

    void notifyPlaybackResumed(final StateBag currentState) {
        // Same pattern, sending a resumed event.
        final AudioPlayerTrackInfo playerTrackInfo = (AudioPlayerTrackInfo) currentState.getTrackInfo();
        Log.d(TAG, "notifyPlaybackResumed " + playerTrackInfo.getTrackId());

        final AudioPlayerPlaybackState playerState =
                getAudioPlayerPlaybackState(stateManager, playerTrackInfo);

        Log.d(TAG, "sending playback notifyPlaybackResumed");
        audioPlayerCommunicator.sendEvent(AudioPlaybackResumedEvent.builder().build(), playerState);
    }

    @Override
    public void onTrackStateChange(
            final TrackState newState, final TrackState oldState, final StateBag currentState) {
        // While inactive, no event is sent and neither flag changes, so the flags keep their
        // values from before.
        if (!isAudioPlayerActive(currentState)) {
            Log.v(TAG, "AudioPlayer not active");
            return;
        }

        Log.i(TAG, "onTrackStateChange. new state = " + newState);
        switch (newState) {
            case IDLE:
                // The 'currentStreamHasStarted' boolean captures state across two streams and is
                // reset back to false when the current stream is set to IDLE.
                currentStreamHasStarted = false;
                break;
            // Trace: IDLE to BUFFERING sets nothing, then BUFFERING to PLAYING sends started.
            // PLAYING to BUFFERING sends stutter started, then BUFFERING to PLAYING sends stutter
            // finished. PLAYING, STOPPED, BUFFERING, PLAYING sends started again, because
            // stutterInProgress is false, but the state then uses the computed offset.
            case PLAYING:
                // PLAYING after BUFFERING counts as a stutter end only when that buffering began
                // during playback. The first buffering-to-playing transition is the real start.
                if (oldState == TrackState.BUFFERING && currentStreamHasStarted && stutterInProgress) {
                    // Notify at the end of buffering
                    notifyPlaybackStutterFinished(currentState);
                } else {
                    // notify the first time playback happens for a particular stream.
                    notifyPlaybackStarted(currentState);
                }
                // Set after the choice above, so the first PLAYING of a stream still sees false
                // and reports a start.
                currentStreamHasStarted = true;
                break;
            // A STOPPED during the initial buffering, before the stream ever played, is not
            // reported. Neither is a STOPPED from IDLE or FINISHED.
            case STOPPED:
                // Only report a stop when coming from playback or from buffering of a started stream
                if (oldState == TrackState.PLAYING
                        || (oldState == TrackState.BUFFERING && currentStreamHasStarted)) {
                    notifyPlaybackStopped(currentState);
                }
                break;
            case FINISHED:
                // Reported whatever the previous state was.
                notifyPlaybackFinished(currentState);
                break;
            case BUFFERING:
                // Ignore buffering state from IDLE, STOPPED and FINISHED
                stutterInProgress = oldState == TrackState.PLAYING;
                if (oldState == TrackState.PLAYING) {
                    notifyPlaybackStutterStarted(currentState);
                }
                break;
            default:
                // Any state not handled above is logged at wtf level and otherwise ignored.
                Log.wtf(TAG, "Unknown playback state: " + newState);
        }
    }

    @Override
    public void onPlayerStateChanged(
            final PlayerState newState, final PlayerState oldState, final StateBag currentState) {
        if (!isAudioPlayerActive(currentState)) {
            Log.v(TAG, "AudioPlayer not active");
            return;
        }

        // Only the IDLE player state produces an event; every other player state is ignored.
        if (newState == PlayerState.IDLE) {
            notifyPlaybackIdle(currentState);
        }
    }

    AudioPlayerPlaybackState getAudioPlayerPlaybackState(
            final StateManager stateManager, final TrackInfo playerTrackInfo) {
        // Every event in this handler builds its playback state here, from the manager and the
        // given track.
        return PlaybackStateUtil.get(stateManager, playerTrackInfo);
    }

    @Override
    public int providePriority() {
        // Returns 4, which is lower than NextTrackFetcher's 5 and PlayerInfoFetcher's 6. The
        // caller decides how this value orders the listeners.
        return 4;
    }
}
