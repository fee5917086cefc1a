package com.amazon.alexa.sdk.orchestration.handler;

import java.io.Serializable;

/**
 * Interface for common Alexa SDK errors.  Common error types provided in
 * {@link AlexaSdkError}
 */
public interface AlexaError extends Serializable {

}
