/*
 * Handles a clear-queue command for the audio player. It first checks the command's cluster id
 * against the current track through a shared utility. It then either stops the player or drops
 * only the enqueued tracks. Finally it empties the play processor's preparation cache and sends a
 * queue-cleared event carrying the current playback state. The play processor is null-checked at
 * construction because every handled command calls into it.
 */
package com.amazon.alexamediaplayer.processors.audioplayer;

import android.util.Log;

import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.api.commands.audioplayer.ClearQueueCommand;
import com.amazon.alexamediaplayer.api.communicator.IAudioPlayerCommunicator;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackQueueClearedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlayerPlaybackState;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.processors.CommandProcessorsUtil;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.alexamediaplayer.util.PlaybackStateUtil;
import com.google.common.base.Preconditions;

public class ClearQueueCommandProcessor implements CommandProcessor<ClearQueueCommand> {

    private static final String TAG = AMPLogger.tagForClass(ClearQueueCommandProcessor.class);
    private final MainPlayer mPlayer;
    private final IAudioPlayerCommunicator mCommunicator;
    private final PlayCommandProcessor mPlayCommandProcessor;
    private final StateManager mStateManager;

    public ClearQueueCommandProcessor(MainPlayer player,
                                      IAudioPlayerCommunicator phoneCommunicator,
                                      PlayCommandProcessor playCommandProcessor,
                                      StateManager stateManager) {
        mPlayer = player;
        mCommunicator = phoneCommunicator;
        mPlayCommandProcessor = Preconditions.checkNotNull(playCommandProcessor);
        mStateManager = stateManager;
    }

    @Override
    public void prepareCommand(ClearQueueCommand command) {
        // This command requires no preparation
    }

    @Override
    public void handleCommand(ClearQueueCommand command) {
        // Returns early when the cluster id does not match the WHA state of the current track,
        // with no stop, clear, cache reset or event. The cluster id is null when the command has
        // no cluster info.
        if (!CommandProcessorsUtil.matchesWHAState(command.getClusterInfo() != null ? command.getClusterInfo().getClusterId() : null, mPlayer.getTrackInfo())) {
            return;
        }

        Log.i(TAG, "Handling ClearQueue command with behavior " + command.getClearBehavior());
        switch (command.getClearBehavior()) {
            case CLEAR_ALL:
                mPlayer.stop();
                break;
            case CLEAR_ENQUEUED:
                mPlayer.clearEnqueued();
                break;
            default:
                // An unknown behavior is only logged; the cache clear and the event below still
                // run.
                Log.wtf(TAG, "Unexpected clear behavior: " + command.getClearBehavior());
        }

        // Dropping cached preparations makes a later handleCommand run prepareCommand again, so
        // tracks removed here are set or enqueued anew rather than skipped as already prepared.
        mPlayCommandProcessor.clearCache();

        notifyPlaybackClearQueued();
    }

    /**
     * The state is read from the state manager at call time, so it reflects the stop or clear just
     * done.
     */
    void notifyPlaybackClearQueued() {
        Log.d(TAG, "sending playback notifyPlaybackClearQueued");
        AudioPlayerPlaybackState state = PlaybackStateUtil.get(mStateManager);
        mCommunicator.sendEvent(
                AudioPlaybackQueueClearedEvent.builder().build(),
                state);
    }
}
