package com.amazon.platform.extension.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amazon.platform.extension.RegistryFactory;
import com.amazon.shopkit2.ExtensionInitializerImpl;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The activity lifecycle listeners that plugins contribute are created with the first activity, not while the
 * app-start listeners run: some of them read the platform, which the application sets up only after those.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LifecycleListenersTest {
    @Before
    @After
    public void forgetRegistry() throws ReflectiveOperationException {
        final Field field = RegistryFactory.class.getDeclaredField("sRegistry");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void appStartCreatesNoContributedListener() throws ReflectiveOperationException {
        RegistryFactory.getRegistry().addContribution(new ExtensionInitializerImpl());
        final Application app = RuntimeEnvironment.getApplication();
        final int before = callbacks(app).size();
        new LifecycleListeners.AppStartHandler().onAppStarting(app);
        // one callback that waits for the first activity
        assertEquals(before + 1, callbacks(app).size());
    }

    private static List<?> callbacks(final Application app) throws ReflectiveOperationException {
        final Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        field.setAccessible(true);
        return (List<?>) field.get(app);
    }
}
