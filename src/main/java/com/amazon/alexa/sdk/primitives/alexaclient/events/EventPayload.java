/*
 * Abstract marker base for event payloads, adding nothing to Payload; every Event needs a non-null
 * instance of it.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.events;

import com.amazon.alexa.sdk.primitives.common.Payload;

public abstract class EventPayload extends Payload {
}
