package com.amazon.mShop.paidreferrals.contactselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.amazon.mShop.PhoneAppHost;
import com.amazon.mShop.paidreferrals.R;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.mash.urlrules.ReferralHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Refer a friend in the tablet app: the page's invite link opens the contact selector, which asks for
 * contacts access first; the feature stays off (links not taken over) until its weblab or the debug
 * screen's override turns it on.
 */
@RunWith(TabletAppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class ReferAFriendTest {

    private static boolean follow(final String url) {
        final Application app = RuntimeEnvironment.getApplication();
        return new ReferralHandler().handle(
                new NavigationRequest(Uri.parse(url), NavigationType.USER_NAV, 0L, app));
    }

    @Test
    public void theInviteLinkOpensTheContactSelector() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        new PhoneAppHost().startFromLauncher();
        final String invite = "http://localhost/paidreferrals/contact-selector?reminder=false";
        assertFalse(follow(invite));

        final Activity debug = Robolectric.buildActivity(ReferralsDebugActivity.class).setup().get();
        ((CheckBox) debug.findViewById(R.id.override_weblabs_check)).setChecked(true);
        assertFalse(follow("http://localhost/paidreferrals/apply-code"));
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(follow(invite));
        final Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactSelectorActivity.class.getName(), next.getComponent().getClassName());
        final Activity selector = Robolectric.buildActivity(ContactSelectorActivity.class, next).setup().get();
        assertTrue(selector.findViewById(R.id.contact_interstitial_allow_access).isShown());
    }
}
