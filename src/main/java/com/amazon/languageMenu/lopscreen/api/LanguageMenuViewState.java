package com.amazon.languageMenu.lopscreen.api;

/**
 * Whether the language menu view (the language picker shown over the sign-in prompt) is showing.
 * While it is, the sign-in prompt leaves the back key to it.
 */
public final class LanguageMenuViewState {
    private static final LanguageMenuViewState INSTANCE = new LanguageMenuViewState();

    private volatile boolean mLMVState;

    private LanguageMenuViewState() {
    }

    public static LanguageMenuViewState getInstance() {
        return INSTANCE;
    }

    public boolean getLMVState() {
        return mLMVState;
    }

    public void setLMVState(final boolean showing) {
        mLMVState = showing;
    }
}
