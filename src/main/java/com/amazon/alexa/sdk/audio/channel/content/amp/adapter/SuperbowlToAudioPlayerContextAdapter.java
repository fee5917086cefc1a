package com.amazon.alexa.sdk.audio.channel.content.amp.adapter;

public class SuperbowlToAudioPlayerContextAdapter {
}
