package com.amazon.mShop.support.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class BuildUtils
{
    /**
     * AssociatesTag region codes.
     */
    private static final String[] ASSOCIATE_TAG_REGION_CODES =
    {
            "20",
            "21",
            "22",
            "23"
    };

    /**
     * Gets the version name of the current app package.
     *
     * @return the part between the first and last '_' if there are two or more,
     * the part before the '_' if there is exactly one, otherwise the whole version name;
     * null if the package is unknown.
     */
    public static String getVersionName(final Context ctx)
    {
        String versionName = null;
        PackageManager pm = ctx.getPackageManager();

        try
        {
            final String packageName = ctx.getPackageName();
            // Flags of 0 request only the basic PackageInfo, which already carries versionName.
            final PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionName = info.versionName;
            // Examples: "a_b_c" gives "b", "a_b_c_d" gives "b_c", "1.2_x" gives "1.2", and a name
            // with no underscore is returned whole.
            int idx = versionName.indexOf('_');
            if (idx != -1)
            {
                int lastIdx = versionName.lastIndexOf('_');
                if (lastIdx != idx)
                {
                    versionName = versionName.substring(idx + 1, lastIdx);
                }
                else
                {
                    versionName = versionName.substring(0, idx);
                }
            }
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            Log.e("Amazon", "Package name is unknown");
        }
        return versionName;
    }
}
