package com.amazon.alexa.sdk.audio.channel.content;

import com.amazon.alexa.sdk.audio.channel.playback.AlexaPlayerStateChangeListener;
import com.amazon.alexa.sdk.audio.eventbus.PlayerStateEvent;
import com.amazon.alexamediaplayer.PlayerState;
import com.amazon.alexamediaplayer.PlayerStateChangeListener;
import com.amazon.alexamediaplayer.StateBag;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows the media player's state for the SDK: remembers the last one and posts each change on
 * the event bus.
 */
public enum PlayerStateChangeListenerImpl implements PlayerStateChangeListener, AlexaPlayerStateChangeListener {
    INSTANCE;

    private volatile PlayerState mCurrentPlayerState = PlayerState.IDLE;

    @Override
    public void onPlayerStateChanged(PlayerState state, PlayerState previousState, StateBag bag) {
        mCurrentPlayerState = state;
        EventBus.getDefault().post(new PlayerStateEvent(previousState, state));
    }

    @Override
    public PlayerState getCurrentPlayerState() {
        return mCurrentPlayerState;
    }
}
