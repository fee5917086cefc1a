package com.amazon.shopkit.service.localization.impl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.amazon.internationalization.service.localization.preferences.LocalizationDataStore;
import com.amazon.mShop.PhoneAppHost;
import com.amazon.mShop.sso.SigninPromptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When the started app is ready for the user, the localization configuration start-up listener (registered for the
 * start-up events) asks the configuration endpoint and records the installed version and, on a fresh install, the
 * time of the first request: the next start is a regular one. Runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class LocalizationConfigurationStartupTaskTest {

    @Test
    public void theFirstStartRecordsTheVersionAndTheFirstRequestTime() throws Exception {
        final AppInformation appInformation =
                new AppInformation(LocalizationDataStore.getInstance(RuntimeEnvironment.getApplication()).preferences());
        assertEquals(StartType.FreshInstall, appInformation.getStartType());
        assertNull(appInformation.getConfigRequestTimeStamp());

        assertEquals(SigninPromptActivity.class, new PhoneAppHost().startFromLauncher().getClass());

        assertEquals(StartType.RegularStart, appInformation.getStartType());
        assertNotNull(appInformation.getConfigRequestTimeStamp());
    }
}
