package com.amazon.mobile.mash.jungo;

import android.net.Uri;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a message coming from the Mash container.
 */
public final class MessageEvent
{

    private final MessageType mType;
    private final JSONObject mData;

    private MessageEvent(final MessageType type, final JSONObject data)
    {

        this.mType = type;
        this.mData = data;
    }

    public MessageType getType()
    {
        return mType;
    }

    public JSONObject getData()
    {
        return mData;
    }

    /**
     * Factory to build a new {@link MessageEvent} out of a {@link JSONObject}.
     */
    public static MessageEvent obtain(final JSONObject data) throws JSONException
    {

        // getString throws JSONException when "_type" is absent, and parse throws
        // IllegalArgumentException when it has no '$'.
        final String type = data.getString("_type");
        return new MessageEvent(MessageType.parse(type), data);
    }

    /**
     * Factory to build a new {@link MessageEvent} of the specified {@link MessageType}.
     */
    public static MessageEvent obtain(final MessageType type) throws JSONException
    {

        final JSONObject source = new JSONObject();
        source.put("_type", type.toString());
        return new MessageEvent(type, source);
    }

    /**
     * Indicates if <code>this</code> message supports responses.
     */
    public boolean canReply()
    {

        // Only the presence of the "_replyTo" key is checked here.
        return mData.has("_replyTo");
    }

    /**
     * Create a reply. The reply is not queued/posted.
     */
    public MessageEvent reply() throws JSONException
    {

        return MessageEvent.obtain(getReplyType());
    }

    /**
     * Get the type of the response.
     */
    public MessageType getReplyType()
    {

        // An absent "_replyTo" becomes a MessageHandlerException, which the dispatcher handles,
        // instead of a null type.
        final String type = this.getString("_replyTo");
        if (type == null)
        {
            throw new MessageHandlerException("This message has no response type");
        }

        return MessageType.parse(type);
    }

    /**
     * Checks whether the specified key exists.
     */
    public boolean contains(final String key)
    {

        return mData.has(key);
    }

    /**
     * Get the string representation of the given key.
     */
    public String getString(final String key)
    {

        // Returns null when the key is absent, so callers must check for null.
        return mData.optString(key, null);
    }

    /**
     * Get the float value for the given key.
     */
    public float getFloat(final String key, final float defaultValue)
    {

        // A missing or non-numeric value gives defaultValue, and the double is narrowed to float.
        return (float) mData.optDouble(key, defaultValue);
    }

    /**
     * Get the dimension value in pixel for the given json key
     * @param json the json object to extract the value from
     * @param key the key of the dimension value
     */
    public static float getDimensionPixel(final JSONObject json, final String key)
    {
        // A missing or non-numeric key counts as 0.0 before conversion to pixels.
        return (float)Dimensions.toPixels(json.optDouble(key, 0.0));
    }

    /**
     * get the dimension value in pixel for the given json key
     * @param key the key of the dimension value
     */
    public float getDimensionPixel(final String key) {
        return getDimensionPixel(mData, key);
    }

    /**
     * Get the {@link Uri} value for the given key.
     */
    public Uri getUri(final String key)
    {

        // Without this check an absent key would reach Uri.parse with null, so an absent key
        // returns null instead.
        if (mData.has(key))
        {
            return Uri.parse(mData.optString(key, null));
        }

        return null;
    }

    /**
     * Set which error occurred, including its stack trace.
     */
    public void putError(final Throwable error) throws JSONException
    {

        final JSONObject value = new JSONObject();
        // The message and the stack trace both go under "_error", so the receiver can see where
        // the failure arose. Any earlier "_error" is replaced.
        value.put("message", error.getMessage());
        final StringWriter w = new StringWriter();
        error.printStackTrace(new PrintWriter(w));
        value.put("stack", w.toString());
        mData.put("_error", value);
    }

    /**
     * Set which error occurred.
     */
    public void putError(final String error) throws JSONException
    {

        // Replaces any earlier "_error". This form has no "stack" entry.
        final JSONObject value = new JSONObject();
        value.put("message", error);
        mData.put("_error", value);
    }

    /**
     * Set the value associated with that key.
     */
    public MessageEvent put(final String key, final Object value) throws JSONException
    {

        // Returns this so that calls can be chained.
        mData.put(key, value);
        return this;
    }

    @Override
    public String toString()
    {
        return "Message {type=" + mType + ", data=" + mData + "}";
    }
}
