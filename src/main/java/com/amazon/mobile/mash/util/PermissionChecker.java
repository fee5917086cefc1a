/*
 * Declares checks of Android permissions, telling the ones the app's manifest declares apart from
 * the ones it has been granted, for one name or an array of names.
 */
package com.amazon.mobile.mash.util;

import android.content.Context;

/**
 * Answers which Android permissions the app declares and holds.
 */
public interface PermissionChecker {
    boolean hasPermission(Context context, String permission);

    boolean hasDeclaredPermission(Context context, String permission);

    boolean hasPermissions(Context context, String[] permissions);

    String[] findNotGrantedPermissions(Context context, String[] permissions);

    String[] findDeclaredPermissions(Context context, String[] permissions);
}
