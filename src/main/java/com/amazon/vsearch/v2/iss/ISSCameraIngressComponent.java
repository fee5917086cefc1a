package com.amazon.vsearch.v2.iss;

/**
 * Model for a single Intelligent Search Service camera ingress entry
 */
public class ISSCameraIngressComponent {
    /** Title displayed on the ingress */
    private String issIngressTitle;
    /** image displayed in ISS Service's View */
    private int issIngressDrawable;
    /** Deeplink key of the mode opened when the ingress is tapped */
    private String issIngressDeeplinkKey;

    /**
     * Constructor for ISSCameraIngressComponent
     *
     * @param issIngressDrawable image displayed in ISS Service's View
     * @param issIngressTitle title displayed on the ingress
     * @param issIngressDeeplinkKey deeplink key of the mode opened when the ingress is tapped
     */
    public ISSCameraIngressComponent(int issIngressDrawable, String issIngressTitle, String issIngressDeeplinkKey) {
        // No argument is checked. A null title makes the adapter skip binding that item, and the
        // deeplink key is compared against "stylesnap" and "product_search".
        this.issIngressDrawable = issIngressDrawable;
        this.issIngressTitle = issIngressTitle;
        this.issIngressDeeplinkKey = issIngressDeeplinkKey;
    }

    public String getIssIngressTitle() {
        return issIngressTitle;
    }

    public void setIssIngressTitle(String issIngressTitle) {
        this.issIngressTitle = issIngressTitle;
    }

    public int getIssIngressDrawable() {
        return issIngressDrawable;
    }

    public void setIssIngressDrawable(int issIngressDrawable) {
        this.issIngressDrawable = issIngressDrawable;
    }

    /**
     * This value is sent as the "modes" deep-link parameter when the ingress is tapped, so it must
     * be a mode key that the entry activity understands.
     */
    public String getIssIngressDeeplinkKey() {
        return issIngressDeeplinkKey;
    }

    public void setIssIngressDeeplinkKey(String issIngressDeeplinkKey) {
        this.issIngressDeeplinkKey = issIngressDeeplinkKey;
    }
}
