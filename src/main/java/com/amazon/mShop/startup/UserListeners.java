/*
 * At app start, creates each user listener declared in the registry under the user-listener
 * extension point and adds it to User's listeners.
 */
package com.amazon.mShop.startup;

import android.app.Application;
import android.util.Log;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ExtensionException;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.extension.core.AppStartListener;

/**
 * Loads the all UserListeners from the App registry
 * It allows other packages to register user listeners using registry.
 */
public class UserListeners implements AppStartListener {
    private static final String TAG = UserListeners.class.getSimpleName();
    public static final String USER_LISTENER = "com.amazon.mShop.android.user-listener";
    private static final String CLASS_ATTRIBUTE = "class";

    @Override
    public void onAppStarting(Application app) {
        for (ConfigurationElement userListenerConfigElement : RegistryFactory.getRegistry().getConfigurationElementsFor(USER_LISTENER)) {
            try {
                // The element's class attribute names the type to instantiate, and the cast
                // expects it to implement UserListener.
                UserListener userListener = (UserListener) userListenerConfigElement.createExecutableExtension(CLASS_ATTRIBUTE);
                User.addUserListener(userListener);
            } catch (ExtensionException e) {
                Log.e(TAG, "Failed to call app startup listener for " + userListenerConfigElement.getAttribute(CLASS_ATTRIBUTE), e);
            }
        }
    }
}
