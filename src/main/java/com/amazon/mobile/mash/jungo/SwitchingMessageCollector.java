/*
 * Wraps a MessageCollector and, in out-of-band mode, calls the notifier once for the first message
 * of each batch. startInBand turns notification off until the next removePendingMessages, which
 * drains the buffer, returns to out-of-band mode and re-arms the notifier.
 */
package com.amazon.mobile.mash.jungo;

public class SwitchingMessageCollector implements MessageSender
{

    private volatile boolean mOutOfBand = true;
    private volatile boolean mNotified = false;
    private final MessageNotifier mNotifier;
    private final MessageCollector mCollector;

    public SwitchingMessageCollector(final MessageNotifier notifier)
    {
        this.mNotifier = notifier;
        this.mCollector = new MessageCollector();
    }

    public void startInBand()
    {
        this.mOutOfBand = false;
    }

    @Override
    public void send(final MessageEvent event)
    {
        this.mCollector.send(event);

        // After one notification, further messages only accumulate until the buffer is drained.
        if (this.mOutOfBand && !this.mNotified)
        {
            this.mNotified = true;
            this.mNotifier.notifyMessages();
        }
    }

    public String removePendingMessages()
    {
        this.mNotified = false;
        this.mOutOfBand = true;
        return this.mCollector.removePendingMessages();
    }

}
