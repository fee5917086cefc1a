package com.amazon.alexa.sdk.primitives.alexaclient.contexts;

import com.amazon.alexa.sdk.primitives.common.Payload;

/**
 * Base class for all context payloads.
 */

public abstract class ClientContextPayload extends Payload {
}
