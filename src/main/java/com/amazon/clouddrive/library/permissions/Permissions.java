/*
 * Contract for a group of runtime permissions: check them, request them under a code, and ask
 * whether a rationale should be shown.
 */
package com.amazon.clouddrive.library.permissions;

import android.app.Activity;
import android.content.Context;

public interface Permissions {
    boolean areAvailable(final Context context);

    void request(final Activity requestingActivity, final int requestCode);

    boolean needExplanation(final Activity requestingActivity);
}
