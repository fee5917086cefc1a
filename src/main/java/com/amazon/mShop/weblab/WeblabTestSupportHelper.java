/*
 * Connects a test-support harness to the weblab client. registerHandlers adds an action handler
 * that reads overridden treatments from the action result, locks each one in the shared
 * RedstoneWeblabController and writes them all into the experiment cookie of the shop URL.
 * getOverriddenWeblabs works the other way, merging the test-support overrides with the pairs
 * parsed from that same cookie. Providers are built only through the two create methods, one
 * reading from a handler result and one without it.
 */
package com.amazon.mShop.weblab;

import com.amazon.mshop.testsupport.weblab.WeblabTestSupportProvider;
import com.amazon.testsupport.core.TestSupportActionHandler;
import com.amazon.testsupport.core.TestSupportActionHandlerResult;
import com.amazon.testsupport.core.TestSupportCore;

import java.util.HashMap;
import java.util.Map;

public class WeblabTestSupportHelper {

    public void registerHandlers() {
        TestSupportCore.getInstance().addTestSupportActionHandler(
                new TestSupportActionHandler() {

                    // The action name is fetched once, when the handler is created, from a
                    // provider built without a result.
                    private String mActionName =
                            new WeblabTestSupportProvider().getActionName();

                    @Override
                    public String getActionName() {
                        return mActionName;
                    }

                    @Override
                    public void handle(TestSupportActionHandlerResult result) {
                        // completed() runs whether or not reading and locking throw; any exception
                        // still propagates after it.
                        try {
                            readWeblabsFromTestSupportAndLock(
                                    createWeblabTestSupportProvider(result));
                        } finally {
                            result.completed();
                        }
                    }
                });
    }

    WeblabTestSupportProvider createWeblabTestSupportProvider(
            TestSupportActionHandlerResult result) {
        return new WeblabTestSupportProvider(result);
    }

    WeblabTestSupportProvider createWeblabTestSupportProvider() {
        return new WeblabTestSupportProvider();
    }

    /**
     * Retrieves current overridden weblabs from test support and the weblab cookie.
     *
     * @return Map containing overridden weblabs. Key is weblab key and the value is the treatment.
     */
    public Map<String, String> getOverriddenWeblabs(WeblabDataProvider provider) {
        Map<String, String> overriddenWeblabs = new HashMap<String, String>();
        WeblabTestSupportProvider testSupportProvider =
                createWeblabTestSupportProvider();
        // Test-support overrides go in first.
        for (String weblabKey : testSupportProvider.getAllOverriddenWeblabNames()) {
            String treatment = testSupportProvider.getTreatment(weblabKey);
            overriddenWeblabs.put(weblabKey, treatment);
        }

        String weblabCookie =
                WeblabUtil.getWeblabCookie(provider.getMShopUrl());
        final Map<String, String> weblabMap = WeblabUtil.parseWeblabCookie(weblabCookie);

        // Cookie pairs are added after the test-support ones, so a key present in both ends with
        // the cookie's treatment. Example: test support gives X:T1 and the cookie holds X:C, so X
        // maps to C.
        for (Map.Entry<String, String> w : weblabMap.entrySet()) {
            overriddenWeblabs.put(w.getKey(), w.getValue());
        }

        return overriddenWeblabs;
    }

    /**
     * Retrieves the treatment of a weblab from test support.
     */
    public String getTreatmentForWeblab(String weblabKey) {
        return createWeblabTestSupportProvider().getTreatment(weblabKey);
    }

    /**
     * Sets the weblab experiment cookie for the requested map of weblab treatments.
     */
    /* default */void setWeblabExperimentCookie(Map<String, String> weblabs) {
        String cookieValue = WeblabUtil.createWeblabExperimentCookieValue(weblabs);
        WeblabDataProvider provider = RedstoneWeblabController.getInstance().getWeblabDataProvider();

        // When the controller has no provider or the provider has no URL, the weblabs stay locked
        // but no cookie is written.
        if (provider != null && provider.getMShopUrl() != null) {
            WeblabUtil.setWeblabCookie(provider.getMShopUrl(), cookieValue);
        }

    }

    /**
     * Reads the weblabs provided by test support and locks them in the client.
     */
    /* default */void readWeblabsFromTestSupportAndLock(
            WeblabTestSupportProvider weblabTestSupportProvider) {
        // Returning early matters: an empty map would become an empty cookie value and
        // setWeblabCookie would overwrite any existing experiment cookie with "experiment=".
        if (weblabTestSupportProvider.getAllOverriddenWeblabNames().isEmpty()) {
            return;
        }
        final HashMap<String, String> weblabs = new HashMap<>();
        RedstoneWeblabController rwc = RedstoneWeblabController.getInstance();
        for (String weblab : weblabTestSupportProvider.getAllOverriddenWeblabNames()) {
            String treatment = weblabTestSupportProvider.getTreatment(weblab);
            weblabs.put(weblab, treatment);
            // Each override is locked as it is collected. The cookie is then written once with all
            // pairs, replacing the previous experiment value.
            rwc.lock(weblab, treatment);
        }
        setWeblabExperimentCookie(weblabs);
    }

}
