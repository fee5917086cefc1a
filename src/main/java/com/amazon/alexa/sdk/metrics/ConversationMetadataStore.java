package com.amazon.alexa.sdk.metrics;

public enum ConversationMetadataStore {
    INSTANCE
}
