package com.amazon.mShop.upgrade;

import android.util.Log;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.util.ResourcesUtils;

/**
 * Base class for determining the upgrade path:
 * It reads the upgrade information from the update raw resource
 * and based on the first section,
 * which is required to be the name of the distributor,
 * it will choose the upgrade path I.e. (Which deep link to use)
 * ********
 * The update resource format is:
 * market_section::Link1::Link2::
 * Link1: for custom upgrades, direct upgradeHtmlLink to the upgrade location on the web.
 * Link2: for custom upgrades, direct upgradeDeepLink to the upgrade location on the market in deep link format.
 */
public abstract class AppUpgradePath {
    /**
     * returns an instance, if it does not exist, right now the decision
     * is purely based on the market section: 'googleplay' and 'appstore'
     * are supported, anything else uses the custom links from the update resource
     *
     * @return the instance of this class
     */
    public static AppUpgradePath getInstance() {
        // Built once and cached for the process. The resource is read only on the first call.
        if (instance == null) {
            // The resource is split on "::", and split drops trailing empty sections. For example,
            // "x::web::deep::" gives ["x", "web", "deep"]. The sections are stored before a
            // subclass is built, because CustomUpgradePath reads them in its constructor.
            setUpgradeTextContent(getContentFromUpgradeFile().split("::"));
            final String dist = getUpgradeTextContent()[0];
            // The match is exact and case-sensitive. Any other name, including an empty resource,
            // falls through to CustomUpgradePath.
            if (dist.equals("googleplay")) {
                instance = new GooglePlayUpgradePath();

            } else if (dist.equals("appstore")) {
                instance = new AmazonAppstoreUpgradePath();

            } else {
                instance = new CustomUpgradePath();
            }

        }
        return instance;
    }

    private static AppUpgradePath instance = null;

    /**
     * Protected constructor, instances are obtained through getInstance()
     */
    protected AppUpgradePath() {
        // These abstract calls run before subclass field initializers. The links are computed once
        // here and never re-read.
        setUpgradeDeepLink(doGetDeepLink());
        setUpgradeHtmlLink(doGetHtmlLink());
    }

    /**
     * Static and shared by every instance. It is null until getInstance first runs.
     */
    private static String [] upgradeTextContent=null;
    private String packageName = "";
    private String distribution = "";

    private String upgradeDeepLink = "";
    private String upgradeHtmlLink = "";


    /*
    Reads the update resource content and returns a String.
    */
    protected static String getContentFromUpgradeFile()
    {
        String upgradeContent = ResourcesUtils.getStringFromResourceFile(R.raw.update);
        // Logs the whole resource content at debug level.
        Log.d("The upgrade text details", upgradeContent.toString());
        return upgradeContent;

        }

    /**
     * Getter to upgrade direct deep link in a certain market
     *
     * @return the direct deep link to the upgrade
     **/
    public String getUpgradeDeepLink(){
      return upgradeDeepLink;
    }

    /**
     * Gets the direct upgradeDeepLink to the upgrade
     *
     * @return the upgrade upgradeDeepLink
     **/
    protected abstract String doGetDeepLink();

    /**
     * Getter to upgrade direct web link in a certain market
     *
     * @return the direct upgradeHtmlLink to the upgrade
     **/
    public String getUpgradeHtmlLink() {
        return upgradeHtmlLink;
    }

    /**
     * Gets the direct upgradeHtmlLink to the upgrade page on web
     *
     * @return the upgrade upgradeHtmlLink
     **/
    protected abstract String doGetHtmlLink();

    /**
     * getter of the text content of the update resource
     * @return type of array
     */
    protected static String[]  getUpgradeTextContent()
    {
        return upgradeTextContent;
    }

    /**
     * setter of the text content of the update resource
     * @param upgradeTextContent the sections of the update resource
     */
    private static void setUpgradeTextContent(String[] upgradeTextContent)
    {
        AppUpgradePath.upgradeTextContent = upgradeTextContent;
    }

    /**
     * setter of the upgradeDeepLink to the upgrade
     * @param upgradeDeepLink the deep link to the upgrade
     */
    protected void  setUpgradeDeepLink(String upgradeDeepLink)
    {
        this.upgradeDeepLink = upgradeDeepLink;
    }

    /**
     * setter of the upgradeHtmlLink to the upgrade
     * @param upgradeHtmlLink the web link to the upgrade
     */
    protected void  setUpgradeHtmlLink(String upgradeHtmlLink)
    {
        this.upgradeHtmlLink = upgradeHtmlLink;
    }

}
