/*
 * Builds the PendingIntents a push notification uses for taps, push actions, named actions, GIF
 * animation updates and dismissal. Each is a broadcast to PushNotificationBroadcastReceiver, with
 * the notification id as its request code. Most methods go through createIntent, which copies
 * marketplace, ref marker, id and metrics fields from NotificationData. For a URL of the form
 * TYPE::target with TYPE SL or DL, createIntent also sets the target as intent data plus a unique
 * action. The collapsed, expanded and GIF builders return null when no data was set. validateUrls
 * and getDeleteNotificationIntent rely on the same TYPE::target split.
 */
package com.amazon.traffic.automation.notification.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mshop.push.action.model.IPushAction;
import com.amazon.traffic.automation.notification.R;
import com.amazon.traffic.automation.notification.model.NotificationData;
import com.amazon.traffic.automation.notification.pushaction.PushAction;
import com.amazon.traffic.automation.notification.util.action.ActionHandlerFactory;
import com.amazon.traffic.automation.notification.util.action.ActionUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates PendingIntent for various uses in Push Notification SDK
 */
public class NotificationPendingIntentCreator {

    public static final String TAG = NotificationPendingIntentCreator.class.getSimpleName();
    /**
     * Maps the placement passed to createIntent to the letter placed in the intent action; for
     * example, collapsed gives C.
     */
    public static final Map<String, String> enabledNotificationTypeActionPlace = new HashMap<String,String>(){
        {
            put("collapsed", "C");
            put("expanded", "E");
        }
    };

    /**
     * The URL types that count as valid, each mapped to the prefix of the intent action.
     * createIntent and validateUrls accept only these keys.
     */
    public static final Map<String, String> enabledNotificationTypeActionMap = new HashMap<String,String>()
    {
        {
            put("SL", "GoToSmartLink");
            put("DL", "GoToDeepLink");
        }
    };

