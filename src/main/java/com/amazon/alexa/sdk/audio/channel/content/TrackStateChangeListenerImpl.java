package com.amazon.alexa.sdk.audio.channel.content;

import com.amazon.alexa.sdk.audio.eventbus.TrackStateEvent;
import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts each change of the media player's track state on the event bus.
 */
public class TrackStateChangeListenerImpl implements TrackStateChangeListener {

    @Override
    public void onTrackStateChange(TrackState state, TrackState previousState, StateBag bag) {
        EventBus.getDefault().post(new TrackStateEvent(previousState, state, bag));
    }
}
