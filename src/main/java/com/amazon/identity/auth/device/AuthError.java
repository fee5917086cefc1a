package com.amazon.identity.auth.device;

import android.os.Bundle;

/**
 * An identity failure with its kind. As a bundle it travels to callers through activity results
 * and listeners.
 */
public class AuthError extends Exception {
    private static final long serialVersionUID = 1L;

    /** Bundle key holding the AuthError itself. */
    public static final String AUTH_ERROR_KEY = "com.amazon.identity.auth.device.authorization.error";
    /** Bundle key holding the error kind's name. */
    public static final String ERROR_TYPE_KEY = "com.amazon.identity.auth.device.authorization.errorType";
    /** Bundle key holding the message, as MAP's account callbacks read it. */
    public static final String ERROR_MESSAGE_KEY = "com.amazon.dcp.sso.ErrorMessage";

    public enum ERROR_TYPE {
        ERROR_UNKNOWN,
        ERROR_INIT,
        ERROR_BAD_PARAM,
        ERROR_BAD_API_PARAM,
        ERROR_COM,
        ERROR_IO,
        ERROR_JSON,
        ERROR_SERVER_REPSONSE,
        ERROR_WEBVIEW_SSL,
        ERROR_SECURITY,
        ERROR_RESOURCES,
        ERROR_ACCESS_DENIED,
        ERROR_UNAUTHORIZED_CLIENT,
        ERROR_INVALID_TOKEN,
        ERROR_INVALID_TOKEN_FORMAT,
        ERROR_DIRECTED_ID_NOT_FOUND,
        ERROR_REGISTRATION,
        ERROR_DCP_DMS,
        ERROR_FORCE_UPDATE
    }

    private final ERROR_TYPE mType;

    public AuthError(final String message, final ERROR_TYPE type) {
        this(message, null, type);
    }

    public AuthError(final String message, final Throwable cause, final ERROR_TYPE type) {
        super(message, cause);
        mType = type == null ? ERROR_TYPE.ERROR_UNKNOWN : type;
    }

    public ERROR_TYPE getType() {
        return mType;
    }

    public static Bundle getErrorBundle(final AuthError error) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(AUTH_ERROR_KEY, error);
        bundle.putString(ERROR_TYPE_KEY, error.getType().name());
        bundle.putString(ERROR_MESSAGE_KEY, error.getMessage());
        return bundle;
    }

    /** The error bundle of a sign-in activity's error result: the extras of its result data. */
    public static Bundle getErrorBundle(final android.content.Intent resultData) {
        return resultData.getExtras();
    }

    /** Wraps an unexpected throwable of the given class as an error of the given kind. */
    public static Bundle getErrorBundle(final Throwable throwable, final Class<?> source, final ERROR_TYPE type) {
        return getErrorBundle(new AuthError(source.getSimpleName() + ": " + throwable.getMessage(), throwable, type));
    }

    /** Keeps an AuthError as it is; any other exception becomes an unknown error. */
    public static AuthError getAuthError(final Exception exception, final Class<?> source) {
        if (exception instanceof AuthError) {
            return (AuthError) exception;
        }
        return new AuthError(source.getSimpleName() + ": " + exception.getMessage(), exception, ERROR_TYPE.ERROR_UNKNOWN);
    }

    /** The AuthError that an error bundle carries, or null. */
    public static AuthError extractError(final Bundle bundle) {
        return bundle == null ? null : (AuthError) bundle.getSerializable(AUTH_ERROR_KEY);
    }
}
