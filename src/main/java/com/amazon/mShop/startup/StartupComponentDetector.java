package com.amazon.mShop.startup;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;
import android.util.Printer;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Static-only helper that reports which component started the process by reading the calling
 * thread's message queue through reflection.
 */
public class StartupComponentDetector
{
    private static final String TAG = StartupComponentDetector.class.getSimpleName();
    /**
     * Cached result: null until the first call, then returned as-is on every later call.
     */
    private static String sStartupComponent;

    private StartupComponentDetector()
    {
    }

    /**
     * Return a string to associate the app startup time with the startup component
     *
     * @return one of these strings:
     * <ul>
     *  <li>the class name of the first activity, broadcast receiver or service queued for creation</li>
     *  <li>"ContentProvider": the message queue is empty</li>
     *  <li>"Unknown" followed by a suffix describing why no component could be found</li>
     * </ul>
     */
    public static String getStartupComponent()
    {
        if (sStartupComponent == null)
        {
            // The queue read is the calling thread's, so the first call should come from the main
            // thread; later calls reuse the cached string from any thread.
            sStartupComponent = findStartupComponent(Looper.myQueue(), new ReflectionHelper());
        }

        return sStartupComponent;
    }

    /**
     * Reflection failures are caught and become suffixes instead of being thrown, e.g.
     * "Unknown_NoSuchField".
     */
    static String findStartupComponent(MessageQueue messageQueue,
            ReflectionHelper reflectionHelper)
    {
        final String defaultValue = "Unknown";
        String startupComponent = defaultValue;

        try
        {
            boolean hasMessageFound = false;

            // mMessages is the head of the queue's singly linked message list; null means nothing
            // is queued.
            Message message = (Message) reflectionHelper.getValue(messageQueue, "mMessages");
            if (message == null)
            {
                startupComponent = extractFromNoMessage(defaultValue);
            }
            else
            {
                // Walk the linked list of messages to find out what messages have been posted.
                while (!hasMessageFound && message != null)
                {
                    // Only messages aimed at the framework's main-thread handler are matched. A
                    // null target gives a null class name, which simply fails the equals check.
                    if ("android.app.ActivityThread$H".equals(
                            reflectionHelper.getClassName(message.getTarget())))
                    {
                        // The codes mirror the framework's handler constants; any other code keeps
                        // the walk going.
                        switch (message.what)
                        {
                        // Ref: ActivityThread$H.CREATE_SERVICE
                        case 114:
                            // If the record has no ServiceInfo, the result is the fallback, e.g.
                            // "Unknown_Service".
                            startupComponent = extractFromServiceInfo(reflectionHelper, message.obj,
                                    startupComponent + "_Service");
                            hasMessageFound = true;
                            break;
                        // Ref: ActivityThread$H.RECEIVER
                        case 113:
                            startupComponent = extractFromIntent(reflectionHelper, message.obj,
                                    startupComponent + "_BroadcastReceiver");
                            hasMessageFound = true;
                            break;
                         // Ref: ActivityThread$H.LAUNCH_ACTIVITY
                        case 100:
                            startupComponent = extractFromIntent(reflectionHelper, message.obj,
                                    startupComponent + "_Activity");
                            hasMessageFound = true;
                            break;
                        // Ref: ActivityThread$H.EXECUTE_TRANSACTION
                        case 159:
                            // see ClientTransaction.mActivityCallbacks
                            startupComponent = extractFromCallbacks(reflectionHelper, message.obj,
                                    startupComponent + "_Activity");
                            hasMessageFound = true;
                            break;
                        }
                    }

                    // go to the next message
                    if (!hasMessageFound)
                    {
                        // When the list ends with no match, the result stays plain "Unknown".
                        message = (Message) reflectionHelper.getValue(message, "next");
                    }
                }
            }
        }
        catch (NoSuchFieldException e)
        {
            Log.e(TAG, "Failed to get startup component", e);
            // An exception always comes before any assignment, so this yields
            // "Unknown_NoSuchField".
            startupComponent += "_NoSuchField";
        }
        catch (IllegalAccessException e)
        {
            Log.e(TAG, "Failed to get startup component", e);
            startupComponent += "_IllegalAccess";
        }

        return startupComponent;
    }

