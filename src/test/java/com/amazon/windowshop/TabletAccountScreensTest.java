/*
 * Starts the tablet's account, orders, purchase, deal, sign-in, crash and debug screens with
 * TabletScreensTest.start, then checks the screen each opens or the alert it shows. Tests that
 * need a failed shop call first refuse service calls. Because answers and starts come from worker
 * threads, the tests poll with waitForDialog or waitForStart, which idle the main looper every 20
 * ms for up to ten seconds. Two shadows change Robolectric for a single test:
 * SigningPackageManager compares signatures by package, and DeviceSpinner leaves a spinner's
 * selection to layout. debugBuild toggles the debuggable flag on shared application info, so each
 * test that sets it clears it again in a finally block.
 */
package com.amazon.windowshop;

import static com.amazon.windowshop.TabletScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.TextView;

import com.amazon.identity.auth.device.AuthPortalSignInActivity;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.account.MAPLoginActivity;
import com.amazon.windowshop.account.SSOSplashScreenActivity;
import com.amazon.windowshop.android.debug.RetailSearchDebugActivity;
import com.amazon.windowshop.android.debug.WSDebugLoadTestUrlActivity;
import com.amazon.windowshop.android.debug.WSDebugSettingsActivity;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.crash.CrashTestDummyActivity;
import com.amazon.windowshop.deals.RedeemDealActivity;
import com.amazon.windowshop.opl.WSPurchaseActivity;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.web.AppWebActivity;
import com.amazon.windowshop.youraccount.YourAccountActivity;
import com.amazon.windowshop.youraccount.YourOrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The tablet's account, purchase, sign-in and debug screens, started by their intents in the tablet app: what each
 * shows, and where it goes on. The shop service is this machine's closed port, so its calls fail.
 */
