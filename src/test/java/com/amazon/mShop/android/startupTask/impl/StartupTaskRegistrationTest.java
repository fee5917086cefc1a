package com.amazon.mShop.android.startupTask.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.mShop.sunsetting.control.SunsetStartupTask;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.shopkit.service.localization.impl.startup.SaveCustomerPreferencesStartupTask;
import com.amazon.shopkit.service.localization.impl.startup.SignInStartupTask;
import com.amazon.shopkit2.ExtensionInitializerImpl;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The startup task service holds, from its creation, the tasks that plugins contribute to the
 * registration point (the gateway waits on the localization preferences task among them; the sunset check waits on
 * the gateway).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupTaskRegistrationTest {
    @Before
    @After
    public void forgetRegistry() throws ReflectiveOperationException {
        final Field field = RegistryFactory.class.getDeclaredField("sRegistry");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void contributedTasksWaitFromTheStart() {
        RegistryFactory.getRegistry().addContribution(new ExtensionInitializerImpl());
        final StartupTaskServiceImpl service = new StartupTaskServiceImpl();
        // a task that is already waiting is not registered again
        assertFalse(service.registerStartupTask(new SaveCustomerPreferencesStartupTask.TaskDescriptor()));
        assertFalse(service.registerStartupTask(new SignInStartupTask.TaskDescriptor()));
        assertFalse(service.registerStartupTask(new SunsetStartupTask.TaskDescriptor()));
    }

    @Test
    public void withoutContributionsNothingWaits() {
        assertTrue(new StartupTaskServiceImpl().registerStartupTask(new SignInStartupTask.TaskDescriptor()));
    }
}
