package com.amazon.alexa.sdk.audio.channel.content.amp;

public class AlexaMediaPlayerFactory {
}
