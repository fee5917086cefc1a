/*
 * Lists the events the library can report, each paired with the name getEventName returns. That
 * name differs from the constant's own name in case and sometimes in wording.
 */
package com.amazon.clouddrive.library.metrics;

/**
 * The events the library records.
 */
public enum MetricsEvent {
    AMAZON_STORE_LAUNCHED("AmazonStoreLaunched"),
    AUTOSAVE_DISABLED("AutoSaveDisabled"),
    AUTOSAVE_ENABLED("AutoSaveEnabled"),
    AUTOSAVE_ENQUEUED_ITEM("AutoSaveEnqueuedItem"),
    BACK_UP_YOUR_PHOTOS_LAUNCHED("BackUpYourPhotosLaunched"),
    /**
     * These constants abbreviate ACCT, but their event names spell out Account, e.g.
     * CLOUD_DRIVE_ACCT_CREATED gives "CloudDriveAccountCreated".
     */
    CLOUD_DRIVE_ACCT_CREATED("CloudDriveAccountCreated"),
    CLOUD_DRIVE_ACCT_NEW("CloudDriveAccountNew"),
    CLOUD_DRIVE_ACCT_PRECREATED("CloudDriveAccountPrecreated"),
    CLOUD_DRIVE_ACCT_UNKNOWN("CloudDriveAccountUnknown"),
    /**
     * Acronyms stay upper case in event names: FTUE_DISPLAYED gives "FTUEDisplayed", and
     * TOU_ACCEPTED gives "TOUAccepted".
     */
    FTUE_DISPLAYED("FTUEDisplayed"),
    LAUNCH_PHOTOS_APP_DISPLAYED("LaunchPhotosAppDisplayed"),
    MANAGE_STORAGE("ManageStorage"),
    PHOTOS_APP_INSTALLED("PhotosAppInstalled"),
    PHOTOS_APP_LAUNCHED("PhotosAppLaunched"),
    PHOTOS_APP_REMOVED("PhotosAppRemoved"),
    PHOTOS_BEGIN_SESSION("PhotosBeginSession"),
    PHOTO_UPLOAD_DISABLED("PhotoUploadDisabled"),
    PHOTO_UPLOAD_ENABLED("PhotoUploadEnabled"),
    PLAY_STORE_LAUNCHED("PlayStoreLaunched"),
    PROMPT_STORAGE("PromptStorage"),
    STORAGE_PURCHASE_LAUNCHED("StoragePurchaseLaunched"),
    TOU_ACCEPTED("TOUAccepted"),
    TOU_SHOWN("TOUShown"),
    UPLOAD("Upload"),
    VIDEO_UPLOAD_DISABLED("VideoUploadDisabled"),
    VIDEO_UPLOAD_ENABLED("VideoUploadEnabled");

    private final String mEventName;

    /**
     * Renaming a constant leaves its reported name unchanged; only the string passed here reaches
     * getEventName.
     */
    MetricsEvent(final String eventName) {
        mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }
}
