package com.amazon.mShop.metrics.nexus.util;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.metrics.nexus.R;
import com.amazon.platform.service.ShopKitProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Helpers of the Nexus messages: their timestamps and whether they are sent at all.
 */
public enum NexusUtils {
    INSTANCE;

    private static final String ISO_8601 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * The current time in ISO 8601 form, in UTC, e.g. 2019-04-01T12:30:05.123Z.
     */
    public String getTimestamp() {
        return format(System.currentTimeMillis());
    }

    /**
     * The current time rounded down to a multiple of the given number of hours (so the message
     * does not tell the exact moment), in the form of {@link #getTimestamp()}.
     */
    public String getTruncatedTimestamp(int hours) {
        long period = TimeUnit.HOURS.toMillis(hours);
        long now = System.currentTimeMillis();
        return format(now - now % period);
    }

    /**
     * Whether the app sends Nexus messages (the app's config_nexus_enabled).
     */
    public boolean isNexusEnabled() {
        return ShopKitProvider.getService(ContextService.class).getAppContext().getResources()
                .getBoolean(R.bool.config_nexus_enabled);
    }

    private static String format(long time) {
        SimpleDateFormat format = new SimpleDateFormat(ISO_8601, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }
}
