package com.amazon.identity.auth.device;

/**
 * Thrown when a specialty token cannot be parsed correctly.
 *
 */
public class InvalidTokenAuthError extends AuthError {

  /**
   * Always carries ERROR_INVALID_TOKEN_FORMAT; only the message varies.
   */
  public InvalidTokenAuthError(final String message) {
    super(message, ERROR_TYPE.ERROR_INVALID_TOKEN_FORMAT);
  }

}
