package com.amazon.alexa.sdk.orchestration.handler;

/**
 * Enum to specify common Alexa SDK errors.
 */
public enum AlexaSdkError implements AlexaError {

    /**
     * Enum constants serialize by name, so renaming one changes the serialized form.
     */
    NetworkError,
    ServiceError,
    NotUnderstood,
    AnswerUnknown,
    StreamResetException
}
