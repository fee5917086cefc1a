/*
 * Gives callers one fixed set of named log methods for referral metrics. Each method maps to a
 * ReferralsMetric constant and calls one of two abstract record methods. Subclasses decide where a
 * metric goes: the logcat subclass writes text, and the Dcm subclass sends a counter event.
 * getInstance picks the subclass once, by the compile-time IS_DEBUG flag, and caches it, so
 * callers need not know which one is active.
 */
package com.amazon.mShop.paidreferrals.contactselector.metrics;

/**
 * Singleton class that provides access to the metrics logger used to log signals upstream.
 */
public abstract class ReferralsMetricsLogger {

    /**
     * Ends up holding the same object as the chosen subclass's own singleton, so both getInstance
     * routes return one instance.
     */
    private static ReferralsMetricsLogger mInstance = null;

    // This boolean will switch between either ReferralsDcmMetricsLogger or ReferralsLogcatMetricsLogger.
    private static final boolean IS_DEBUG = false;

    /**
     * Returns a singleton instance based on the IS_DEBUG boolean.
     *
     * @return The raw logger instance.
     */
    public static ReferralsMetricsLogger getInstance() {
        // Resolved on the first call only; because IS_DEBUG is false, the Dcm logger is the one
        // chosen.
        if (mInstance == null) {
            if (IS_DEBUG) {
                mInstance = ReferralsLogcatMetricsLogger.getInstance();
            } else {
                mInstance = ReferralsDcmMetricsLogger.getInstance();
            }
        }
        return mInstance;
    }


    /************************************************************************************
     * Interface methods logging metrics
     ***********************************************************************************/

    public void logNumPhonesSelected(int numSelectedPhones) {
        // Methods taking an int pass it through unchanged as the recorded value; the others use
        // the count-only record form.
        record(ReferralsMetric.PHONE_NUMBERS_SELECTED, numSelectedPhones);
    }

    public void logNumEmailsSelected(int numSelectedEmails) {
        record(ReferralsMetric.EMAILS_SELECTED, numSelectedEmails);
    }

    public void logNumInvitationsSelected(int totalInvitationsSelected) {
        record(ReferralsMetric.TOTAL_INVITATIONS_SELECTED, totalInvitationsSelected);
    }

    public void logNumContactsSelected(int numContactsSelected) {
        record(ReferralsMetric.CONTACTS_SELECTED, numContactsSelected);
    }

    public void logTotalContactCount(int totalContactCount) {
        record(ReferralsMetric.TOTAL_CONTACTS, totalContactCount);
    }

    public void logSelectableContactCount(int selectableContactCount) {
        record(ReferralsMetric.SELECTABLE_CONTACTS, selectableContactCount);
    }

    public void logCompleteContactSelectorSession() {
        record(ReferralsMetric.CONTACT_SELECTOR_SESSION_COMPLETE);
    }

    public void logContactSelectorSession() {
        record(ReferralsMetric.CONTACT_SELECTOR_SESSION);
    }

    /**
     * The invite-friends button click, not a system permission result, is what counts as granted
     * here.
     */
    public void logContactPermissionGranted() {
        record(ReferralsMetric.INVITE_FRIENDS_BUTTON_CLICK);
    }

    public void logContactPermissionAbandoned() {
        record(ReferralsMetric.PERMISSION_INTERSTITIAL_ABANDON);
    }

    public void logContactPermissionSystemDialogDeny() {
        record(ReferralsMetric.PERMISSION_SYSTEM_DIALOG_DENY);
    }

    public void logContactPermissionHit() {
        record(ReferralsMetric.PERMISSION_INTERSTITIAL_HIT);
    }

    public void logContactPermissionNotGranted() {
        record(ReferralsMetric.CONTACT_PERMISSION_NOT_GRANTED);
    }

    public void logContactUploadChunkCount(int contactUploadChunkCount) {
        record(ReferralsMetric.CONTACT_UPLOAD_CHUNK_COUNT, contactUploadChunkCount);
    }

    public void logContactUploadSessionCount() {
        record(ReferralsMetric.CONTACT_UPLOAD_SESSION_COUNT);
    }

    public void logContactUploadChunkFailure() {
        record(ReferralsMetric.CONTACT_UPLOAD_CHUNK_FAILURE);
    }

    public void logContactUploadFailure() {
        record(ReferralsMetric.CONTACT_UPLOAD_FAILURE);
    }

    /**
     * Callers must supply milliseconds; for example, 1500 is recorded as 1500 under UploadTime.
     */
    public void logContactUploadTime(int uploadTimeInMilliseconds) {
        record(ReferralsMetric.CONTACT_UPLOAD_TIME, uploadTimeInMilliseconds);
    }

    public void logUsedContactSearch() {
        record(ReferralsMetric.USED_CONTACT_SEARCH);
    }

    public void logSendEmailsFailed() {
        record(ReferralsMetric.SEND_EMAILS_FAILED);
    }

    public void logGetSmsMessageFailed() {
        record(ReferralsMetric.GET_SMS_MESSAGE_FAILED);
    }

    /**
     * Recorded under the contact upload source, not the permission interstitial one.
     */
    public void logSocialGraphUploadPermissionDenied() {
        record(ReferralsMetric.CONTACT_UPLOAD_PERMISSION_DENIED);
    }

    public void logContactUploadPayloadSize(int uploadPayloadSize) {
        record(ReferralsMetric.CONTACT_UPLOAD_PAYLOAD_SIZE, uploadPayloadSize);
    }

    public void logConfirmationPageHit() {
        record(ReferralsMetric.CONFIRMATION_PAGE_HIT);
    }

    /************************************************************************************
     * Metric Factory layer abstracts and actually does the DCM Logic
     ***********************************************************************************/

    // Methods to record metrics
    protected abstract void record(ReferralsMetric metric, int value);

    /**
     * The Dcm subclass implements this by recording a value of 1 through the two-argument form,
     * while the logcat subclass logs the metric text with no value.
     */
    protected abstract void record(ReferralsMetric metric);
}
