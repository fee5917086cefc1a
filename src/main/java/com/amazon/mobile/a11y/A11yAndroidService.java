/*
 * Answers accessibility queries through the system AccessibilityManager. isServiceEnabled checks
 * that accessibility is on and that an enabled service of any feedback type matches the name,
 * while getAvailableServices lists the names that match installed services. Both share contains,
 * which compares each service's class name through A11yServiceName.matches. With no manager, both
 * report nothing: false and an empty array.
 */
package com.amazon.mobile.a11y;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import org.json.JSONArray;

import java.util.List;

/**
 * {@link A11yService} over the system's accessibility manager.
 */
public class A11yAndroidService implements A11yService {

    private final AccessibilityManager mAccessibilityManager;

    public A11yAndroidService(Context context) {
        // The manager is kept even when this returns null; each query checks it before use.
        mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public boolean isServiceEnabled(A11yServiceName serviceName) {
        // isEnabled short-circuits, so the enabled list is read only while accessibility is on.
        return mAccessibilityManager != null && mAccessibilityManager.isEnabled() && contains(
                mAccessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK),
                serviceName);
    }

    @Override
    public JSONArray getAvailableServices() {
        final JSONArray services = new JSONArray();
        if (mAccessibilityManager != null) {
            final List<AccessibilityServiceInfo> installed = mAccessibilityManager.getInstalledAccessibilityServiceList();
            // Walking the enum rather than the installed list gives names in declaration order,
            // each at most once, such as ["TALKBACK", "VOICE_ACCESS"].
            for (A11yServiceName serviceName : A11yServiceName.values()) {
                if (contains(installed, serviceName)) {
                    services.put(serviceName.name());
                }
            }
        }
        return services;
    }

    private static boolean contains(List<AccessibilityServiceInfo> services, A11yServiceName serviceName) {
        if (services != null) {
            for (AccessibilityServiceInfo info : services) {
                // Entries without resolve or service info are skipped.
                if (info.getResolveInfo() != null && info.getResolveInfo().serviceInfo != null
                        && serviceName.matches(info.getResolveInfo().serviceInfo.name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
