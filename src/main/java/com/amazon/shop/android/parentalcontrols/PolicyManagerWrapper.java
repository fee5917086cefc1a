package com.amazon.shop.android.parentalcontrols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter.ContentType;
import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter.PermissionType;
import com.amazon.shop.android.util.Util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Reaches the device's policy classes only through reflection, so the app still loads where they
 * are absent. init() must have run first: the other methods use the cached Class fields and do not
 * check them for null.
 */
public class PolicyManagerWrapper {
    private static final String TAG = PolicyManagerWrapper.class.getSimpleName();
    private static Class<?> sPolicyManagerClass;
    private static Class<?> sPolicyClass;
    private static Class<?> sPolicyAttributeClass;
    private static Object sPolicyManagerObject;

    PolicyManagerWrapper() {
    }

    /**
     * Determine whether the AmazonPolicyManager class is available on the device
     */
    static boolean isAvailable() {
        try {
            // Only the manager class is probed; Policy and PolicyAttribute are assumed present
            // when this returns true.
            Class.forName("com.amazon.policy.AmazonPolicyManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Copies the public String constants of Policy into the permission and content types, then
     * caches the three classes. Any missing class or inaccessible field is swallowed, so later
     * steps can be skipped without notice.
     */
    static void init() {
        try {
            Class<?> clazz = Class.forName("com.amazon.policy.Policy");
            Field[] fields = clazz.getFields();
            // Thirteen is only the initial capacity; the map grows if Policy declares more String
            // fields.
            Map<String, String> fieldMap = new HashMap<String, String>(13);
            for (Field field : fields) {
                if (field.getType() == String.class) {
                    // Meant for static constants, whose value get reads without using its
                    // argument.
                    fieldMap.put(field.getName(), (String) field.get(clazz));
                }
            }

            // If Policy has no such constant, the map lookup gives null and null is passed on.
            PermissionType.PURCHASE.setValue(fieldMap.get("POLICY_PURCHASE"));
            PermissionType.CONTENT_LIBRARIES.setValue(fieldMap.get("POLICY_AMZN_APPS"));

            PermissionType.KINDLESTORE.setValue("com.amazon.windowshop");
            PermissionType.BROWSER.setValue("com.amazon.cloud9");
            PermissionType.WEBAPP.setValue("com.amazon.webapp");

            ContentType.BOOKS.setValue("BOOKS");
            // checkAccess blocks a content type if any alias is disabled. Books, newsstand, music,
            // apps and games all list com.amazon.webapp, so disabling that package blocks every
            // one of them.
            ContentType.BOOKS.addAliases("BOOKS_STORE", "com.amazon.webapp");
            ContentType.AUDIOBOOKS.setValue("com.audible.application.kindle");
            ContentType.AUDIOBOOKS.addAliases("com.audible.application.store");
            ContentType.NEWSSTAND.setValue("NEWSSTAND");
            ContentType.NEWSSTAND.addAliases("NEWSSTAND_STORE", "com.amazon.webapp");
            ContentType.MUSIC.setValue("com.amazon.mp3");
            ContentType.MUSIC.addAliases("MUSIC_STORE", "com.amazon.webapp");
            ContentType.VIDEO.setValue("com.amazon.avod");
            ContentType.VIDEO.addAliases("VIDEO_STORE");
            ContentType.DOCS.setValue("com.amazon.zico");
            ContentType.APPS.setValue("com.amazon.venezia");
            ContentType.APPS.addAliases("APP_STORE", "com.amazon.webapp");
            ContentType.GAMES.setValue("com.amazon.ags.app");
            ContentType.GAMES.addAliases("APP_STORE", "com.amazon.webapp");
            ContentType.GALLERY.setValue("com.amazon.photos");

            // These run last, so a class missing here leaves the enum values set but the class
            // fields null.
            sPolicyManagerClass = Class.forName("com.amazon.policy.AmazonPolicyManager");
            sPolicyClass = Class.forName("com.amazon.policy.Policy");
            sPolicyAttributeClass = Class.forName("com.amazon.policy.PolicyAttribute");
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Call to {@code com.amazon.policy.Policy#getIntentForDeviceAdmin(String, boolean)} using {@link
     * ParentalControlsAdapter.PermissionType#toString()} as the key to obtain the intent to get
     * the user to authenticate with their PIN
     */
    private static Intent getIntentForDeviceAdmin(Context context, PermissionType permissionName) {
        // Returns null when no PIN is required: the PASSWORD_PROTECT attribute is absent or false,
        // or any reflective step fails.
        try {
            Object policy = getPolicyObject(context, permissionName.toString());
            Method getAttr = sPolicyClass.getMethod("getAttribute", String.class);
            Object policyAttr = getAttr.invoke(policy, "PASSWORD_PROTECT");

            if (policyAttr == null) {
                return null;
            }

            Method getBoolean = sPolicyAttributeClass.getMethod("getBoolean");
            if (!(Boolean) getBoolean.invoke(policyAttr)) {
                return null;
            }

            Method getIntent = sPolicyClass.getMethod("getIntentForDeviceAdmin", String.class, boolean.class);

            return (Intent) getIntent.invoke(policy, "PASSWORD_PROTECT", true);
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchFieldException e) {
        } catch (NoSuchMethodException e) {
        }

        return null;
    }

    /**
     * Start the specified intent if the requested content/permission type is not disabled
     *
     * @param activity   {@code Activity} to start the specified intent
     * @param permission Optional {@link ParentalControlsAdapter.PermissionType} for native apps
     * @param content    Optional {@link ParentalControlsAdapter.ContentType} for third-party apps
     * @param intent     The {@code Intent} to start if the requested content/permission type is not disabled
     */
    public static void checkAccess(Activity activity, PermissionType permission, ContentType content, Intent intent) {
        // With no DISABLED_APPS attribute, parental controls are off and the intent starts at
        // once. A reflective failure starts nothing at all.
        Object disabledApps;
        try {

            if ((disabledApps = getDisabledAppsAttribute(activity)) == null) {
                activity.startActivity(intent);
            } else {
                String appName = null;
                boolean disabled = false;

                // content takes precedence. permission is read only when content is null, so the
                // two must not both be null.
                if (content != null) {
                    appName = content.toString();
                    // Aliases are tested in order, and the first disabled one becomes the name
                    // passed to the disabled-app screen.
                    for (String id : content.getAllAliases()) {
                        if (isAppDisabled(disabledApps, id)) {
                            disabled = true;
                            appName = id;
                            break;
                        }
                    }
                } else {
                    appName = permission.toString();
                    disabled = isAppDisabled(disabledApps, appName);
                }

                if (!disabled) {
                    activity.startActivity(intent);
                    return;
                }

                Intent disabledAppIntent = getDisabledAppIntent(activity, appName);
                // Request code 14, distinct from the 13 used for the PIN prompt in
                // authenticateAccess.
                activity.startActivityForResult(disabledAppIntent, 14);
            }
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchFieldException e) {
        } catch (NoSuchMethodException e) {
        }
    }

    /**
     * Checks whether the app requires PIN authentication before access to the specified permission
     * type and optionally starts the Activity to authenticate
     *
     * @param activity   Optionally starts an Activity to authenticate
     * @param permission Optional {@link ParentalControlsAdapter.PermissionType} for native apps
     *
     * @return Whether access can be granted
     */
    static boolean authenticateAccess(Activity activity, PermissionType permission) {
        // A null intent, or one that resolves to nothing, means access is granted without asking.
        Intent deviceAdminIntent = getIntentForDeviceAdmin(activity, permission);

        if (deviceAdminIntent != null) {
            Util.IntentResolution resolution = Util.getResolution(activity, deviceAdminIntent);

            // A prompt answered by a non-system app is refused outright rather than started.
            if (resolution == Util.IntentResolution.RESOLVE_NON_SYSTEM) {
                return false;
            }

            if (resolution == Util.IntentResolution.RESOLVE_OK) {
                // Returns false now; access depends on the result delivered for request code 13.
                activity.startActivityForResult(deviceAdminIntent, 13);
                return false;
            }
        }

        return true;
    }

    /**
     * Check the disabled apps to see if any of the variable length array of {@code PermissionType}s
     * has been disabled.
     *
     * @param context     Any {@code Context}
     * @param permissions Variable length array of {@link PermissionType}s. Duplicates will be ignored
     *
     * @return Whether any of the {@link PermissionType}s is disabled
     */
    public static boolean isStoreBlocked(Context context, PermissionType... permissions) {
        Object disabledApps;
        boolean storeBlocked = false;

        try {
            /*
             * If the DISABLED_APPS attribute for POLICY_AMZN_APPS is null, Parental Controls is
             * not enabled
             */
            if ((disabledApps = getDisabledAppsAttribute(context)) != null) {
                // An empty permissions array leaves the result false. The loop stops at the first
                // disabled permission.
                for (PermissionType permission : permissions) {
                    if (isAppDisabled(disabledApps, permission.toString())) {
                        storeBlocked = true;
                        break;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return storeBlocked;
    }

    /**
     * Retrieve the intent for the disabled-app screen of the calling app
     */
    public static Intent getStoreBlockedIntent(Context context) {
        Intent intent = null;

        try {
            // Uses this app's own package name as the disabled app.
            intent = getDisabledAppIntent(context, context.getPackageName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return intent;
    }

    private static Object getPolicyObject(Context context, String policyName)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            InvocationTargetException, NoSuchFieldException, NoSuchMethodException {

        // Created once and kept. The Context of the first call is the one handed to newInstance;
        // later contexts are ignored. There is no synchronization.
        if (sPolicyManagerObject == null) {
            Method newInstance = sPolicyManagerClass.getMethod("newInstance", Context.class);
            sPolicyManagerObject = newInstance.invoke(null, context);
        }

        Method getPolicy = sPolicyManagerClass.getMethod("getPolicy", String.class);

        return getPolicy.invoke(sPolicyManagerObject, policyName);
    }

    /**
     * Retrieve the DISABLED_APPS attribute for the POLICY_AMZN_APPS policy.
     *
     * @return The disabled apps {@code PolicyAttribute}
     */
    private static Object getDisabledAppsAttribute(Context context) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, InvocationTargetException,
            NoSuchFieldException, NoSuchMethodException {
        Object policyObject = getPolicyObject(context, "POLICY_AMZN_APPS");
        Method getAttributeMethod = sPolicyClass.getMethod("getAttribute", String.class);
        Field disabledApps = sPolicyAttributeClass.getField("DISABLED_APPS");

        // The attribute key is read from the static PolicyAttribute.DISABLED_APPS constant rather
        // than written out. A null result means parental controls are not enabled.
        return getAttributeMethod.invoke(policyObject, (String) disabledApps.get(null));
    }

    /**
     * Determine whether the given app name is disabled using {@code PolicyAttribute#contains(String)}
     *
     * @param disabledApps {@code PolicyAttribute} representing the DISABLED_APPS attribute for the
     *                     POLICY_AMZN_APPS policy
     * @param appName      Package name to test
     */
    private static boolean isAppDisabled(Object disabledApps, String appName)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            InvocationTargetException, NoSuchFieldException, NoSuchMethodException {

        Method contains = sPolicyAttributeClass.getMethod("contains", String.class);

        return (Boolean) contains.invoke(disabledApps, appName);
    }

    /**
     * Retrieve the intent to use for startActivityForResult for the given app under the
     * DISABLED_APPS attribute of the POLICY_AMZN_APPS policy
     *
     * @param appName Package name to test
     */
    private static Intent getDisabledAppIntent(Context context, String appName)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            InvocationTargetException, NoSuchFieldException, NoSuchMethodException {
        // This overload takes a String[] of app names, unlike the boolean overload used for the
        // PIN prompt.
        Method getIntent = sPolicyClass.getMethod("getIntentForDeviceAdmin", String.class, String[].class);
        String[] arr = new String[]{appName};
        Method newPolicy = sPolicyClass.getMethod("newPolicy", String.class);
        // Builds a fresh policy through the static newPolicy, so the cached manager is not needed
        // here.
        Object policy = newPolicy.invoke(null, "POLICY_AMZN_APPS");

        return (Intent) getIntent.invoke(policy, "DISABLED_APPS", arr);
    }
}
