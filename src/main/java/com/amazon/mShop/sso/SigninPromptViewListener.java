package com.amazon.mShop.sso;

import android.view.ViewGroup;

/**
 * Registered under "com.amazon.mShop.signinprompt.config": hears the sign-in prompt's life.
 */
public interface SigninPromptViewListener {

    void onViewGroupCreated(ViewGroup viewGroup);

    void onViewGroupDestroyedByUserAction();

    void onBackButtonPressed();
}
