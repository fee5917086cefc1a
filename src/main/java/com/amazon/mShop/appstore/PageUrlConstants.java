package com.amazon.mShop.appstore;

/**
 * Collection of the masclient URLs used by the platform
 *
 */
public final class PageUrlConstants {
    /**
     * Url parameter for deep link pages
     */
    public static final String DEEP_LINK_PARAMETER = "deeplink";
    /**
     * Launch deep link url
     */
    public static final String DEEP_LINK_URL = "/gp/masclient/deeplink";

    /**
     * Launch WebDetail url
     */
    public static final String DETAIL_URL = "/gp/masclient/dp";

    /**
     * Launch WebSearch url
     */
    public static final String SEARCH_URL = "/gp/masclient/search";

    /**
     * Launch the cor-pfm scrubber URL
     */
    public static final String INFER_COR_PFM_URL = "/gp/masclient/cor-pfm";
    /**
     * Url parameter for scrubbing mode
     */
    public static final String MAP_COOKIES_REQUIRED_KEY = "mapCookiesRequired";

    /**
     * Launch the scrubbing URL to calculate the font scale and density
     */
    public static final String BASE_FONT_CALCULATION_URL = "/gp/masclient/preroll";
    //Appstore tabs urls
    public static final String GATEWAY_URL = "/gp/masclient/appstore";
    public static final String BANJO_GATEWAY_TAB_URL = "/gp/masclient/banjo";
    public static final String RECOMMENDED_FOR_YOU_URL = "/gp/masclient/recommended-for-you";
    /**
     * Same path as GATEWAY_URL, so both open the same page. Changing one constant does not change
     * the other.
     */
    public static final String ALL_APPS_GATEWAY_TAB_URL = "/gp/masclient/appstore";
    public static final String REVIEWS_PAGE_URL = "/gp/masclient/reviews";
 // Web-view pages for the Campaign links
    public static final String GAMES_URL = "/gp/masclient/games";
    public static final String NEW_RELEASES_URL = "/gp/masclient/new-releases";
    public static final String BEST_SELLERS_URL = "/gp/masclient/best-sellers";
    /**
     * Campaign links reuse the DEEP_LINK_URL path and pick the page with the "c" query parameter.
     * Any extra parameters must be appended with "&", not "?".
     */
    public static final String TEST_DRIVE_URL = "/gp/masclient/deeplink?c=b_test_drive";
    public static final String ENTERTAINMENT_URL =  "/gp/masclient/deeplink?c=b_ent";
    public static final String KINDLE_SELECT_URL =  "/gp/masclient/all-categories";
    public static final String LEGAL_URL = "/gp/masclient/legal";
    /**
     * Same path as KINDLE_SELECT_URL.
     */
    public static final String BROWSE_CATEGORIES_URL = "/gp/masclient/all-categories";
    public static final String BROWSE_GAMES_URL = "/gp/masclient/deeplink?c=b_games";

    public static final String CUSTOMER_SERVICE_INTRO_URL = "/gp/masclient/customer-service/intro";


    public static final String HELP_URL = "/gp/masclient/help";
    public static final String HELP_HOME_URL = "/gp/masclient/help-home";

    public static final String FEEDBACK_URL = "/gp/masclient/leave-feedback";

    /**
     * URL for defining a default DP Us URL
     */
    public static final String DEFAULT_US_PRODUCT_URL = "http://www.amazon.com/gp/product/";

    /**
     * Ends in "asin=", so callers append the ASIN value directly with no separator.
     */
    public static final String PURCHASE_DIALOG_DETAIL_PAGE = "/gp/masclient/buy-app?asin=";
    /**
     * Ends with a slash, so whatever is appended becomes a further path segment.
     */
    public static final String PURCHASE_DIALOG_ESS = "/gp/masclient/dialog/pdi/search-suggestions/";

    /**
     * Unlike the entries around it, this is not a /gp/masclient path but a plain marker value.
     */
    public static final String MANAGE_SUBSCRIPTIONS_PLACEHOLDER = "subsciptions_placeholder";

    public static final String SUBSCRIPTIONS_URL = "/gp/masclient/iap/subs";

    public static final String COINS_HOME_URL = "/gp/masclient/zeroes-home";


    /**
     * URL for purchasing Amazon coins
     */
    public static final String PURCHASE_COINS = "/gp/masclient/buy-coins";

    /**
     * URL for the MarketPlace Choosing Page
     */
    public static final String CHOOSE_MARKETPLACE_URL = "/gp/masclient/choose-marketplace";

    /**
     * URL for the MarketPlace Choosing Page with Create Account flow.
     **/
     public static final String CHOOSE_MARKETPLACE_CREATE_ACCOUNT_URL = "/gp/masclient/choose-marketplace/newuser";

     /**
      * URL for the MarketPlace Choosing Page with Forgot Password flow.
      **/
      public static final String CHOOSE_MARKETPLACE_FORGOT_PASSWORD_URL = "/gp/masclient/choose-marketplace/forgotpassword";
      /**
       * Sub-paths of CHOOSE_MARKETPLACE_URL, one for each account flow, like the two above.
       */
      public static final String CHOOSE_MARKETPLACE_TOU_URL = "/gp/masclient/choose-marketplace/termsofuse";
      public static final String CHOOSE_MARKETPLACE_ONE_CLICK_URL = "/gp/masclient/choose-marketplace/enableoneclick";

}
