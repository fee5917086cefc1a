/*
 * Runs under TabletAppRunner on a large landscape screen, starts the app through
 * PhoneAppHost.startFromLauncher and opens the referrals debug screen through PaidReferralsUtil.
 * Each click or link records an activity start on the shadow application; startNext takes the next
 * recorded intent and builds that activity so its launch URL or views can be checked. Each
 * startNext consumes one recorded start, so the assertions must follow the clicks one for one. The
 * second test turns on the debug screen's weblab override before starting the interstitial
 * activity, which finishes and starts a modal web page.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import com.amazon.mShop.PhoneAppHost;
import com.amazon.mShop.paidreferrals.R;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.publicurl.PublicURLActivity;
import com.amazon.windowshop.util.PaidReferralsUtil;
import com.amazon.windowshop.web.ModalWebActivity;
import com.amazon.windowshop.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Refer a friend in the tablet app, from its debug screen: the godchild button opens the landing page
 * with the typed query, the godparent button the godparent's (as a public invite-friends link does,
 * with the link's query), and the contact selector asks for contacts access before it lists contacts.
 * The marketing interstitial screen, with the debug screen's weblab override on, shows the
 * interstitial page and closes.
 */
@RunWith(TabletAppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class ReferAFriendTest {

    /**
     * Must follow something that started an activity; with nothing recorded, next is null and the
     * call fails.
     */
    private static Activity startNext() throws ClassNotFoundException {
        final Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void theDebugScreenOpensTheLandingPageAndTheContactSelector() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        new PhoneAppHost().startFromLauncher();
        PaidReferralsUtil.startDebugActivity(app);
        // Starting only records the intent, so the debug activity is built from it in the next
        // step.
        final Intent debugIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ReferralsDebugActivity.class.getName(), debugIntent.getComponent().getClassName());
        final Activity debug = Robolectric.buildActivity(ReferralsDebugActivity.class, debugIntent).setup().get();

        ((EditText) debug.findViewById(R.id.godchildquery)).setText("code=ABC");
        // The text typed into the godchild field is appended as the query of the landing page.
        debug.findViewById(R.id.godchildbutton).performClick();
        final ReferralsGodchildWebActivity landing = (ReferralsGodchildWebActivity) startNext();
        assertEquals("http://localhost/gp/referrals/godchild?code=ABC", landing.getLaunchUrl());
        // Nothing typed for the godparent, so its landing page URL has no query.
        debug.findViewById(R.id.godparentbutton).performClick();
        assertEquals("http://localhost/gp/referrals/godparent", ((ReferralsGodparentWebActivity) startNext()).getLaunchUrl());
        // A public invite-friends link opens the godparent's landing page with the link's query.
        final Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.amazon.mobile.shopping://www.amazon.com/paidreferrals/invite-friends?code=ABC"));
        // Setting the class lets Robolectric build PublicURLActivity directly for the deep link.
        link.setClass(app, PublicURLActivity.class);
        // PublicURLActivity passes the link on and finishes.
        assertTrue(Robolectric.buildActivity(PublicURLActivity.class, link).setup().get().isFinishing());
        assertEquals("http://localhost/gp/referrals/godparent?code=ABC",
                ((ReferralsGodparentWebActivity) startNext()).getLaunchUrl());

        debug.findViewById(R.id.contactselectorbutton).performClick();
        final Activity selector = startNext();
        assertTrue(selector instanceof ContactSelectorActivity);
        // The allow-access view showing means the selector waits for contacts access rather than
        // listing contacts.
        assertTrue(selector.findViewById(R.id.contact_interstitial_allow_access).isShown());
    }

    @Test
    public void theInterstitialScreenShowsTheInterstitialPage() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        new PhoneAppHost().startFromLauncher();
        PaidReferralsUtil.startDebugActivity(app);
        ((CheckBox) startNext().findViewById(R.id.override_weblabs_check)).setChecked(true);

        // Built only after the override checkbox is on.
        final Activity interstitial = Robolectric.buildActivity(ReferralsMarketingInterstitialWebActivity.class,
                new Intent(app, ReferralsMarketingInterstitialWebActivity.class)).setup().get();
        // The interstitial activity finishes at once and leaves the page to a ModalWebActivity.
        assertTrue(interstitial.isFinishing());
        final Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ModalWebActivity.class.getName(), page.getComponent().getClassName());
        // The page URL travels as an extra under the key WebActivity.getIntentKeyUrl gives.
        assertEquals("http://localhost/gp/referrals/interstitial", page.getStringExtra(WebActivity.getIntentKeyUrl()));
    }
}
