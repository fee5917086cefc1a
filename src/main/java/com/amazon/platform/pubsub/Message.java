package com.amazon.platform.pubsub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * A representation of messages sent across channels.
 */
public final class Message<T> {
    private String mTopic;
    private T mData;

    private Message() {}

    public String getTopic() { return mTopic; }
    public T getData() { return mData; }

    public void send(Object sender) {
        Dispatcher.getInstance().dispatch(sender, this);
    }

    /**
     * The builder is an inner instance bound to the new message, so its setters write straight
     * into that message and build returns the same object.
     */
    public static Message.Builder create() {
        return new Message().new Builder();
    }

    /**
     * Attempts to parse a String to a server message. Any invalid input will throw {@link JSONException}.
     *
     * @param message the {@link String} representation of the server provided message.
     * @return a {@link Message} generated from the provided string.
     * @throws JSONException if the provided string is fails parsing or is otherwise invalid.
     */
    public static Message<JSONObject> parse(String message) throws JSONException {
        Message.Builder builder = Message.create();
        JSONObject json = new JSONObject(message);

        String topic = json.optString("topic", null);
        if (topic == null) {
            throw new JSONException("Missing property: topic");
        }

        // getJSONObject throws JSONException when "data" is absent or is not an object, so such
        // input never yields a message.
        JSONObject data = json.getJSONObject("data");

        return builder
                .setTopic(topic)
                .setData(data)
                .build();
    }

    @Override
    public String toString() {
        return "Message " + mTopic + " - " + mData.toString();
    }

    public class Builder<D> {
        /**
         * Calling a setter after build also changes the message already returned.
         */
        public Builder setTopic(String topic) { Message.this.mTopic = topic; return this; }
        public Message<T>.Builder<D> setData(T data) { Message.this.mData = data; return this; }
        Message build() { return Message.this; }
    }
}
