package com.amazon.platform.extension.weblab;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amazon.platform.extension.RegistryFactory;
import com.amazon.shopkit2.ExtensionInitializerImpl;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Weblabs as the app registers them from its plugin configuration, looked up by the R.id fields
 * that the code names: the first commit's R classes and the generated ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeblabsByResourceIdTest {
    @BeforeClass
    public static void register() throws ReflectiveOperationException {
        forget();
        RegistryFactory.getRegistry().addContribution(new ExtensionInitializerImpl());
    }

    /** The registry and the weblab map are the process's: this test and later ones start from empty ones. */
    @AfterClass
    public static void forget() throws ReflectiveOperationException {
        for (final Field field : new Field[] {RegistryFactory.class.getDeclaredField("sRegistry"),
                Weblabs.class.getDeclaredField("sWeblabs")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void resourceIdsFindTheirWeblabs() {
        assertEquals("MSHOP_ANDROID_ROUTING_SERVICE_304026",
                Weblabs.getWeblab(com.amazon.platform.navigation.R.id.ROUTING_COMPONENT_URL_INTERCEPTION).getName());
        assertEquals("SEARCH_FSD_217387", Weblabs.getWeblab(com.amazon.mShop.android.R.id.SEARCH_FSD).getName());
        assertEquals("SEARCH_FSD_217387", Weblabs.getWeblab("SEARCH_FSD_217387").getName());
    }
}
