package com.amazon.mShop.publicurl;

/**
 * Thrown when a public URL (deep link) can't be opened; its code tells the screen what to show.
 */
public class PublicURLProcessException extends RuntimeException {

    /**
     * Why the link can't be opened.
     */
    public enum PublicURLErrorCode {
        /** The link's host is no marketplace of the app. */
        ERROR_CODE_ERROR_HOSTNAME,
        /** The link's path names no screen of the app. */
        ERROR_CODE_ERROR_PATH,
        /** The screen is not available in this marketplace or app. */
        ERROR_CODE_FEATURE_NOT_AVAILABLE,
        /** The link is for another marketplace or language: the app switches first. */
        ERROR_CODE_NEED_SWITCH_LOCALE
    }

    private final PublicURLErrorCode mErrorCode;

    public PublicURLProcessException(PublicURLErrorCode errorCode) {
        super(errorCode.toString());
        mErrorCode = errorCode;
    }

    public PublicURLErrorCode errorCode() {
        return mErrorCode;
    }
}
