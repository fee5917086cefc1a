package com.amazon.mobile.p13n.mission;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The mission web view loads a mission page that its delegate allows, through the delegate, into the web view itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MissionWebViewTest {

    @Test
    public void anAllowedMissionPageLoadsThroughTheDelegate() {
        final String url = "https://www.amazon.com/gp/p13n-mobile/mission";
        final MissionWebView view = new MissionWebView(RuntimeEnvironment.getApplication(),
                new P13NMissionButtonRoutingRuleHandler().getDelegate());

        view.loadUrl(url);

        assertEquals(url, view.getUrl());
    }
}
