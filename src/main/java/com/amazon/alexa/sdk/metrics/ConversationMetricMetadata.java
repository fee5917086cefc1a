package com.amazon.alexa.sdk.metrics;

public class ConversationMetricMetadata {
}
