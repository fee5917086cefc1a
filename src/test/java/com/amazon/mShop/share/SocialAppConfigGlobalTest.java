/*
 * Builds the global social-app configuration and checks its map against fixed expectations: the
 * entry count, two entries' ref tags and one priority, the fallback ref tag and priority, and that
 * the timeline builder returns null.
 */
package com.amazon.mShop.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * The share ranking outside China: each known app's package gets its ref tag and priority, and no
 * WeChat timeline entry is built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialAppConfigGlobalTest {

    @Test
    public void knownAppsGetTheirRefTagAndPriorityAndThereIsNoTimeline() {
        final SocialAppConfigGlobal global = new SocialAppConfigGlobal();
        final Map<String, AbstractSocialAppConfig> config = global.getConfig();

        // Twelve entries are expected, so adding an app to the global map or removing one must
        // change this count.
        assertEquals(12, config.size());
        assertEquals("wa", config.get("com.whatsapp").getRefTag());
        assertEquals(60, config.get("com.whatsapp").getPriority());
        assertEquals("cp", config.get("com.amazon.mShop.android.share.copy").getRefTag());
        assertEquals("u", global.getDefaultRefTag());
        assertEquals(100, global.getDefaultPriority());
        // An empty ResolveInfo and the test application are passed in; the assertion expects null
        // for them.
        assertNull(global.buildWechatTimelineInfo(RuntimeEnvironment.getApplication(), new ResolveInfo()));
    }
}
