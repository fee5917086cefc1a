/*
 * Fallback AmazonOOAdListener whose callbacks only write debug log lines. Calling
 * registerGlobalListener stores it in Settings under the key that the executor factory reads, so
 * it then gets callbacks alongside each ad's own listener.
 */
package com.amazon.device.ads;

public class AmazonOODefaultAdListener extends DefaultAdListener implements AmazonOOAdListener {

    private static final String LOGTAG = AmazonOODefaultAdListener.class.getSimpleName();

    private final Settings settings;

    public AmazonOODefaultAdListener() {
        this(new MobileAdsLoggerFactory(), Settings.getInstance());
    }

    AmazonOODefaultAdListener(final MobileAdsLoggerFactory factory, final Settings settings) {
        super(factory, LOGTAG);
        this.settings = settings;
    }

    public void registerGlobalListener() {
        // Uses the same "amazonooadlistener" key that AmazonOOAdListenerExecutorFactory reads from
        // Settings.
        settings.putTransientObject("amazonooadlistener", this);
    }

    @Override
    public void onSpecialUrlClicked(final Ad ad, final String url) {
        getLogger().d("Default ad listener called - Special URL Clicked.");
    }

    @Override
    public AmazonOOActionCode onAdReceived(final Ad ad, final AmazonOOAdResponse amazonOOAdResponse) {
        getLogger().d("Default ad listener called - Ad Received.");
        // Null is turned into the display action by the executor factory's ad-received command.
        return null;
    }

    @Override
    public void onAdEvent(final AmazonOOAdEvent adEvent) {
        getLogger().d("Default ad listener called - Ad Event");
    }
}
