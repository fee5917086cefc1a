/*
 * Holds a message type as a contract and a topic, both non-null, written as "contract$topic".
 * parse splits a string at its first '$' and create builds one from the two parts. equals and
 * hashCode compare both parts, so two types are equal exactly when their contracts and topics
 * match.
 */
package com.amazon.mobile.mash.jungo;

/**
 * Message type that allows to easily test equality.
 */
public final class MessageType
{

    private final String mContract;
    private final String mTopic;

    private MessageType(final String contract, final String topic)
    {

        if (contract == null)
        {
            throw new NullPointerException("contract");
        }
        if (topic == null)
        {
            throw new NullPointerException("topic");
        }

        this.mContract = contract;
        this.mTopic = topic;
    }

    public String getContract()
    {

        return mContract;
    }

    public String getTopic()
    {

        return mTopic;
    }

    /**
     * Convert a string to a new object.
     */
    public static MessageType parse(final String type)
    {

        // Only the first '$' splits: for "a.b$c$d" the index is 3, so the contract is "a.b" and
        // the topic is "c$d".
        final int index = type.indexOf('$');
        if (index == -1)
        {
            // A string with no '$' is rejected, and a null string fails in indexOf before this
            // check.
            throw new IllegalArgumentException("Missing $ in " + type);
        }

        return new MessageType(type.substring(0, index), type.substring(index + 1));
    }

    public static MessageType create(final String contract, final String topic)
    {

        return new MessageType(contract, topic);

    }

    @Override
    public int hashCode()
    {

        // Both fields go into the hash, which keeps it consistent with equals.
        return mContract.hashCode() ^ mTopic.hashCode();
    }

    @Override
    public boolean equals(final Object obj)
    {

        if (obj instanceof MessageType)
        {
            final MessageType other = (MessageType) obj;
            return other.mContract.equals(mContract) && other.mTopic.equals(mTopic);
        }

        return false;
    }

    @Override
    public String toString()
    {

        return mContract + '$' + mTopic;
    }
}
