package com.amazon.mShop.android.details;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.control.item.ProductController;

/**
 * Proxy to allow handoff to Audible for kindle.
 */
public class AudibleKindleProxy extends FriendAppProxy {

    /**
     * The uri for the audible store
     */
    private static final String AUDIBLE_STORE_URI = "audible://https://mobile.audible.com/TOS/index.htm?source_code=%s";

    /**
     * The uri for a specific detail page in the audible store
     */
    private static final String AUDIBLE_DETAIL_PAGE_URI = "audible://https://mobile.audible.com/TOS/productDetail.htm?source_code=%s&sku=%s";

    /**
     * The base uri which is common for both the audible store and detail page uris.
     */
    private static final String BASE_AUDIBLE_URI = "audible://https://mobile.audible.com/TOS/";

    /**
     * The start activity for the audible app.
     */
    private static final String AUDIBLE_START_ACTIVITY = "com.audible.application.SplashScreen";

    /**
     * The package name for the audible app
     */
    private static final String PACKAGE_NAME = "com.audible.application.kindle";

    /**
     * Default to the tate source codes; can be switched to the otter 2 ones.
     */
    private static boolean sUseTateSourceCode = true;

    /**
     * Singleton instance
     */
    private static final AudibleKindleProxy sInstance = new AudibleKindleProxy();

    /**
     * Get the singleton of this class
     *
     * @return The instance of this class
     */
    public static AudibleKindleProxy getInstance() {
        // The instance is created when the class is initialised, so every caller shares the same
        // proxy.
        return sInstance;
    }

    /** Do not allow direct creation of Audible proxy, use getInstance()
     */
    private AudibleKindleProxy() {
        //no-op
    }

    @Override
    protected String getRefTag() {
        return "audible";
    }

    @Override
    protected String getPackageName(final Context context) {
        return PACKAGE_NAME;
    }

    @Override
    protected boolean needFriendAppUpdate(final Context context) {
        // Never asks for an update of the Audible app.
        return false;
    }

    @Override
    protected Intent getIntentForStart(final Context context,
            final ProductController product) {
        // Always throws, because the Audible URI needs a SKU string. Callers must use the
        // groupId/sku overload or the no-argument overload.
        throw new IllegalArgumentException(
                "Can't construct an audible uri when passed a ProductController.");
    }

    @Override
    public Intent getIntentForStart(final Context context, final String groupId, final String sku) {
        // The SKU is inserted into the URI exactly as given, without encoding. The source code is
        // chosen from the static flag at call time, so changing the flag affects only intents
        // built afterwards.
        final Uri uri = Uri.parse(String
                .format(AUDIBLE_DETAIL_PAGE_URI,
                        (sUseTateSourceCode ? AudibleSourceCode.TateDetailPage
                                : AudibleSourceCode.Otter2DetailPage).toString(), sku));
        return getAudibleIntentFromUri(context, uri);
    }

    /**
     * Get the intent that can be used to start the activity.  This applies the uri and sets
     * the category for the intent.
     *
     * @param context The context to use for the intent
     * @param uri The uri to use for the intent
     * @return The intent that can be used for starting an activity.
     */
    private Intent getAudibleIntentFromUri(final Context context, final Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The explicit component sends the intent only to the Audible splash activity, so no
        // chooser appears. If that package is not installed, starting the intent throws
        // ActivityNotFoundException.
        intent.setComponent(new ComponentName(PACKAGE_NAME,
                AUDIBLE_START_ACTIVITY));
        addRefTag(context, intent);
        return intent;
    }

    /**
     * Returns null. Callers of this proxy must accept a null info text, button label or install
     * intent.
     */
    @Override
    public String getInfoText(final Context context) {
        // Not used
        return null;
    }

    @Override
    public String getButtonLabel(final Context context) {
        // Not used
        return null;
    }

    @Override
    public Intent getIntentForStart(final Context context) {
        final Uri uri = Uri.parse(String.format(AUDIBLE_STORE_URI,
                (sUseTateSourceCode ? AudibleSourceCode.TateStoreFront
                        : AudibleSourceCode.Otter2StoreFront).toString()));
        return getAudibleIntentFromUri(context, uri);
    }

    @Override
    protected Intent getIntentForInstall(final Context context) {
        // Not used
        return null;
    }

    /**
     * Set whether or not the tate source codes should be used. If not, the
     * otter 2 source codes are used.
     *
     * @param useTateSourceCode If the tate code should be used or not.
     */
    public static void useTateSourceCode(final boolean useTateSourceCode) {
        // This is a static flag shared by every caller of the singleton, so setting it changes the
        // source code for all later intents.
        AudibleKindleProxy.sUseTateSourceCode = useTateSourceCode;
    }

    /**
     * Audible Source Codes
     *
     */
    private enum AudibleSourceCode {
        /**
         * The tate detail page source code.
         */
        TateDetailPage("KDLDG902AWS051712"),

        /**
         * The tate store front source code.
         */
        TateStoreFront("KDLDG902CWS051712"),

        /**
         * The otter 2 store front source code.
         */
        Otter2StoreFront("KDLDG902DWS051712"),

        /**
         * The otter 2 detail page source code.
         */
        Otter2DetailPage("KDLDG902BWS051712");

        /**
         * The source code string
         */
        private final String mSourceCode;

        /**
         * Create the enum
         *
         * @param sourceCode The source code string.
         */
        private AudibleSourceCode(final String sourceCode) {
            mSourceCode = sourceCode;
        }

        @Override
        public String toString() {
            // Returns the raw source code, so String.format inserts this value into the URI rather
            // than the constant's name.
            return mSourceCode;
        }
    }
}
