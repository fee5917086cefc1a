package com.amazon.platform.pubsub;

/**
 * A mechanism through which messages can be sent and received.
 *
 * <p>
 * Channels are used to send and receive messages with a single object. Unlike Observers, Channels
 * maintain a bi-directional line of communication. They have a very limited footprint, however,
 * and are only aware of one other thing. One channel can only talk to one other single channel.
 * </p>
 */
public interface Channel<S, T> {
    /**
     * Called when the channel receives a message.
     *
     * @param sender  A reference to the object which sent the message
     * @param message The message that was sent over the channel
     */
    void onMessageReceived(S sender, Message<T> message);
}
