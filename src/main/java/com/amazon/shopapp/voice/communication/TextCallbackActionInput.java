package com.amazon.shopapp.voice.communication;

/**
 * The text callback action input model.
 * Carries the client context and the server callback data to the callback action.
 */
public class TextCallbackActionInput {
    private ClientContext clientContext;
    /**
     * The array is stored and returned by reference, never copied, so changes by either side are
     * shared.
     */
    private byte[] serverCallbackDataBytes;

    public ClientContext getClientContext() {
        return clientContext;
    }

    public void setClientContext(final ClientContext clientContext) {
        this.clientContext = clientContext;
    }

    public byte[] getServerCallbackDataBytes() { return serverCallbackDataBytes; }

    public void setServerCallbackDataBytes(final byte[] serverCallbackDataBytes) {
        this.serverCallbackDataBytes = serverCallbackDataBytes;
    }
}
