package com.amazon.sics.sau.inspector;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import com.amazon.sics.sau.system.BuildVariant;

import java.util.Date;

/**
 * A class that you can use to surface inspectable objects.
 */
public final class InspectorTool {
    private static final String INSPECT = "com.amazon.sau.inspector.inspect";
    private static final Object lock = new Object();
    /**
     * Resolved once at class load from external storage. It ends with a separator so file names
     * can be appended directly.
     */
    static final String DIRECTORY = Environment.getExternalStorageDirectory() + "/AmazonTools/Inspector/";
    static final String DIRNAME = "directory-name";

    private static final KeyPatternDetection pattern = new KeyPatternDetection();

    private static InspectorReceiver inspectorReceiver;

    /**
     * Default constructor.
     */
    private InspectorTool() {
        // Nothing to construct.
    }

    /**
     * Registers external classes as inspectors so the objects can be stored in database files.
     * It has an effect only for debug builds.
     * @param context is an implementation of {@link android.content.Context} that is used to register
     * the broadcast receiver.
     * @param inspector is an external component that implements {@link com.amazon.sics.sau.inspector.IInspectable}
     * interface.
     */
    public static void registerInspector(Context context, IInspectable inspector) {
        // Release builds skip registration entirely, so no receiver is created by this class.
        if (BuildVariant.isDebugBuild()) {
            // One receiver is shared by all inspectors. It is registered with the system only when
            // the first inspector arrives.
            synchronized (lock) {
                if (inspectorReceiver != null) {
                    inspectorReceiver.addInspector(inspector);
                }
                else {
                    inspectorReceiver = new InspectorReceiver();
                    inspectorReceiver.addInspector(inspector);
                    context.registerReceiver(inspectorReceiver, new IntentFilter(INSPECT));
                }
            }
        }
    }

    /**
     * Removes external classes from registered inspectors so the objects will no longer be stored in
     * database files.
     * It has an effect only for debug builds.
     * @param context is an implementation of {@link android.content.Context} that is used to unregister
     * the broadcast receiver.
     * @param inspector is an external component that implements {@link com.amazon.sics.sau.inspector.IInspectable}
     * interface.
     */
    public static void unregisterInspector(Context context, IInspectable inspector) {
        if (BuildVariant.isDebugBuild()) {
            synchronized (lock) {
                if (inspectorReceiver != null) {
                    // The receiver is unregistered and dropped only when removeInspector returns
                    // true. The next registerInspector then creates and registers a fresh one.
                    // Android unregisters per Context, so pass the one used when registering.
                    if (inspectorReceiver.removeInspector(inspector)) {
                        context.unregisterReceiver(inspectorReceiver);
                        inspectorReceiver = null;
                    }
                }
            }
        }
    }

    /**
     * A key pattern detector that invokes inspectors once the pattern has been detected.
     * @param event is a key event in order to detect the key pattern.
     * @param context is an instance of {@link android.content.Context} class.
     */
    public static void detectPattern(final KeyEvent event, final Context context) {
        // One detector instance is shared by all callers of this method.
        if (BuildVariant.isDebugBuild() && pattern.patternDetect(event)) {
            inspect(context);
        }
    }

    /**
     * Invokes inspectors all at once by sending a broadcast.
     * @param context is an instance of a {@link android.content.Context} class used to send the broadcast.
     */
    public static void inspect(Context context) {
        final Intent intent = new Intent(INSPECT);
        final Bundle extras = new Bundle();
        // Holds the current time in Date.toString form. The value is created once per broadcast
        // and shared by every inspector receiving it.
        extras.putString(DIRNAME, String.valueOf(new Date().toString()));
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
