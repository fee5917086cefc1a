package com.amazon.mShop.crash;

import com.amazon.device.crashmanager.rtla.RtlaCrashDetails;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides custom client field details per crash for RTLA
 */
public class RtlaCrashDetailsProvider implements RtlaCrashDetails
{
    private final Localization mLocalization;

    /**
     * Construct the RtlaCrashDetailsProvider.
     *
     * @param mLocalization
     *          The Localization interface that we can use to obtain current marketplace/locale info.  Cannot be null.
     */
    public RtlaCrashDetailsProvider(final Localization mLocalization)
    {
        // The null check fails at construction, so getPageType and getSubPageType never meet a
        // null Localization when a crash is being reported.
        Preconditions.checkArgument(mLocalization != null, "Localization must not be null.");

        this.mLocalization = mLocalization;
    }

    /**
    * Retrieves the userAgent attribute for use when reporting crash reports to CDA.
    *
    * @return
    *        The userAgent to use when reporting the crash report to CDA.
    */
    @Override
    public String getUserAgent()
    {
        // Read from the platform singleton on each call, not cached at construction.
        return AndroidPlatform.getInstance().getUserAgent();
    }

    /**
     * Retrieves the pageType attribute for use when reporting crash reports to CDA.
     *
     * @return
     *        The pageType to use when reporting the crash report to CDA.
     */
    @Override
    public String getPageType()
    {
        // The pageType field carries the current marketplace name. It is read at call time, so it
        // reflects the marketplace when the crash is reported.
        return mLocalization.getCurrentMarketplace().getMarketplaceName();
    }

    /**
     * Retrieves the subPageType attribute for use when reporting crash reports to CDA.
     *
     * @return
     *        The subPageType to use when reporting the crash report to CDA.
     */
    @Override
    public String getSubPageType()
    {
        // The subPageType field carries the current application locale as text. It is also read
        // fresh on each call.
        return mLocalization.getCurrentApplicationLocale().toString();
    }

    /**
     * Retrieves the session id attribute for use when reporting crash reports to CDA.
     *
     * @return
     *        The session id to use when reporting the crash report to CDA or null.
     */
    @Override
    public String getSessionId()
    {
        // No current session ID, null will be transmitted for this one.
        return null;
    }

    /**
     * Retrieves the active weblabs for use when reporting crash reporting to CDA.
     *
     * @return
     *        The list of active weblabs to use when reporting the crash report to CDA.
     */
    @Override
    public List<String> getActiveWebLabs()
    {
        // A new list is built on every call, so callers may modify it freely.
        final List<String> activeWebLabs = new ArrayList<String>();

        // Every Weblab constant is reported, in declaration order, each as "name:treatment".
        for (Weblab weblab : Weblab.values())
        {
            // Include the weblab name AND the treatment variable assignment.
            // For example: SampleWeblab:T1
            activeWebLabs.add(String.format("%s:%s",
                    weblab.getWeblab().getName(), weblab.getWeblab().getTreatmentAssignment()));
        }

        return activeWebLabs;
    }
}
