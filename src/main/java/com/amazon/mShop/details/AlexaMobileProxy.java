/*
 * Supplies the friend-app settings for the package com.amazon.dee.app as a FriendAppProxy
 * singleton. Its start intent is a plain VIEW of a URI, and it reports no update needed and that
 * it can always start, so launching does not hinge on the app's state.
 */
package com.amazon.mShop.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.parentalControlsServiceApi.AppType;

public class AlexaMobileProxy extends FriendAppProxy {
    private static final AlexaMobileProxy instance = new AlexaMobileProxy();

    protected AlexaMobileProxy() {
    }

    public static AlexaMobileProxy getInstance() {
        return instance;
    }

    @Override
    protected Intent getIntentForStart(Context context, String skuOrAsin) {
        // The skuOrAsin argument is parsed as a whole URI rather than wrapped in a template, so
        // callers must pass a string that Uri.parse can resolve to a handler.
        return new Intent("android.intent.action.VIEW", Uri.parse(skuOrAsin));
    }

    public Intent getIntentForStart(Context context, String title, String skuOrAsin) {
        return null;
    }

    protected String getPackageName() {
        return "com.amazon.dee.app";
    }

    protected String getRefTag() {
        return "AlexaMobile";
    }

    protected boolean needFriendAppUpdate(Context context) {
        return false;
    }

    public boolean isAbleToStartFriendApp(Context context) {
        return true;
    }

    protected AppType getAppType() {
        return AppType.BROWSER;
    }
}
