/*
 * Switches the performance logger through the broadcasts that the manifest routes to a receiver,
 * while a React module writes marks to it. It checks what a save writes to a file in the app's
 * files directory. The provider must be initialized before the module is built. Each step depends
 * on the state that the previous broadcast left in the logger held by PerformanceLoggerProvider.
 */
package com.amazon.mobile.ssnap.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.modules.PerformanceLoggerModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.common.base.Charsets;
import com.google.common.io.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerformanceLoggerBroadcastReceiverTest {

    @Test
    public void broadcastsSwitchTheLoggerThatTheJsModuleWritesTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The debuggable flag is set before Debuggability and the provider are created from this
        // app.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PerformanceLoggerProvider.init(app, new Debuggability(app));
        PerformanceLoggerModule module = new PerformanceLoggerModule(new ReactApplicationContext(app));
        File output = new File(app.getFilesDir(), "SSNAP-Performance-Logs");

        // Disabled until the ENABLE broadcast: marks are dropped.
        module.log("before");
        send(app, "ENABLE");
        // ENABLED is read from getConstants after each broadcast, and it changes between here and
        // the end of the test, so it tracks the logger's current state.
        assertEquals(true, module.getConstants().get("ENABLED"));
        module.log("checkout-rendered");
        send(app, "SAVE_TO_DISK");
        String saved = Files.toString(output, Charsets.UTF_8);
        assertTrue(saved.contains("checkout-rendered"));
        // Only marks logged while enabled reach the saved file; "before" was logged first and is
        // absent.
        assertFalse(saved.contains("before"));

        // An unknown action changes nothing; CLEAR drops the records; DISABLE stops recording.
        new PerformanceLoggerBroadcastReceiver().onReceive(app, new Intent("RESTART"));
        // The unknown action is handed straight to a new receiver instance, bypassing the manifest
        // lookup and its one-receiver check in send.
        assertTrue(PerformanceLoggerProvider.getInstance().isEnabled());
        send(app, "CLEAR");
        send(app, "DISABLE");
        module.log("after");
        send(app, "SAVE_TO_DISK");
        // After CLEAR and DISABLE, the save writes an empty JSON array: the earlier marks were
        // cleared and "after" was dropped.
        assertEquals("[]", Files.toString(output, Charsets.UTF_8));
        assertEquals(false, module.getConstants().get("ENABLED"));
    }

    /** Delivers the broadcast to the receiver that the manifest declares for the action. */
    private static void send(Application app, String action) throws Exception {
        // setPackage limits the query to this app's receivers. Exactly one must match; it is then
        // created by class name through its no-argument constructor and called directly, with no
        // real broadcast.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, intent);
    }
}
