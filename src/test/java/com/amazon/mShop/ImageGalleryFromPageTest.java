package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.mShop.details.ImageGalleryFragment;
import com.amazon.mShop.navigation.MainActivity;
import com.amazon.mobile.mash.MASHWebFragment;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * With the bottom tabs on, a product page's gallery call (the detail page plugin that config.xml registers, reached
 * through the page's plugin manager) pushes the full-screen image gallery on the tab's navigation stack and answers
 * OK. Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryFromPageTest {

    @Test
    public void aPagesGalleryCallShowsTheGallery() throws Exception {
        final PhoneAppHost host = new PhoneAppHost();
        final MainActivity main = (MainActivity) host.startWithBottomTabs();
        final List<PluginResult> results = new ArrayList<>();
        final CallbackContext callback = new CallbackContext("callback1", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        };

        ((MASHWebFragment) main.getFragment()).getWebView().getCordovaWebView().getPluginManager()
                .getPlugin("MASHMShopDetailPagePlugin").execute("ShowImageGallery",
                        "{\"startIndex\":1,\"title\":\"A lamp\",\"imageUrls\":[\"http://localhost/1.jpg\",\"http://localhost/2.jpg\"]}",
                        callback);
        host.follow();

        assertEquals(PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
        assertTrue(String.valueOf(main.getFragment()), main.getFragment() instanceof ImageGalleryFragment);
    }
}
