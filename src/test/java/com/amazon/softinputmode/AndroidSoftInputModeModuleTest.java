package com.amazon.softinputmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;

import com.amazon.mobile.ssnap.components.MShopSsnapSharedComponentsReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared React Native package hands on the soft input mode module (and the file uploader); a JS call to
 * setMode changes the current activity's window. It runs in the started app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidSoftInputModeModuleTest {

    @Test
    public void setModeChangesTheCurrentActivitysWindow() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ReactApplicationContext reactContext = new ReactApplicationContext(activity.getApplicationContext());
        final Map<String, NativeModule> modules = new HashMap<>();
        for (NativeModule module : new MShopSsnapSharedComponentsReactPackage().createNativeModules(reactContext)) {
            modules.put(module.getName(), module);
        }
        assertTrue(modules.containsKey("GLMFileUploader"));
        reactContext.onHostResume(activity);

        ((AndroidSoftInputModeModule) modules.get("AndroidSoftInputModeModule"))
                .setMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, activity.getWindow().getAttributes().softInputMode);
    }
}
