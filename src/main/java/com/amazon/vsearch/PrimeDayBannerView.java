/*
 * Decides whether to show a dismissible deal banner and displays it from a JSON marketing config.
 * localeSpecificMarketingConfig picks the block that applies to the current marketplace, and the
 * static checks run against that block: the enabled flag, an optional requirement that the user
 * passes `isPrime()`, and a start/end time window. A separate once-per-interval limit is kept in a
 * private SharedPreferences file. updateViewWithMarketingConfig caches the resolved block, loads
 * its image with Picasso, and shows the view only if the load succeeds. Tapping the view opens the
 * block's deals page in a web view.
 */
package com.amazon.vsearch;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.WebUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PrimeDayBannerView extends FrameLayout {

    private static final String TAG = PrimeDayBannerView.class.getSimpleName();

    private static final long PRIME_DAY_TIME_ELAPSED_INTERVAL_QA = 20L * 1000L;
    /**
     * Default minimum gap between two showings: 60 × 60 × 1000 = 3,600,000 ms, one hour. It is
     * used until updateConfiguredDealsInterval stores a configured value.
     */
    private static final long PRIME_DAY_TIME_ELAPSED_INTERVAL = 60L * 60L * 1000;
    /**
     * Preference key holding the epoch milliseconds at which canShowPrimeDayDeals last returned
     * true.
     */
    private static final String PRIME_DAY_DEAL_LAST_SEEN = "prime_day_deal_last_seen";
    private static final String PRIME_DAY_DEAL_LAST_SEEN_QA = "prime_day_deal_last_seen_qa";
    private static final String PRIME_DAY_DEAL_FOR_PRIME_USERS = "primeUsers";
    private static final String PRIME_DAY_DEAL_ENABLED = "dealsEnabled";
    private static final String PRIME_DAY_DEAL_END_TIME = "dealsEndTime";
    private static final String PRIME_DAY_DEAL_START_TIME = "dealsStartTime";
    private static final String PRIME_DAY_DEAL_ELAPSED_INTERVAL_TIME = "dealsInterval";
    /**
     * Pattern for the dealsStartTime and dealsEndTime strings; the trailing Z expects a numeric
     * zone offset such as -0700.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";
    /**
     * Preference key for the configured interval, always stored in milliseconds.
     */
    private static final String PRIME_DAY_DEAL_CONFIGURED_ELAPSED_INTERVAL = "prime_day_deal_configured_interval";

    /**
     * Expected config shape: {"deal": {"universal": {...}, "localeSpecific": {"<designator>":
     * {...}}}}, where each inner block may carry image, dealsPage, dealsEnabled, primeUsers,
     * dealsStartTime, dealsEndTime and dealsInterval.
     */
    private static final String PRIME_DAY_DEALS_CONFIG = "deal";
    private static final String PRIME_DAY_DEALS_UNIVERSAL_CONFIG = "universal";
    private static final String PRIME_DAY_DEALS_LOCALE_SPECIFIC_CONFIG = "localeSpecific";
    private static final String PRIME_DAY_DEALS_PAGE_URL = "dealsPage";
    private static final String PRIME_DAY_DEALS_BANNER_IMAGE_URL = "image";

    /**
     * Width-to-height ratio of 45:10, so the banner is 4.5 times as wide as it is tall.
     */
    public static final int PRIME_DAY_BANNER_WIDTH_ASPECT = 45;
    public static final int PRIME_DAY_BANNER_HEIGHT_ASPECT = 10;

    /**
     * Name of the private preferences file that every static method here reads and writes.
     */
    private static final String PREFERENCE_FILE_KEY = "com.amazon.mShop.search.viewit";

    private ImageView mImageView;
    private Button mCloseButton;
    private Uri mImageUri;
    private Uri mRedirectUri;
    /**
     * Held weakly so the click listener does not keep the context alive; the click is skipped once
     * the context has been collected.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Resolved block for the current marketplace; imageUri and redirectUri read this field, so it
     * must be assigned first.
     */
    private JSONObject mLocaleSpecificMarketingConfig;

    public PrimeDayBannerView(final Context context) {
        this(context,null);
    }

    public PrimeDayBannerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrimeDayBannerView(final Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus hides a visible banner. Nothing here shows it again except a later
        // successful image load in updateViewWithMarketingConfig.
        if (!hasWindowFocus) {
            if (getVisibility() == View.VISIBLE) {
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the resolved block's dealsInterval (seconds) into preferences as milliseconds, e.g.
     * 30 becomes 30,000. A missing block or key leaves any earlier stored value in place, and a
     * non-numeric value is logged and ignored.
     */
    public static void updateConfiguredDealsInterval(final JSONObject
                                                             marketingConfig) {
        try {
            final JSONObject localeSpecificMarketingConfig =
                    localeSpecificMarketingConfig(marketingConfig);

            if (localeSpecificMarketingConfig == null) {
                return;
            }

            if (localeSpecificMarketingConfig.has(PRIME_DAY_DEAL_ELAPSED_INTERVAL_TIME)) {
                final Long interval = localeSpecificMarketingConfig.getLong(PRIME_DAY_DEAL_ELAPSED_INTERVAL_TIME);
                SharedPreferences preferences = new ContextWrapper(AndroidPlatform.getInstance().getApplicationContext()).getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
                // configured interval is in seconds, stored in milliseconds
                preferences.edit().putLong(PRIME_DAY_DEAL_CONFIGURED_ELAPSED_INTERVAL, interval * 1000L)
                        .commit();
            }
        } catch (JSONException e) {
            Log.e(TAG, "Unable to convert JSON object.", e);
        }
    }

    /**
     * Rate-limits the banner and records the showing in the same call, so a second call right
     * after a true result returns false. With no stored timestamp the last-seen time is 0, so the
     * first call returns true.
     */
    public static boolean canShowPrimeDayDeals() {
        final SharedPreferences preferences = new ContextWrapper(AndroidPlatform.getInstance().getApplicationContext()).getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        final Date lastSeen = new Date(preferences.getLong(getLastSeenKey(), 0));

        final Date now  = Calendar.getInstance().getTime();
        // Example with the one-hour default: last seen 30 minutes ago gives 1,800,000 ms, which is
        // not above 3,600,000, so the result is false. The comparison is strict, so a gap of
        // exactly the interval also fails.
        final boolean canShow = now.getTime() - lastSeen.getTime() > getElapsedInterval();

        if (canShow) {
            // The timestamp is written only when the banner may show, so refused checks do not
            // push the next allowed time further away.
            preferences.edit().putLong(getLastSeenKey(), now.getTime()).commit();
        }

        return canShow;
    }

    /**
     * Returns null when the config is null, lacks "deal", lacks "universal", or any of these
     * values is not a JSON object (the JSONException is logged).
     */
    public static JSONObject localeSpecificMarketingConfig(final JSONObject marketingConfig) {
        try {
            if (marketingConfig == null) {
                return null;
            }

            if (!marketingConfig.has(PRIME_DAY_DEALS_CONFIG)) {
                return null;
            }

            final JSONObject dealConfig = marketingConfig.getJSONObject(PRIME_DAY_DEALS_CONFIG);

            if (dealConfig == null || !dealConfig.has(PRIME_DAY_DEALS_UNIVERSAL_CONFIG)) {
                return null;
            }

            JSONObject config = dealConfig.getJSONObject(PRIME_DAY_DEALS_UNIVERSAL_CONFIG);

            if (dealConfig.has(PRIME_DAY_DEALS_LOCALE_SPECIFIC_CONFIG)) {
                final JSONObject localeSpecificConfig = dealConfig.getJSONObject(PRIME_DAY_DEALS_LOCALE_SPECIFIC_CONFIG);
                // A marketplace entry replaces the universal block as a whole; keys are not
                // merged. If "universal" has dealsEnabled but the entry does not, the result has
                // no dealsEnabled.
                final String designator = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getDesignator();
                if (localeSpecificConfig != null && localeSpecificConfig.has(designator) && localeSpecificConfig.getJSONObject(designator) != null) {
                    config = localeSpecificConfig.getJSONObject(designator);
                }
            }
            return config;
        } catch (JSONException e) {
            Log.e(TAG, "Unable to convert JSON object.", e);
        }
        return null;
    }

    /**
     * True only if both time strings are present and parse, and the current instant lies strictly
     * between them. Being exactly at the start or end counts as outside.
     */
    private static boolean isWithinConfiguredTimeInterval(final JSONObject configuredDealsObject) {
        try {
            if ((!configuredDealsObject.has(PRIME_DAY_DEAL_START_TIME) || !configuredDealsObject.has(PRIME_DAY_DEAL_END_TIME))) {
                return false;
            }

            if (configuredDealsObject.has(PRIME_DAY_DEAL_START_TIME) && configuredDealsObject.getString(PRIME_DAY_DEAL_START_TIME) == null ||
                        (configuredDealsObject.has(PRIME_DAY_DEAL_END_TIME) && configuredDealsObject.getString(PRIME_DAY_DEAL_END_TIME) == null)) {
                return false;
            }

            // Parsing uses the device's default locale; the offset in each string fixes the
            // absolute instant.
            final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            final Date startDate = format.parse(configuredDealsObject.getString(PRIME_DAY_DEAL_START_TIME));
            final Date endDate = format.parse(configuredDealsObject.getString(PRIME_DAY_DEAL_END_TIME));
            final Date currentDate = new Date();

            return currentDate.after(startDate) && currentDate.before(endDate);
        } catch (JSONException e) {
            Log.e(TAG, "Unable to convert JSON object.", e);
        } catch (ParseException e) {
            // A date string that fails to parse counts as outside the window.
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Checks that the banner is eligible, independent of the rate limit in canShowPrimeDayDeals. A
     * missing block, missing or false dealsEnabled, a value that is not boolean, or a time outside
     * the window gives false.
     */
    public static boolean canShowPrimeDayDealWithMarketingConfig(final JSONObject marketingConfig) {
        try {
            final JSONObject localeConfig =
                    localeSpecificMarketingConfig(marketingConfig);

            if (localeConfig == null) {
                return false;
            }

            // When primeUsers is true, the user from User.getUser() must also be non-null and pass
            // isPrime(). A false or absent primeUsers skips the user check entirely.
            if (localeConfig.has(PRIME_DAY_DEAL_FOR_PRIME_USERS) &&
                      localeConfig.getBoolean(PRIME_DAY_DEAL_FOR_PRIME_USERS)) {
                final User user = User.getUser();
                return localeConfig.has(PRIME_DAY_DEAL_ENABLED) && localeConfig.getBoolean(PRIME_DAY_DEAL_ENABLED) &&
                        user != null && user.isPrime() && isWithinConfiguredTimeInterval(localeConfig);
            }

            return localeConfig.has(PRIME_DAY_DEAL_ENABLED) && localeConfig.getBoolean(PRIME_DAY_DEAL_ENABLED) &&
                    isWithinConfiguredTimeInterval(localeConfig);

        } catch (JSONException e) {
            Log.e(TAG, "Unable to convert JSON object.", e);
        }
        return false;
    }

    public static final String getBannerImageUrl(final JSONObject config) {
        try {
            return config.getString(PRIME_DAY_DEALS_BANNER_IMAGE_URL);
        } catch (JSONException e) {
            Log.e(TAG, "Unable to convert JSON object.", e);
        }
        return null;
    }

    public static final String getDealsPageUrl(final JSONObject config) {
        try {
            return config.getString(PRIME_DAY_DEALS_PAGE_URL);
        } catch (JSONException e) {
            Log.e(TAG, "Unable to convert JSON object.", e);
        }
        return null;
    }

    /**
     * Resolves and caches the block before deriving the URIs, because imageUri and redirectUri
     * read the cached field. With no image URL the view is hidden right away and no load starts.
     */
    public void updateViewWithMarketingConfig(final JSONObject marketingConfig) {
        mLocaleSpecificMarketingConfig = localeSpecificMarketingConfig(marketingConfig);
        mImageUri = imageUri(marketingConfig);
        mRedirectUri = redirectUri(marketingConfig);
        if (mImageUri == null) {
            setVisibility(View.GONE);
            return;
        }
        // The view stays in its current visibility until Picasso reports back; it is shown on
        // success and hidden on failure.
        Picasso.with(mImageView.getContext()).load(mImageUri.toString()).into(mImageView,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        PrimeDayBannerView.this.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        PrimeDayBannerView.this.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * Inflates the banner layout into this frame and wires the two listeners. The layout must
     * contain image_view and close_button, or the casts and listener setup fail.
     */
    private void initView(final Context context) {
        mContextRef = new WeakReference<Context>(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.banner_deals_layout, this, true);
        mImageView = (ImageView) findViewById(R.id.image_view);
        mCloseButton = (Button) findViewById(R.id.close_button);

        // A tap anywhere on the banner opens the deals page only when a redirect URI was resolved
        // and the stored context still exists.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedirectUri != null && mContextRef != null && mContextRef.get() != null) {
                    WebUtils.openWebview(mContextRef.get(), mRedirectUri.toString());
                }
            }
        });

        // The close button only hides the view. It does not touch the last-seen timestamp.
        mCloseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * Null when no block is cached or the block has no string "image". getBannerImageUrl logs the
     * JSONException and returns null in that case.
     */
    private Uri imageUri(final JSONObject marketingConfig) {
        if (mLocaleSpecificMarketingConfig == null) {
            return null;
        }

        final String imageUrl = getBannerImageUrl(mLocaleSpecificMarketingConfig);
        return imageUrl == null ? null : Uri.parse(imageUrl);
    }

    /**
     * Same rules as imageUri, applied to the "dealsPage" key.
     */
    private Uri redirectUri(final JSONObject marketingConfig) {
        if (mLocaleSpecificMarketingConfig == null) {
            return null;
        }

        final String dealsPageUrl = getDealsPageUrl(mLocaleSpecificMarketingConfig);
        return dealsPageUrl == null ? null : Uri.parse(dealsPageUrl);
    }

    /**
     * canShowPrimeDayDeals reads and writes the timestamp through this method, so both use one
     * key.
     */
    private static String getLastSeenKey() {
        return PRIME_DAY_DEAL_LAST_SEEN;
    }

    /**
     * Returns the interval stored by updateConfiguredDealsInterval, already in milliseconds, or
     * the one-hour default when none is stored.
     */
    private static long getElapsedInterval() {
        SharedPreferences preferences = new ContextWrapper(AndroidPlatform.getInstance().getApplicationContext()).getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        return Long.valueOf(preferences.getLong(PRIME_DAY_DEAL_CONFIGURED_ELAPSED_INTERVAL, PRIME_DAY_TIME_ELAPSED_INTERVAL));
    }
}
