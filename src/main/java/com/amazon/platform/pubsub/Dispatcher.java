package com.amazon.platform.pubsub;

import android.util.Log;

import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.ExtensionException;
import com.amazon.platform.extension.RegistryFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each sent {@link Message} to the {@link Channel} that the extension registry names for its
 * topic (point com.amazon.platform.core.pubsub.channel: a "channel" element with "topic" and
 * "class"). A channel is created on its topic's first message and kept; a message whose topic has
 * no channel is dropped.
 */
public final class Dispatcher {
    static final String CHANNEL_EXTENSION_POINT = "com.amazon.platform.core.pubsub.channel";
    private static final String TAG = Dispatcher.class.getSimpleName();
    private static final Dispatcher INSTANCE = new Dispatcher();

    private final ExecutableFactory<Channel<Object, Object>> mChannelFactory =
            new ExecutableFactory<Channel<Object, Object>>(CHANNEL_EXTENSION_POINT, "class");
    private final Map<String, Channel<Object, Object>> mChannels = new HashMap<>();

    private Dispatcher() {
    }

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void dispatch(final Object sender, final Message message) {
        final Channel<Object, Object> channel = getChannel(message.getTopic());
        if (channel == null) {
            Log.w(TAG, "No channel for topic " + message.getTopic());
            return;
        }
        channel.onMessageReceived(sender, message);
    }

    private synchronized Channel<Object, Object> getChannel(final String topic) {
        Channel<Object, Object> channel = mChannels.get(topic);
        if (channel == null && topic != null) {
            for (final ConfigurationElement element : mChannelFactory.getConfigurationElements(RegistryFactory.getRegistry())) {
                if (topic.equals(element.getAttribute("topic"))) {
                    try {
                        channel = mChannelFactory.getExecutable(element);
                        mChannels.put(topic, channel);
                    } catch (final ExtensionException e) {
                        Log.e(TAG, "Failed to create the channel of topic " + topic, e);
                    }
                    break;
                }
            }
        }
        return channel;
    }
}