@RunWith(TabletAppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class TabletAccountScreensTest {

    @Test
    public void yourAccountOpensYourOrdersWhichTellOfAFailedLoad() throws Exception {
        // Calls are refused before the screen starts, so its first load already fails.
        TabletServicesTest.refuseServiceCalls();
        final YourAccountActivity account = start(YourAccountActivity.class, new Intent());
        assertTrue(account.findViewById(R.id.action_bar_custom).isShown());
        account.findViewById(R.id.ya_yourorders_btn).performClick();
        // The click only records the intent. The orders screen is started from that intent
        // explicitly below.
        final Intent ordersIntent = shadowOf(account).getNextStartedActivity();
        assertEquals(YourOrdersActivity.class.getName(), ordersIntent.getComponent().getClassName());

        final YourOrdersActivity orders = start(YourOrdersActivity.class, ordersIntent);
        // The failed orders load brings up the connection-lost alert, which is found by polling
        // because the failure arrives from a worker thread.
        assertEquals(orders.getString(R.string.connection_lost_title), shadowOf(waitForDialog()).getTitle().toString());
    }

    @Test
    public void aBuyNowThatTheServiceCantStartTellsOfItsFailure() throws Exception {
        TabletServicesTest.refuseServiceCalls();
        final WSPurchaseActivity purchase = start(WSPurchaseActivity.class, new Intent().putExtra("asin", "B00TEST123"));
        assertEquals(purchase.getString(R.string.error_network_no_connection_message),
                shadowOf(waitForDialog()).getMessage().toString());
    }

    @Test
    public void aDealThatCantBeRedeemedSaysSoAndGoesToTheCart() throws Exception {
        TabletServicesTest.refuseServiceCalls();
        final RedeemDealActivity deal = start(RedeemDealActivity.class,
                new Intent().putExtra("asin", "B00TEST123").putExtra("dealId", "D1"));
        final AlertDialog failed = waitForDialog();
        assertEquals(deal.getString(R.string.cart_problem_adding), shadowOf(failed).getTitle().toString());
        // Clicking the alert's positive button only posts the reaction. Idling the main looper
        // runs it before the started activity and the result are read.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CartActivity.class.getName(), shadowOf(deal).getNextStartedActivity().getComponent().getClassName());
        // The deal screen ends cancelled and goes to the cart. Its result intent carries the
        // failed-redeem extra so the caller can tell why.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(deal).getResultCode());
        assertTrue(shadowOf(deal).getResultIntent().hasExtra("com.amazon.shop.deal.redeem.failed"));
        assertTrue(deal.isFinishing());
    }

    @Test
    public void aGuestsMapLoginOpensTheAccountManagersSignIn() throws Exception {
        final MAPLoginActivity login = start(MAPLoginActivity.class, new Intent());
        // The sign-in is started from a worker thread, so it is polled for. waitForStart returns
        // null if nothing starts within ten seconds, and the next line would then throw.
        final Intent signIn = waitForStart(login);
        // The started intent wraps the real sign-in intent in this extra. Both intents must
        // resolve in the tablet manifest, as the two resolveActivity checks require.
        final Intent inner = signIn.getParcelableExtra(
                "com.amazon.identity.auth.device.framework.ServiceUtilityContext$ActivityInvocationHelper.EXTRA_INNER_ACTIVITY_INTENT");
        assertEquals(AuthPortalSignInActivity.class.getName(), inner.getComponent().getClassName());
        assertNotNull(login.getPackageManager().resolveActivity(signIn, 0));
        assertNotNull(login.getPackageManager().resolveActivity(inner, 0));
    }

    @Test
    public void theSsoWelcomeOffersAnotherAccountAndInTheEuLinksItsNoticesPages() throws Exception {
        final SSOSplashScreenActivity welcome = start(SSOSplashScreenActivity.class, new Intent());
        assertTrue(welcome.findViewById(R.id.sso_continue).isShown());
        assertEquals(View.GONE, welcome.findViewById(R.id.sso_signing_in_notice).getVisibility());
        welcome.findViewById(R.id.sso_use_different_account).performClick();
        // Choosing another account finishes the welcome and starts some other screen. Only the
        // fact that a screen starts is checked.
        assertTrue(welcome.isFinishing());
        assertNotNull(waitForStart(welcome));

        // in an EU marketplace the welcome shows its notice, whose links open their pages in a modal web view
        final AppLocale locale = WindowshopLocale.getCurrent();
        // The current locale is global state. It is switched to DE_DE only inside the try and
        // restored in finally, so later tests see the original locale.
        WindowshopLocale.setCurrent(AppLocale.DE_DE);
        try {
            final SSOSplashScreenActivity euWelcome = start(SSOSplashScreenActivity.class, new Intent());
            final TextView notice = euWelcome.findViewById(R.id.sso_signing_in_notice);
            assertTrue(notice.isShown());
            final ClickableSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class);
            // The EU notice carries three links. Only the first is clicked below, and it must open
            // the auth portal domain in a modal web view.
            assertEquals(3, links.length);
            // Drops intents started earlier, so the next intent read is the one the link starts.
            shadowOf(euWelcome).clearNextStartedActivities();
            links[0].onClick(notice);
            final Intent page = shadowOf(euWelcome).getNextStartedActivity();
            assertEquals(ModalWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(euWelcome.getString(R.string.config_auth_portal_domain),
                    page.getStringExtra(AppWebActivity.getIntentKeyUrl()));
        } finally {
            WindowshopLocale.setCurrent(locale);
        }
    }

    /** The crash screen crashes the app only for a caller signed as the app is; another caller is told so. */
    @Test
    @Config(shadows = TabletAccountScreensTest.SigningPackageManager.class)
    public void theCrashScreenCrashesOnlyForACallerWithTheAppsSignature() {
        // The app's package gets one signature and the caller's package another. Each uid is then
        // mapped to its package name, so SigningPackageManager can compare the two by package.
        final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        final String app = RuntimeEnvironment.getApplication().getPackageName();
        packages.getInternalMutablePackageInfo(app).signatures = new Signature[] {new Signature("0a0b")};
        packages.setNameForUid(Process.myUid(), app);
        final PackageInfo caller = new PackageInfo();
        caller.packageName = "com.example.caller";
        caller.applicationInfo = new ApplicationInfo();
        caller.applicationInfo.packageName = caller.packageName;
        caller.signatures = new Signature[] {new Signature("0c0d")};
        packages.installPackage(caller);
        // 10999 is the uid this test gives the caller package. It is mapped to that package here
        // and made the calling uid below.
        packages.setNameForUid(10999, caller.packageName);

        ShadowBinder.setCallingUid(10999);
        // For a caller signed differently, the screen finishes at once and toasts a message
        // starting "Signature match failed".
        assertTrue(start(CrashTestDummyActivity.class, new Intent()).isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Signature match failed"));

        ShadowBinder.setCallingUid(Process.myUid());
        // With the calling uid back to the app's own, the signature check passes and the screen's
        // crash surfaces from start as a NullPointerException.
        assertThrows(NullPointerException.class, () -> start(CrashTestDummyActivity.class, new Intent()));
    }

    @Test
    public void debugScreensCloseInAReleaseBuildAndTheTestUrlScreenOpensItsUrlInADebugBuild() {
        // The app starts as a release build, and both debug screens finish at once.
        assertTrue(start(RetailSearchDebugActivity.class, new Intent()).isFinishing());
        assertTrue(start(WSDebugLoadTestUrlActivity.class, new Intent()).isFinishing());

        debugBuild(true);
        try {
            final WSDebugLoadTestUrlActivity testUrl = start(WSDebugLoadTestUrlActivity.class, new Intent());
            ((EditText) testUrl.findViewById(R.id.test_url_edit_text)).setText(" https://www.amazon.com/gp/aw/d/B00TEST123 ");
            // The URL was typed with a leading and a trailing space. The started page receives it
            // trimmed.
            testUrl.findViewById(R.id.load_test_url_button).performClick();
            final Intent page = shadowOf(testUrl).getNextStartedActivity();
            assertEquals(AppWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://www.amazon.com/gp/aw/d/B00TEST123", page.getStringExtra(AppWebActivity.getIntentKeyUrl()));
            // In a debug build the retail search debug screen stays open instead of finishing.
            assertFalse(start(RetailSearchDebugActivity.class, new Intent()).isFinishing());
        } finally {
            debugBuild(false);
        }
    }

    /** The debug settings, with the locale spinner's first selection heard at its layout, as on a device. */
    @Test
    @Config(shadows = TabletAccountScreensTest.DeviceSpinner.class)
    public void theDebugSettingsShowTheCurrentLocalesServiceUrls() {
        // The flag is set before the screen starts, because a debug screen started in a release
        // build finishes at once.
        debugBuild(true);
        try {
            final WSDebugSettingsActivity settings = start(WSDebugSettingsActivity.class, new Intent());
            // The label must show the configured secure service URL for the current locale. It is
            // filled in once the locale spinner's first selection is heard at layout.
            assertEquals(settings.getString(R.string.config_serviceSecureURL),
                    ((TextView) settings.findViewById(R.id.default_service_secure_url_label)).getText().toString());
            assertFalse(settings.isFinishing());
        } finally {
            debugBuild(false);
        }
    }

    /** Makes the app a debug build, or a release build again: AppUtils reads the flag of the platform's app. */
    private static void debugBuild(final boolean debuggable) {
        // The flag is changed in place on this ApplicationInfo, so it outlasts the call and stays
        // set for later code until debugBuild(false) clears it.
        final ApplicationInfo app = AndroidPlatform.getInstance().getApplicationContext().getApplicationInfo();
        // OR-ing FLAG_DEBUGGABLE sets just that bit. AND-ing with its complement clears just that
        // bit. All other flags are kept either way.
        app.flags = debuggable ? app.flags | ApplicationInfo.FLAG_DEBUGGABLE : app.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** The next screen that the activity starts from its worker thread. */
    public static Intent waitForStart(final Activity activity) throws InterruptedException {
        // The deadline is ten seconds. Each pass sleeps 20 ms, then idles the main looper so work
        // posted from the worker thread runs.
        final long end = System.currentTimeMillis() + 10000;
        Intent started;
        // getNextStartedActivity consumes the intent it returns, so the loop stops at the first
        // start and later calls see the one after it.
        while ((started = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This is null when nothing started before the deadline, and callers that read the intent
        // then fail with a NullPointerException.
        return started;
    }

    /** The alert that a failed service call brings up (the call answers from its worker thread). */
    private static AlertDialog waitForDialog() throws InterruptedException {
        final long end = System.currentTimeMillis() + 10000;
        // Polls until the latest dialog is an AlertDialog. At the deadline, a null result is
        // returned as null, and a dialog of another kind makes the cast throw ClassCastException.
        while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Two uids' signatures compared as the platform does, by their packages (Robolectric matches every pair). */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class SigningPackageManager extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected int checkSignatures(final int uid1, final int uid2) {
            // Resolves each uid to the package name the test gave it with setNameForUid, then
            // hands both names to the name-based overload. The signatures installed for those
            // packages decide the result.
            return checkSignatures(getNameForUid(uid1), getNameForUid(uid2));
        }
    }

    /** A spinner as on a device: setSelection only records the position; the listener hears of it at the next layout. */
    @Implements(AbsSpinner.class)
    public static class DeviceSpinner extends ShadowAbsSpinner {
        /**
         * The real spinner this shadow stands for, which Robolectric injects.
         */
        @RealObject
        private AbsSpinner mSpinner;

        @Implementation
        @Override
        protected void setSelection(final int position) {
            // The reflector's @Direct call runs AbsSpinner's own setSelection instead of this
            // shadow's. That avoids calling back into this override and keeps the framework's
            // deferral of the listener to layout.
            reflector(SpinnerReflector.class, mSpinner).setSelection(position);
        }
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}
