package com.amazon.alexa.sdk.audio.channel.content.amp.context;

public class AmpPlaybackStatusChangeListenerProxy {
}
