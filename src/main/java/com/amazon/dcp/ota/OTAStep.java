package com.amazon.dcp.ota;

/**
 * <p>
 * The steps of the OTA process, each with its <code>String</code> form.
 * </p>
 */
public enum OTAStep {
    /**
     * toString returns the string in parentheses, not the constant name; ProcessManfiest prints as
     * OTAStepProcessManifest, so valueOf cannot parse toString output except for None.
     */
    None("None"),
    /**
     * ota-manifest download is in progress
     */

    DownloadManifest("OTAStepDownloadManifest"),
    
    /**
     * ota-manifest installation is in progress
     */
    InstallManifest("OTAStepInstallManifest"),

    /**
     * ota-manifest is being processed
     */
    ProcessManfiest("OTAStepProcessManifest"),

    /**
     * package/update download is in progress
     */
    Download("OTAStepDownload"),

    /**
     * package/update installation is in progress
     */
    Install("OTAStepInstall"),    
    ;

    /** The associated String. */
    private final String mStep;

    /**
     * Constructs the step from a String value.
     * @param step the step value string.
     */
    private OTAStep(String step) {
        mStep = step;
    }

    /**
     * Returns the String equivalent for this enum.
     * @return the String equivalent.
     */
    @Override
    public final String toString() {
        return mStep;
    }
}