    /**
     * Create a caller specific intent for a push action
     */
    public PendingIntent getPendingIntentForPushAction(int notificationId,
                                                       NotificationData notificationData, IPushAction pushAction) {
        Context context = notificationData.getContext();
        String marketplace = notificationData.getMarketplace();
        String ref = PushNotificationRefMarkerCreator.getGoToAppRefMarker(notificationData.getType());
        // The push action's URL goes through createIntent with an expanded placement. Unlike the
        // static builders, this method returns a PendingIntent even when the URL gave no intent
        // data.
        Intent intent = createIntent(context, pushAction.getUrl(), marketplace, ref, notificationId,
                "expanded", notificationData);
        intent.putExtra("notificationType", "expanded");
        intent.putExtra("notificationPushActionType", pushAction.getType());
        intent.putExtra("notificationPushActionId", pushAction.getId());

        //Passing action Object by parcelable in intent
        intent.putExtra("notificationPushAction", (PushAction)pushAction);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /*
     * Creates PendingIntent for a caller, used for collapsed template; For Expanded template, use below API
     */
    public static PendingIntent getCollapsedPendingIntent(Context context, String url, String marketplace, String ref, int notificationId,
                                                          NotificationData notificationData) {
        Intent intent = createIntent(context, url, marketplace, ref, notificationId, "collapsed", notificationData);
        PendingIntent pendingIntent = null;
        // Data is set only for SL or DL URLs with a non-empty target, so any other URL makes this
        // method return null.
        if(intent.getData() != null){
            intent.putExtra("notificationType", "collapsed");
            pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /*
     * Creates PendingIntent for a caller, used for multi-asin, single-asin, event and gif layout
     * For collapsed template use above API
     */
    public static PendingIntent getPendingIntent(Context context, String url, String marketplace, String ref, int notificationId,
                                                 NotificationData notificationData) {
        Intent intent = createIntent(context, url, marketplace, ref, notificationId, "expanded", notificationData);
        PendingIntent pendingIntent = null;
        // Same null rule as the collapsed variant; only the notificationType extra and the action
        // letter differ.
        if(intent.getData() != null){
            intent.putExtra("notificationType", "expanded");
            pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /*
     * Creates a pendingIntent for a JSONAction String,
     * to use it in an "expanded" Template Notification
     */
    public PendingIntent getPendingIntentForAction(Context context, String url, String marketplace, String refMarker, int notificationID,
                                                   NotificationData notificationData, String actionName) {
        String actionUrl;
        try {
            // Any IllegalArgumentException or IOException from validation, the action state check
            // or the handler lookup ends in a logged null return.
            validateGetPendingIntentForActionParameters(context, url, marketplace,
                    refMarker, notificationID, notificationData, actionName);
            ActionUtils.verifyActionState(actionName);
            actionUrl = ActionHandlerFactory.getActionHandler(context, actionName)
                    .getRedirectUrl();
            // An empty redirect URL falls back to SL:: plus the configured auth portal domain,
            // which createIntent then treats as a smart link.
            actionUrl = TextUtils.isEmpty(actionUrl) ? getDefaultUrl(context) : actionUrl;
        } catch (IllegalArgumentException | IOException ex) {
            if(DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, ex.toString());
            }
            return null;
        }
        Intent intent = createIntent(context, actionUrl, marketplace, refMarker, notificationID, "expanded",
                notificationData);
        intent.putExtra("notificationType", "expanded");
        intent.putExtra("action", actionName);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    private String getDefaultUrl(Context context) {
        String url = "SL" + "::" + ConfigUtils.getString(context,
                R.string.config_auth_portal_domain);
        return url;
    }

    private static void validateGetPendingIntentForActionParameters(Context context, String url,
                                                                    String marketplace, String ref, int notificationId, NotificationData notificationData,
                                                                    String action) {
        // Rejects an empty marketplace, ref or action, a negative id, or a null context or
        // notificationData. An id of 0 is allowed.
        if(TextUtils.isEmpty(marketplace) || TextUtils.isEmpty(ref) || notificationId < 0 || TextUtils.isEmpty(action)
                ||context == null || notificationData == null ) {
            throw new IllegalArgumentException("Arguments not of proper format");
        }
    }

    private static Intent createIntent(Context context, String url, String marketplace, String ref, int notificationId, String placement,
                                       NotificationData notificationData) {
        Intent intent  = new Intent(context, PushNotificationBroadcastReceiver.class);
        intent.putExtra("NotificationMarketPlace", marketplace);
        intent.putExtra("ref", ref);
        intent.putExtra("NotificationId", notificationId);
        // The regex drops any two characters followed by ::, so SL::target is stored as target.
        if(url != null) {
            intent.putExtra("url", url.replaceAll("..::", ""));
        }
        // notificationData and its intent must not be null here, since both are dereferenced.
        intent.putExtra("destinationProtocol", notificationData.getIntent().getStringExtra("destinationProtocol"));
        intent.putExtra("d.collectMetrics", notificationData.getDParameterValue("d.collectMetrics"));
        intent.putExtra("meta", notificationData.getMetricsMetadata());


        Pair<String, String> urlActionPair = getUrlParts(url);
        if(urlActionPair != null) {
            String urlType = urlActionPair.first;
            String urlAction = urlActionPair.second;

            // Example: SL::target at placement expanded, with id 7 and pending intent id P, gives
            // data URI target and action GoToSmartLink__E7__P. Because the action differs by
            // placement and pending intent id, broadcasts that share a notification id as request
            // code do not overwrite each other.
            if (enabledNotificationTypeActionMap.containsKey(urlType)  && !Util.isEmpty(urlAction)) {
                intent.setData(Uri.parse(urlAction));
                intent.putExtra("NotificationType", urlType);
                intent.setAction(enabledNotificationTypeActionMap.get(urlType) + "__" + enabledNotificationTypeActionPlace.get(placement) +
                        notificationId + "__" + notificationData.getPendingIntentId());
            }
        }
        return intent;
    }

    /*
     * Creates the Intent with action to broadcast which will trigger the animation of gif images of a GifAnimationDrawable.
     */
    public static PendingIntent getGifAnimationPendingIntent(Context context, String url, String marketplace, String ref, int notificationId,
                                                             Notification notification, int viewId, HashMap<Integer, String> viewIdToGifExtendedNameMap, NotificationData notificationData) {
        Intent intent = createIntent(context, url, marketplace, ref, notificationId, "expanded", notificationData );
        // Without SL or DL intent data, no animation intent is made.
        if(intent.getData() == null){
            return null;
        }
        intent.putExtra("Notification", notification);
        intent.putExtra("viewId", viewId);
        intent.putExtra("viewIdToGifImageFileNameMap", viewIdToGifExtendedNameMap);
        // The value update sets this broadcast apart from the collapsed and expanded tap intents,
        // which go to the same receiver.
        intent.putExtra("notificationType", "update");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /*
     * Makes sure that each url is in the style - <Type>::<Smart link/ deep link>"
     */
    public static Boolean validateUrls(List<String> jsonUrls){
        // Returns false at the first URL that does not split into two parts, has a type other than
        // SL or DL, or has an empty target. An empty list passes.
        for(String url: jsonUrls){
            Pair<String, String> urlActionPair = getUrlParts(url);
            if(urlActionPair == null) {
                return false;
            }
            String urlType = urlActionPair.first;
            String urlAction = urlActionPair.second;

            if(!enabledNotificationTypeActionMap.containsKey(urlType) || Util.isEmpty(urlAction)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits on ::, and only exactly two parts count. DL::target gives (DL, target). a::b::c gives
     * null, and so does SL::, because String.split drops the trailing empty part. A null url also
     * gives null.
     */
    private static Pair<String, String> getUrlParts(String url) {
        if(url != null){
            String[] urlParts = url.split("::");
            if(urlParts.length == 2){
                String urlType = urlParts[0];
                String urlAction = urlParts[1];
                return new Pair<>(urlType, urlAction);
            }
        }
        return null;
    }

    /*
     * Creates PendingIntent for the delete action of a notification.
     */
    public static PendingIntent getDeleteNotificationIntent(Context context, String url, int notificationId,
                                                            NotificationData notificationData) {

        // Only the type half of the URL is used, and it is not matched against the SL/DL map, so
        // any two-part URL gets a delete intent.
        Pair<String, String> urlActionPair = NotificationPendingIntentCreator.getUrlParts(url);
        if(urlActionPair != null) {
            String urlType = NotificationPendingIntentCreator.getUrlParts(url).first;
            Intent intent = new Intent(context, PushNotificationBroadcastReceiver.class);
            // The fixed action delete keeps this intent distinct from tap intents that share the
            // same request code.
            intent.setAction("delete");
            intent.putExtra("NotificationMarketPlace", notificationData.getMarketplace());
            intent.putExtra("NotificationType", urlType);
            intent.putExtra("NotificationId", notificationId);
            intent.putExtra("d.collectMetrics",
                    notificationData.getDParameterValue("d.collectMetrics"));
            intent.putExtra("meta", notificationData.getMetricsMetadata());
            intent.putExtra("destinationProtocol",
                    notificationData.getIntent().getStringExtra("destinationProtocol"));

            // FLAG_CANCEL_CURRENT replaces any earlier delete intent for this id, old extras
            // included. FLAG_ONE_SHOT lets it fire only once.
            return PendingIntent.getBroadcast(context, notificationId, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
        }
        return null;
    }
}
