package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An action the service performs itself: its opaque data goes back to the service in the next request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerAction extends Action {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(final byte[] data) {
        this.data = data;
    }
}
