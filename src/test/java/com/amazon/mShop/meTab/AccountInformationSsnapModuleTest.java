package com.amazon.mShop.meTab;

import static org.junit.Assert.assertEquals;

import com.amazon.mShop.model.auth.User;
import com.amazon.mobile.ssnap.components.MShopSsnapSharedComponentsReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The account module that features get from the shared package answers from its cached email
 * until the user changes: another account's sign-in drops the cache, and with no MAP account it
 * answers "".
 * Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInformationSsnapModuleTest {

    @Test
    public void signInOfAnotherAccountClearsTheCachedEmail() {
        AccountInformationSsnapModule account = null;
        for (final NativeModule module : new MShopSsnapSharedComponentsReactPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            if (module instanceof AccountInformationSsnapModule) {
                account = (AccountInformationSsnapModule) module;
            }
        }
        // As a Panda answer leaves it.
        account.mAccountService.mEmail = "someone@example.com";
        assertEquals("someone@example.com", resolve(account));

        User.userSignedIn(new User("Someone Else"));
        assertEquals("", resolve(account));
    }

    private static Object resolve(final AccountInformationSsnapModule account) {
        final List<Object> resolved = new ArrayList<>();
        account.getUserEmailOrNumber(new PromiseImpl(args -> resolved.add(args[0]), args -> resolved.add(args)));
        assertEquals(1, resolved.size());
        return resolved.get(0);
    }
}
