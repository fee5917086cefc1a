package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

/**
 * The "volume" object of a PlayerInfo payload. The SDK reads none of its fields.
 */
public class PlayerInfoVolume {
}
