/*
 * Defines each metric the referral feature reports, pairing a source string from
 * ReferralsMetricSources with a metric name. Loggers read both through the getters: the Dcm logger
 * creates each event under PROGRAM_NAME and the source, then adds a counter keyed by the metric
 * name. toString joins all three for plain-text output.
 */
package com.amazon.mShop.paidreferrals.contactselector.metrics;

/**
 * Enum class which represents the metrics to be logged upstream.
 */
public enum ReferralsMetric {

    /**
     * Constants are grouped by source, and one source string is shared by many constants.
     */
    CONFIRMATION_PAGE_HIT                       (ReferralsMetricSources.CONTACT_SELECTOR_FEATURE  , "ConfirmationPageHit"),

    /**
     * These five are recorded with a value the caller supplies, such as the number of phone
     * numbers picked, rather than a count of one.
     */
    PHONE_NUMBERS_SELECTED                      (ReferralsMetricSources.CONTACT_SELECTOR_FEATURE  , "PhoneInviteCount"),
    EMAILS_SELECTED                             (ReferralsMetricSources.CONTACT_SELECTOR_FEATURE  , "EmailInviteCount"),
    TOTAL_INVITATIONS_SELECTED                  (ReferralsMetricSources.CONTACT_SELECTOR_FEATURE  , "TotalInviteCount"),
    CONTACTS_SELECTED                           (ReferralsMetricSources.CONTACT_SELECTOR_FEATURE  , "ContactInviteCount"),
    SELECTABLE_CONTACTS                         (ReferralsMetricSources.CONTACT_SELECTOR_FEATURE  , "SelectableContactCount"),

    /**
     * The logger methods for the two session counts record a value of one each.
     */
    CONTACT_SELECTOR_SESSION_COMPLETE           (ReferralsMetricSources.CONTACT_SELECTOR_FEATURE  , "CompletedSessionCount"),
    CONTACT_SELECTOR_SESSION                    (ReferralsMetricSources.CONTACT_SELECTOR_FEATURE  , "SessionCount"),
    CONTACT_SELECTOR_SESSION_TIME               (ReferralsMetricSources.CONTACT_SELECTOR_FEATURE  , "SessionTime"),

    USED_CONTACT_SEARCH                         (ReferralsMetricSources.CONTACT_SELECTOR_FEATURE  , "SearchSessionCount"),

    /**
     * logContactPermissionGranted records INVITE_FRIENDS_BUTTON_CLICK, and
     * logContactPermissionNotGranted records CONTACT_PERMISSION_NOT_GRANTED under the not-now
     * button name.
     */
    PERMISSION_INTERSTITIAL_HIT                 (ReferralsMetricSources.PERMISSION_INTERSTITIAL_FEATURE , "PageHit"),
    PERMISSION_INTERSTITIAL_ABANDON             (ReferralsMetricSources.PERMISSION_INTERSTITIAL_FEATURE , "PageAbandon"),
    PERMISSION_SYSTEM_DIALOG_DENY               (ReferralsMetricSources.PERMISSION_INTERSTITIAL_FEATURE , "SystemDialogDeny"),
    INVITE_FRIENDS_BUTTON_CLICK                 (ReferralsMetricSources.PERMISSION_INTERSTITIAL_FEATURE , "InviteFriendsButtonClick"),
    CONTACT_PERMISSION_NOT_GRANTED              (ReferralsMetricSources.PERMISSION_INTERSTITIAL_FEATURE , "NotNowButtonClick"),

    /**
     * Upload metrics mix counts of one, such as sessions and failures, with values the caller
     * supplies: chunk count, upload time in milliseconds, payload size and the phone book total.
     */
    CONTACT_UPLOAD_CHUNK_COUNT                  (ReferralsMetricSources.CONTACT_UPLOAD_FEATURE, "UploadChunkCount"),
    CONTACT_UPLOAD_SESSION_COUNT                (ReferralsMetricSources.CONTACT_UPLOAD_FEATURE, "UploadSessionCount"),
    CONTACT_UPLOAD_TIME                         (ReferralsMetricSources.CONTACT_UPLOAD_FEATURE, "UploadTime"),
    CONTACT_UPLOAD_CHUNK_FAILURE                (ReferralsMetricSources.CONTACT_UPLOAD_FEATURE, "UploadChunkFailure"),
    CONTACT_UPLOAD_FAILURE                      (ReferralsMetricSources.CONTACT_UPLOAD_FEATURE, "UploadFailure"),
    CONTACT_UPLOAD_PERMISSION_DENIED            (ReferralsMetricSources.CONTACT_UPLOAD_FEATURE, "UploadPermissionDenied"),
    CONTACT_UPLOAD_PAYLOAD_SIZE                 (ReferralsMetricSources.CONTACT_UPLOAD_FEATURE, "UploadPayloadSize"),
    TOTAL_CONTACTS                              (ReferralsMetricSources.CONTACT_UPLOAD_FEATURE, "TotalPhoneBookContacts"),

    SEND_EMAILS_FAILED                          (ReferralsMetricSources.CONTACT_SELECTOR_FEATURE  , "SendEmailsFailed"),
    GET_SMS_MESSAGE_FAILED                      (ReferralsMetricSources.CONTACT_SELECTOR_FEATURE  , "GetSmsMessageFailed");

    /**
     * Program name passed to the metrics factory for every Dcm event, and the prefix of toString.
     */
    public static final String PROGRAM_NAME = "MShopPaidReferralsAndroidTablet";

    /**
     * Set once in the constructor and only read afterwards.
     */
    private String mSourceName;
    private String mMetricName;

    /**
     * Constructor which sets the input params for each enum value.
     *
     * @param source the source of the metric.
     * @param metric the metric name.
     */
    ReferralsMetric(String source, String metric) {
        this.mSourceName = source;
        this.mMetricName = metric;
    }

    public String getSourceName() {
        return mSourceName;
    }

    public String getMetricName() {
        return mMetricName;
    }

    @Override
    public String toString() {
        // For example, CONFIRMATION_PAGE_HIT gives PROGRAM_NAME, then " SOURCE: " and the contact
        // selector source, then " METRIC: ConfirmationPageHit".
        return PROGRAM_NAME + " SOURCE: " + mSourceName + " METRIC: " + mMetricName;
    }
}
