/*
 * Buffers outgoing message payloads in one JSON array under a lock; removePendingMessages returns
 * the buffer as a JSON array string and swaps in an empty one, so each payload is returned once.
 */
package com.amazon.mobile.mash.jungo;

import org.json.JSONArray;

public class MessageCollector implements MessageSender
{

    private JSONArray mMessages = new JSONArray();
    private final Object mLock = new Object();

    @Override
    public void send(final MessageEvent event)
    {
        synchronized (mLock)
        {
            this.mMessages.put(event.getData());
        }
    }

    public String removePendingMessages()
    {
        synchronized (mLock)
        {
            String res = this.mMessages.toString();
            mMessages = new JSONArray();

            return res;
        }
    }
}
