/*
 * Answers permission questions about the app's own package. Granted checks go through
 * ContextCompat.checkSelfPermission, and declared checks scan the requestedPermissions array from
 * the package info. Single-permission methods delegate to the array forms or are reused by them.
 * The find methods filter the input array and return the matching subset in input order.
 */
package com.amazon.mobile.mash.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ContextPermissionChecker implements PermissionChecker {

  @Override
  public boolean hasPermission(Context context, String permission) {
    // The one-element array never triggers the empty-array check, so a null permission reaches
    // checkSelfPermission.
    return hasPermissions(context, new String[] {permission});
  }

  @Override
  public boolean hasDeclaredPermission(Context context, String permission) {
    final String packageName = context.getPackageName();
    try {
      // GET_PERMISSIONS is needed for requestedPermissions to be filled in; without it the array
      // stays null.
      final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
      final String[] requestedPermissions = packageInfo.requestedPermissions;
      if (requestedPermissions != null && requestedPermissions.length > 0) {
        for (String requestedPermission : requestedPermissions) {
          if (requestedPermission.equals(permission)) {
            return true;
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // A failed package lookup is logged and then falls through to return false.
      Log.e("PermissionChecker" , "can not get PackageInfo", e);
    }
    return false;
  }

  @Override
  public boolean hasPermissions(Context context, String[] permissions) {
    // An empty array is treated as an error rather than returning true for an empty set.
    if (permissions == null || permissions.length == 0) {
      throw new NullPointerException("Permissions must not be null or empty!");
    }

    for (String permission : permissions) {
      // The first denied permission stops the scan; for example, with the first permission granted
      // and the second denied, the method returns false.
      if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
        return false;
      }
    }
    return true;
  }

  @Override
  public String[] findNotGrantedPermissions(Context context, String[] permissions) {
    if (permissions == null) {
      throw new NullPointerException("permissions");
    }

    final List<String> notGrantedPermissions = new ArrayList<String>(permissions.length);
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
        notGrantedPermissions.add(permission);
      }
    }
    // When every permission is granted, this returns an empty array rather than null.
    return notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]);
  }

  @Override
  public String[] findDeclaredPermissions(Context context, String[] permissions) {
    if (permissions == null) {
      throw new NullPointerException("permissions");
    }

    final List<String> declaredPermissions = new ArrayList<String>(permissions.length);
    for (String permission : permissions) {
      // Each call fetches the PackageInfo again, so the package info is read once per input
      // permission.
      if (hasDeclaredPermission(context, permission)) {
        declaredPermissions.add(permission);
      }
    }
    return declaredPermissions.toArray(new String[declaredPermissions.size()]);
  }
}
