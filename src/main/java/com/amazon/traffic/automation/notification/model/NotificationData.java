package com.amazon.traffic.automation.notification.model;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mshop.push.action.model.IPushAction;
import com.amazon.mshop.push.action.model.notification.INotificationData;
import com.amazon.traffic.automation.notification.pushaction.PushAction;
import com.google.common.base.Optional;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The payload of one push notification: the "d."-prefixed extras of the received intent that its
 * template requires or allows, read once into a parameter map. Each template's subclass names its own
 * extras in enums and says which image URLs it shows.
 */
public abstract class NotificationData implements INotificationData {
    public static final String TAG = NotificationData.class.getSimpleName();
    private static final String PARAMETER_PREFIX = "d.";

    /** Extras every template needs. */
    public enum CommonRequiredVariables {notificationTitle, notificationText, notificationCta}

    /** Extras every template may carry. */
    public enum CommonOptionalVariables {
        validTill, consolidationKey, consolidationStrategy, notificationPrecedence, priority, showLargeIcon,
        fallbackTitle, fallbackText, fallbackCta, subText, meta, pushActions
    }

    private final Context mContext;
    private final Intent mIntent;
    private final Map<String, String> mParameters = new HashMap<>();
    private boolean mIsOnlyRichLayout;
    private int mPendingIntentCount;

    protected NotificationData(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
    }

    /** The image URLs this template shows, or null. */
    public abstract String[] getImageUrls();

    /** The animated image URLs this template shows, or null. */
    public abstract String[] getGifImageUrls();

    /**
     * Reads the common required extras and those named by the template's enum into the parameter map.
     *
     * @return false as soon as one of them is absent or empty
     */
    public boolean hasRequiredParameters(Class<? extends Enum<?>> additionalRequiredParameters) {
        return readParameters(CommonRequiredVariables.class, true) && readParameters(additionalRequiredParameters, true);
    }

    /** Reads the common optional extras that are present. */
    public void initializeOptionalParameters() {
        readParameters(CommonOptionalVariables.class, false);
    }

    /** Reads the common optional extras and those named by the template's enum that are present. */
    public void initializeOptionalParameters(Class<? extends Enum<?>> optionalParameters) {
        initializeOptionalParameters();
        readParameters(optionalParameters, false);
    }

    private boolean readParameters(Class<? extends Enum<?>> parameters, boolean required) {
        for (Enum<?> parameter : parameters.getEnumConstants()) {
            String value = mIntent.getStringExtra(PARAMETER_PREFIX + parameter.name());
            if (TextUtils.isEmpty(value)) {
                if (required) {
                    return false;
                }
            } else {
                mParameters.put(parameter.name(), value);
            }
        }
        return true;
    }

    /** Adds a value that a template reads under a name of its own making. */
    protected void putParameter(String parameterName, String value) {
        if (!TextUtils.isEmpty(value)) {
            mParameters.put(parameterName, value);
        }
    }

    public String getParameterValueFromMap(String parameterName) {
        return mParameters.get(parameterName);
    }

    /** The raw extra of the received intent under its full name, e.g. "d.collectMetrics". */
    public String getDParameterValue(String key) {
        return mIntent.getStringExtra(key);
    }

    /** True when the payload allows showing it as a text notification ("d.fallbackToText" is "true"). */
    public boolean canFallbackToTextNotification() {
        return Boolean.parseBoolean(mIntent.getStringExtra("d.fallbackToText"));
    }

    /**
     * Switches the notification to its text form: the fallback title, text and link that the payload
     * carries replace the common ones, and the rich layout is no longer demanded.
     */
    public void overridefallbackParameters() {
        overrideParameter(CommonOptionalVariables.fallbackTitle, CommonRequiredVariables.notificationTitle);
        overrideParameter(CommonOptionalVariables.fallbackText, CommonRequiredVariables.notificationText);
        overrideParameter(CommonOptionalVariables.fallbackCta, CommonRequiredVariables.notificationCta);
        mIsOnlyRichLayout = false;
    }

    private void overrideParameter(CommonOptionalVariables from, CommonRequiredVariables to) {
        String value = mIntent.getStringExtra(PARAMETER_PREFIX + from.name());
        if (!TextUtils.isEmpty(value)) {
            mParameters.put(to.name(), value);
        }
    }

    public void setIsOnlyRichLayout(boolean isOnlyRichLayout) {
        mIsOnlyRichLayout = isOnlyRichLayout;
    }

    public boolean getIsOnlyRichLayout() {
        return mIsOnlyRichLayout;
    }

    /** Every image and animated image URL of the notification, for download before it is shown. */
    public ArrayList<String> getAllImageURL() {
        ArrayList<String> urls = new ArrayList<>();
        addUrls(urls, getImageUrls());
        addUrls(urls, getGifImageUrls());
        return urls;
    }

    private static void addUrls(List<String> urls, String[] toAdd) {
        if (toAdd != null) {
            for (String url : toAdd) {
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
    }

    /** The push action buttons of the payload ("d.pushActions", a JSON array), in order. */
    public List<IPushAction> getPushActions() {
        String json = getParameterValueFromMap(CommonOptionalVariables.pushActions.name());
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        List<IPushAction> actions = new ArrayList<>();
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                JsonObject action = element.getAsJsonObject();
                actions.add(new PushAction(getString(action, "id"), getString(action, "type"), getString(action, "title"),
                        getString(action, "url"), action.has("attributes") ? action.getAsJsonObject("attributes") : null));
            }
        } catch (RuntimeException e) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "Push actions of the payload are not readable", e);
            }
        }
        return actions;
    }

    private static String getString(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** The payload's priority ("d.priority", Notification.PRIORITY_MIN..MAX), else the default one. */
    public int getNotificationPriority() {
        try {
            int priority = Integer.parseInt(getParameterValueFromMap(CommonOptionalVariables.priority.name()));
            return Math.max(Notification.PRIORITY_MIN, Math.min(Notification.PRIORITY_MAX, priority));
        } catch (NumberFormatException e) {
            return Notification.PRIORITY_DEFAULT;
        }
    }

    /** Large icons are shown unless the payload says "d.showLargeIcon" is "false". */
    public boolean shouldDisplayLargeIconImage() {
        return !"false".equalsIgnoreCase(getParameterValueFromMap(CommonOptionalVariables.showLargeIcon.name()));
    }

    /** A new id for each pending intent made for this notification, so that they don't replace each other. */
    public int getPendingIntentId() {
        return ++mPendingIntentCount;
    }

    /** The metrics metadata the payload carries ("d.meta"), handed on with the notification's clicks. */
    public String getMetricsMetadata() {
        return getParameterValueFromMap(CommonOptionalVariables.meta.name());
    }

    public Context getContext() {
        return mContext;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public Optional<String> getTemplate() {
        return Optional.fromNullable(mIntent.getStringExtra("template"));
    }

    public String getType() {
        return mIntent.getStringExtra("d.type");
    }

    public String getMarketplace() {
        return mIntent.getStringExtra("marketplace");
    }
}