    /**
     * Called only when the queue head is null. It confirms emptiness from the looper's dump text.
     * A thread without a looper gives "Unknown_NullLooper".
     */
    private static String extractFromNoMessage(String defaultStartupComponent)
    {
        String startupComponent;
        Looper mainLooper = Looper.myLooper();
        if (mainLooper != null)
        {
            MessageCountPrinter printer = new MessageCountPrinter();
            mainLooper.dump(printer, "");
            // Only the exact dump line "Total messages: 0" counts as empty; any other dump output
            // gives "Unknown_HasMessages".
            if (printer.hasNoMessages())
            {
                // Message queue exists but it is empty. This indicates that no component creation was queued
                // by the time this code runs, so the app is assumed to have been started by a
                // component created outside the message queue, such as a ContentProvider.
                startupComponent = "ContentProvider";
            }
            else
            {
                startupComponent = defaultStartupComponent + "_HasMessages";
            }
        }
        else
        {
            startupComponent = defaultStartupComponent + "_NullLooper";
        }
        return startupComponent;
    }

    /**
     * Extract Intent inside message.
     *
     * @param reflectionHelper helper to accessing fields
     * @param message message to access
     * @param defaultComponent component string
     * @return Intent string
     *
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    static String extractFromIntent(ReflectionHelper reflectionHelper,
            Object message, String defaultComponent) throws NoSuchFieldException, IllegalAccessException
    {
        return extractFromIntent(reflectionHelper, message, "intent", defaultComponent);
    }

    /**
     * The intent field name differs by holder: "intent" for activity and receiver records,
     * "mIntent" for transaction callbacks. A null intent or component keeps the fallback.
     */
    private static String extractFromIntent(ReflectionHelper reflectionHelper,
            Object message, String fieldName, String defaultComponent)
            throws NoSuchFieldException, IllegalAccessException
    {
        String startupComponent = defaultComponent;

        Intent intent = (Intent) reflectionHelper.getValue(message, fieldName);
        if (intent != null)
        {
            ComponentName componentName = intent.getComponent();
            if (componentName != null)
            {
                startupComponent = componentName.getClassName();
            }
        }

        return startupComponent;
    }

    static String extractFromCallbacks(ReflectionHelper reflectionHelper,
            Object message, String defaultComponent) throws NoSuchFieldException, IllegalAccessException
    {
        String startupComponent = defaultComponent;

        // Only the first callback is read; a null or empty list keeps the fallback.
        ArrayList callbacks = (ArrayList)reflectionHelper.getValue(message, "mActivityCallbacks");
        // only consider first callback
        if(callbacks != null && callbacks.size() > 0)
        {
            startupComponent = extractFromIntent(reflectionHelper, callbacks.get(0), "mIntent", startupComponent);
        }

        return startupComponent;
    }

    static String extractFromServiceInfo(ReflectionHelper reflectionHelper,
            Object message, String defaultComponent) throws NoSuchFieldException, IllegalAccessException
    {
        String startupComponent = defaultComponent;

        // ServiceInfo.name holds the service's class name.
        ServiceInfo serviceInfo = (ServiceInfo) reflectionHelper.getValue(message, "info");
        if (serviceInfo != null)
        {
            startupComponent = serviceInfo.name;
        }

        return startupComponent;
    }

    /**
     * Printer to find whether there is no message in the queue. Main logic is in Printer.println
     */
    static class MessageCountPrinter implements Printer
    {
        /**
         * Starts false and is never reset once set, so use one instance per dump.
         */
        private boolean mNoMessages = false;

        @Override
        public void println(String x)
        {
            if (x != null && x.contains("Total messages: 0"))
            {
                mNoMessages = true;
            }
        }

        boolean hasNoMessages()
        {
            return mNoMessages;
        }
    }

    /**
     * Helper to access fields with reflection.
     */
    static class ReflectionHelper
    {
        /**
         * Accesses object's field with the reflection
         *
         * @param object object to examine
         * @param name field name
         * @return value of the field of the object
         */
        public Object getValue(Object object, String name)
                throws NoSuchFieldException, IllegalAccessException
        {
            // A null object yields null instead of throwing, which lets callers fall back to
            // defaults and lets the list walk stop at the end.
            if (object == null)
            {
                return null;
            }
            // getDeclaredField looks only at the runtime class itself. A field declared in a
            // superclass throws NoSuchFieldException.
            Field field = object.getClass().getDeclaredField(name);
            // Required to read the non-public framework fields used here.
            field.setAccessible(true);
            return field.get(object);
        }

        /**
         * Get class name of the object
         *
         * @param object object to examine
         * @return class name
         */
        public String getClassName(Object object)
        {
            if (object == null)
            {
                return null;
            }
            return object.getClass().getName();
        }
    }
}
