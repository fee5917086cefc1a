/*
 * Seeds the Wonderland data manager singleton with a two-card campaign parsed by Gson. It then
 * finds the Wonderland module among the native modules created by the shared components React
 * package and asks it to remove one card by id. The campaign left in the singleton must hold only
 * the other card.
 */
package com.amazon.mShop.wonderland;

import static org.junit.Assert.assertEquals;

import com.amazon.mShop.wonderland.model.WonderlandCampaign;
import com.amazon.mShop.wonderland.model.WonderlandData;
import com.amazon.mobile.ssnap.components.MShopSsnapSharedComponentsReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A feature reports a card it can't show through the Wonderland bridge of the shared package, and
 * the menu's campaign drops it. Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class WDCSsnapModuleTest {

    @Test
    public void removeInvalidCardDropsItFromTheCampaign() {
        final Gson gson = new Gson();
        final WonderlandData kept = gson.fromJson("{\"cardId\":\"c1\",\"cardOrder\":\"1\"}", WonderlandData.class);
        final WonderlandData invalid = gson.fromJson("{\"cardId\":\"c2\",\"cardOrder\":\"2\"}", WonderlandData.class);
        // The campaign goes into the process-wide singleton, which the bridge module changes in
        // place.
        WonderlandDataManager.getInstance().setWonderlandCampaign(new WonderlandCampaign(Arrays.asList(kept, invalid)));

        WDCSsnapModule bridge = null;
        // Modules are matched by name; if none matches, bridge stays null and the
        // removeInvalidCard call throws NullPointerException.
        for (final NativeModule module : new MShopSsnapSharedComponentsReactPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            if (WDCSsnapModule.MODULE_NAME.equals(module.getName())) {
                bridge = (WDCSsnapModule) module;
            }
        }
        bridge.removeInvalidCard("c2");

        // List equality compares elements in order, so the campaign must hold exactly the "c1"
        // card and nothing else.
        assertEquals(Arrays.asList(kept), WonderlandDataManager.getInstance().getWonderlandCampaign().getCards());
    }
}
