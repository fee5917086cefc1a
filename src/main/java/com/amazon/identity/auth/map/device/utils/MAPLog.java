package com.amazon.identity.auth.map.device.utils;

/**
 * The authorization code's name for {@link com.amazon.identity.auth.device.utils.MAPLog}.
 */
public final class MAPLog extends com.amazon.identity.auth.device.utils.MAPLog {

    private MAPLog() {
    }
}
