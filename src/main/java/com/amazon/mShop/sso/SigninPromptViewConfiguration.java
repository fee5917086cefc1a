package com.amazon.mShop.sso;

import android.view.ViewGroup;

import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;

/**
 * ViewConfiguration for the SigninPromptView. Notifies every registered
 * SigninPromptViewListener, allowing the book of business code to be applied to the view
 * independent of the view's setup rules.
 */
public class SigninPromptViewConfiguration {

    /**
     * Listeners are fetched from the registry again on every notification and never cached here.
     * With none registered, each call does nothing.
     */
    private ExecutableFactory<SigninPromptViewListener> mFactory;

    /**
     * Empty constructor creates an ExecutableFactory for SigninPromptViewListener.
     */
    public SigninPromptViewConfiguration() {
        // Listeners come from registry entries matched by these two strings.
        mFactory = new ExecutableFactory<SigninPromptViewListener>("com.amazon.mShop.signinprompt.config",
                "class");
    }

    /**
     * Allow the view configuration to use a supplied factory.
     * @param factory The factory supplying the listeners.
     */
    SigninPromptViewConfiguration(ExecutableFactory<SigninPromptViewListener> factory) {
        mFactory = factory;
    }

    /**
     * Called when the ViewGroup is created.
     * @param viewGroup The newly created View.
     */
    public void onViewGroupCreated(ViewGroup viewGroup) {
        // Listeners run in the order the factory returns them. An exception from one stops the
        // rest, because nothing here catches it.
        for (SigninPromptViewListener listener : mFactory.getExecutables(RegistryFactory.getRegistry())) {
            listener.onViewGroupCreated(viewGroup);
        }
    }

    /**
     * Called when the signin prompt view is destroyed by user action.
     */
    public void onViewGroupDestroyedByUserAction() {
        for (SigninPromptViewListener listener : mFactory.getExecutables(RegistryFactory.getRegistry())) {
            listener.onViewGroupDestroyedByUserAction();
        }
    }

    /**
     * Notifies the listeners that the back button was pressed.
     */
    public void onBackButtonPressed() {
        for (SigninPromptViewListener listener : mFactory.getExecutables(RegistryFactory.getRegistry())) {
            listener.onBackButtonPressed();
        }
    }
}
