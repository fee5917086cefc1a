/*
 * Builds listener executors that send ad callbacks to the listener given by the caller and, when
 * an AmazonOOAdListener is stored in Settings under "amazonooadlistener", also to that global
 * listener by way of a composite executor. Each single executor comes from the nested constructor
 * class. When its listener is an AmazonOOAdListener, its event, ad-received and special-URL
 * commands are replaced so callbacks reach that listener as AmazonOO types.
 */
package com.amazon.device.ads;

class AmazonOOAdListenerExecutorFactory extends AdListenerExecutorFactory {

    private final Settings settings;
    private final OOAdListenerExecutorConstructor ooAdListenerExecutorConstructor;

    public AmazonOOAdListenerExecutorFactory(final MobileAdsLoggerFactory loggerFactory, final Settings settings) {
        this(loggerFactory, settings, new OOAdListenerExecutorConstructor());
    }

    /**
     * Lets the caller supply how single executors are built, while the other constructor uses the
     * default.
     */
    public AmazonOOAdListenerExecutorFactory(final MobileAdsLoggerFactory loggerFactory, final Settings settings, final OOAdListenerExecutorConstructor ooAdListenerExecutorConstructor) {
        super(loggerFactory);
        this.settings = settings;
        this.ooAdListenerExecutorConstructor = ooAdListenerExecutorConstructor;
    }

    @Override
    public AdListenerExecutor createAdListenerExecutor(final AdListener adListener) {
        // Defaults to null, so without a registered global listener only the caller's executor is
        // returned.
        final AmazonOOAdListener amazonOOAdListener = settings.getObject("amazonooadlistener", null, AmazonOOAdListener.class);
        final AdListenerExecutor browserAdListenerExecutor = createIndividualAdListenerExecutor(adListener);
        final AdListenerExecutor ooAdListenerExecutor = createIndividualAdListenerExecutor(amazonOOAdListener);

        // The composite is built only when a global listener exists, and the caller's executor is
        // added before the global one.
        if (ooAdListenerExecutor != null) {
            // The composite gets a new logger factory, not the one given to this factory.
            final CompositeAdListenerExecutor compositeAdListenerExecutor = new CompositeAdListenerExecutor(new MobileAdsLoggerFactory());
            compositeAdListenerExecutor.addAdListenerExecutor(browserAdListenerExecutor);
            compositeAdListenerExecutor.addAdListenerExecutor(ooAdListenerExecutor);
            return compositeAdListenerExecutor;
        } else {
            return browserAdListenerExecutor;
        }
    }

    private AdListenerExecutor createIndividualAdListenerExecutor(final AdListener adListener) {
        if (adListener == null) {
            return null;
        }
        AdListenerExecutor adListenerExecutor = ooAdListenerExecutorConstructor.createAdListenerExecutor(adListener, getLoggerFactory());

        // Only AmazonOOAdListener instances get the translating commands, and this includes a
        // caller listener of that type; other listeners keep the base executor's behaviour.
        if (adListener instanceof AmazonOOAdListener) {
            // Each command casts the executor's listener back to AmazonOOAdListener, which holds
            // only because of the instanceof check above.
            createAdEventCommand(adListenerExecutor);
            createAdReceivedCommand(adListenerExecutor);
            createSpecialUrlClickedCommand(adListenerExecutor);
        }

        return adListenerExecutor;
    }

    private void createAdEventCommand(final AdListenerExecutor adListenerExecutor) {
        adListenerExecutor.setOnAdEventCommand(new AdListenerExecutor.OnAdEventCommand() {
            @Override
            public void onAdEvent(final AdEvent adEvent) {
                // The event is wrapped in an AmazonOOAdEvent, and the call is passed to the
                // executor's execute, which decides where it runs.
                Runnable onAdEventRunnable = new Runnable() {
                    @Override
                    public void run() {
                        ((AmazonOOAdListener)adListenerExecutor.getAdListener()).onAdEvent(new AmazonOOAdEvent(adEvent));
                    }
                };

                adListenerExecutor.execute(onAdEventRunnable);
            }
        });
    }

    private void createAdReceivedCommand(final AdListenerExecutor adListenerExecutor) {
        adListenerExecutor.setOnAdReceivedCommand(new AdListenerExecutor.OnAdReceivedCommand() {
            @Override
            public AdData.ActionCode onAdReceived(final Ad ad, final AdData adData) {
                // Runs directly rather than through execute, because the listener's action code
                // has to be returned to the caller.
                AmazonOOActionCode amazonOOActionCode = ((AmazonOOAdListener)adListenerExecutor.getAdListener()).onAdReceived(ad, new AmazonOOAdResponse(adData));
                // A null answer means display, so a listener returning null, like the default
                // listener, lets the ad show.
                return amazonOOActionCode == null? AdData.ActionCode.DISPLAY : amazonOOActionCode.getActionCode();
            }
        });
    }

    private void createSpecialUrlClickedCommand(final AdListenerExecutor adListenerExecutor) {
        adListenerExecutor.setOnSpecialUrlClickedCommand(new AdListenerExecutor.OnSpecialUrlClickedCommand() {
            @Override
            public void onSpecialUrlClicked(final Ad ad, final String url) {
                // Like the event command, the click is delivered through execute, with the ad and
                // URL captured unchanged.
                Runnable onSpecialUrlClickedRunnable = new Runnable() {
                    @Override
                    public void run() {
                        ((AmazonOOAdListener)adListenerExecutor.getAdListener()).onSpecialUrlClicked(ad, url);
                    }
                };

                adListenerExecutor.execute(onSpecialUrlClickedRunnable);
            }
        });
    }

    static class OOAdListenerExecutorConstructor {

        /**
         * A new base factory is made on each call, and it builds the plain executor for any
         * listener type.
         */
        public AdListenerExecutor createAdListenerExecutor(final AdListener adListener, final MobileAdsLoggerFactory loggerFactory) {
            return new AdListenerExecutorFactory(loggerFactory).createAdListenerExecutor(adListener, loggerFactory);
        }
    }
}
