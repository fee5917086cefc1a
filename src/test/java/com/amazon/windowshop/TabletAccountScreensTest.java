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
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.identity.auth.device.AuthPortalSignInActivity;
import com.amazon.mShop.android.opl.GiftCardPromoCodeView;
import com.amazon.mShop.android.opl.GiftOptionsView;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderFullSummaries;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderPeriod;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.rio.j2me.client.services.mShop.BuyAsinResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetAccountOrderFullSummaryResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GiftOption;
import com.amazon.rio.j2me.client.services.mShop.GiftOptionItem;
import com.amazon.rio.j2me.client.services.mShop.GiftOptionSummary;
import com.amazon.rio.j2me.client.services.mShop.Item;
import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.rio.j2me.client.services.mShop.OrderSummary;
import com.amazon.rio.j2me.client.services.mShop.PaymentPlan;
import com.amazon.rio.j2me.client.services.mShop.PurchaseOrderResponse;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;
import com.amazon.rio.j2me.client.services.mShop.Subtotal;
import com.amazon.rio.j2me.client.services.mShop.SubtotalSection;
import com.amazon.windowshop.account.MAPLoginActivity;
import com.amazon.windowshop.account.SSOSplashScreenActivity;
import com.amazon.windowshop.android.debug.RetailSearchDebugActivity;
import com.amazon.windowshop.android.debug.WSDebugLoadTestUrlActivity;
import com.amazon.windowshop.android.debug.WSDebugSettingsActivity;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.crash.CrashTestDummyActivity;
import com.amazon.windowshop.deals.RedeemDealActivity;
import com.amazon.windowshop.opl.WSPurchaseActivity;
import com.amazon.windowshop.ui.ViewWrapper;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.web.AppWebActivity;
import com.amazon.windowshop.youraccount.YourAccountActivity;
import com.amazon.windowshop.youraccount.YourOrdersActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BiConsumer;

import org.junit.After;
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
 * shows, and where it goes on. The shop service is this machine's closed port, so its calls fail, unless a test answers
 * them in the app's platform.
 */
@RunWith(TabletAppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class TabletAccountScreensTest {

    @Test
    public void yourAccountOpensYourOrdersWhichTellOfAFailedLoad() throws Exception {
        TabletServicesTest.refuseServiceCalls();
        final YourAccountActivity account = start(YourAccountActivity.class, new Intent());
        assertTrue(account.findViewById(R.id.action_bar_custom).isShown());
        account.findViewById(R.id.ya_yourorders_btn).performClick();
        final Intent ordersIntent = shadowOf(account).getNextStartedActivity();
        assertEquals(YourOrdersActivity.class.getName(), ordersIntent.getComponent().getClassName());

        final YourOrdersActivity orders = start(YourOrdersActivity.class, ordersIntent);
        assertEquals(orders.getString(R.string.connection_lost_title), shadowOf(waitForDialog()).getTitle().toString());
    }

    @Test
    public void aBuyNowThatTheServiceCantStartTellsOfItsFailure() throws Exception {
        TabletServicesTest.refuseServiceCalls();
        final WSPurchaseActivity purchase = start(WSPurchaseActivity.class, new Intent().putExtra("asin", "B00TEST123"));
        assertEquals(purchase.getString(R.string.error_network_no_connection_message),
                shadowOf(waitForDialog()).getMessage().toString());
    }

    /** A buy now's purchase, as the service answers it: one item shipped to one address, paid by card. */
    private static PurchaseOrderResponse purchaseOfOneItem() {
        final PurchaseOrderResponse purchase = new PurchaseOrderResponse();
        final Address home = new Address();
        home.addressId = "A1";
        home.name = "Ann Lee";
        home.address1 = "1 Main St";
        home.city = "Seattle";
        purchase.shippingAddress = home;
        purchase.address = new ArrayList<>(Arrays.asList(home));
        purchase.paymentPlan = new PaymentPlan();
        purchase.paymentPlan.desc = "Visa ending in 1111";
        final Item item = new Item();
        item.title = "Desk lamp";
        item.price = "$19.99";
        item.quantity = 1;
        item.lineItemId = "L1";
        final ShippingSpeed standard = new ShippingSpeed();
        standard.shipSpeedText = "Standard Shipping";
        standard.selected = 1;
        final Order order = new Order();
        order.orderId = "O1";
        order.item = new ArrayList<>(Arrays.asList(item));
        order.shippingSpeed = new ArrayList<>(Arrays.asList(standard));
        order.shippingOption = new ArrayList<>();
        purchase.order = new ArrayList<>(Arrays.asList(order));
        // the item can carry a gift message; no wrap is offered for it
        final GiftOption noWrap = new GiftOption();
        noWrap.giftOptionKey = "none";
        final GiftOptionItem gift = new GiftOptionItem();
        gift.lineItemId = "L1";
        gift.giftOption = new ArrayList<>(Arrays.asList(noWrap));
        final GiftOptionSummary gifts = new GiftOptionSummary();
        gifts.orderId = "O1";
        gifts.printPrice = true;
        gifts.giftOptionItem = new ArrayList<>(Arrays.asList(gift));
        purchase.giftOptionSummary = new ArrayList<>(Arrays.asList(gifts));
        purchase.orderSummary = new OrderSummary();
        purchase.orderSummary.subtotalSection = new ArrayList<>();
        for (final String[] line : new String[][] {{"Items:", "$19.99"}, {"Order total:", "$21.99"}}) {
            final Subtotal subtotal = new Subtotal();
            subtotal.name = line[0];
            subtotal.amount = line[1];
            final SubtotalSection section = new SubtotalSection();
            section.subtotal = new ArrayList<>(Arrays.asList(subtotal));
            purchase.orderSummary.subtotalSection.add(section);
        }
        return purchase;
    }

    /** The app's platform while a test answers its service calls; put back after the test. */
    private Platform mAppPlatform;

    @After
    public void restorePlatform() {
        if (mAppPlatform != null) {
            Platform.Factory.setInstance(mAppPlatform);
        }
    }

    /**
     * Answers each call of the service method in the app's platform, as the service does, on the main thread: the
     * reply gets the call's listener and the call. Other calls stay unanswered.
     */
    private void answer(final String serviceMethod, final BiConsumer<Object, ServiceCall> reply) {
        mAppPlatform = Platform.Factory.getInstance();
        final MShopService service = (MShopService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MShopService.class}, (proxy, method, args) -> {
                    final ServiceCall call = (ServiceCall) Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class<?>[] {ServiceCall.class}, (c, m, a) -> null);
                    if (method.getName().equals(serviceMethod)) {
                        new Handler(Looper.getMainLooper()).post(() -> reply.accept(args[args.length - 1], call));
                    }
                    return call;
                });
        Platform.Factory.setInstance((Platform) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Platform.class}, (proxy, method, args) -> method.getName().equals("getMShopService")
                        ? service : method.invoke(mAppPlatform, args)));
    }

    @Test
    public void aBuyNowReviewsTheOrderAndOpensTheGiftCardAndGiftOptionsForms() {
        final PurchaseOrderResponse purchase = purchaseOfOneItem();
        answer("buyAsin", (listener, call) -> ((BuyAsinResponseListener) listener).completed(purchase, call));
        final WSPurchaseActivity checkout = start(WSPurchaseActivity.class, new Intent().putExtra("asin", "B00TEST123"));
        shadowOf(Looper.getMainLooper()).idle();
        final ViewGroup summary = checkout.findViewById(R.id.opl_order_summary_table);
        assertEquals(3, summary.getChildCount()); // the two sections' lines and the line between them
        assertEquals("$21.99", ((TextView) summary.getChildAt(2).findViewById(R.id.order_summary_row_amount)).getText().toString());

        final ViewGroup item = (ViewGroup) ((ViewGroup) checkout.findViewById(R.id.opl_shipment_items_list)).getChildAt(0);
        item.findViewById(R.id.opl_picker_text).performClick();
        assertTrue(shownForm(checkout) instanceof GiftOptionsView);
        assertTrue(checkout.findViewById(R.id.opl_gift_message).isShown());

        checkout.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) checkout.findViewById(R.id.opl_gift_card_promo_code_group)).findViewById(R.id.opl_picker_change_button)
                .performClick();
        assertTrue(shownForm(checkout) instanceof GiftCardPromoCodeView);
        final EditText code = checkout.findViewById(R.id.opl_promo_code);
        code.setText("GIFT-1234");
        assertEquals("GIFT-1234", code.getText().toString());
    }

    @Test
    public void yourOrdersPeriodButtonListsTheServicesPeriods() {
        final AccountOrderFullSummaries orders = new AccountOrderFullSummaries();
        orders.accountOrderPeriod = new ArrayList<>();
        for (final String[] period : new String[][] {{"last30", "Last 30 days"}, {"year-2013", "2013"}}) {
            final AccountOrderPeriod shown = new AccountOrderPeriod();
            shown.periodKey = period[0];
            shown.period = period[1];
            orders.accountOrderPeriod.add(shown);
        }
        orders.accountOrderFullSummary = new ArrayList<>();
        answer("getAccountOrderFullSummary",
                (listener, call) -> ((GetAccountOrderFullSummaryResponseListener) listener).completed(orders, call));
        final YourOrdersActivity yourOrders = start(YourOrdersActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        final TextView periodButton = yourOrders.findViewById(R.id.ws_your_account_order_period);
        assertEquals("Last 30 days", periodButton.getText().toString());
        periodButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView periods = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, periods.getAdapter().getCount());
        assertEquals("2013", ((TextView) periods.getChildAt(1).findViewById(R.id.ws_your_account_period_selection_name))
                .getText().toString());
    }

    /** The form that the checkout shows on top, in its wrapper. */
    private static View shownForm(final WSPurchaseActivity checkout) {
        final ViewWrapper wrapper = (ViewWrapper) checkout.getViewAnimator().getCurrentView();
        return ((ViewGroup) wrapper.findViewById(R.id.central_view)).getChildAt(0);
    }

    @Test
    public void aDealThatCantBeRedeemedSaysSoAndGoesToTheCart() throws Exception {
        TabletServicesTest.refuseServiceCalls();
        final RedeemDealActivity deal = start(RedeemDealActivity.class,
                new Intent().putExtra("asin", "B00TEST123").putExtra("dealId", "D1"));
        final AlertDialog failed = waitForDialog();
        assertEquals(deal.getString(R.string.cart_problem_adding), shadowOf(failed).getTitle().toString());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CartActivity.class.getName(), shadowOf(deal).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(deal).getResultCode());
        assertTrue(shadowOf(deal).getResultIntent().hasExtra("com.amazon.shop.deal.redeem.failed"));
        assertTrue(deal.isFinishing());
    }

    @Test
    public void aGuestsMapLoginOpensTheAccountManagersSignIn() throws Exception {
        final MAPLoginActivity login = start(MAPLoginActivity.class, new Intent());
        final Intent signIn = waitForStart(login);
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
        assertTrue(welcome.isFinishing());
        assertNotNull(waitForStart(welcome));

        // in an EU marketplace the welcome shows its notice, whose links open their pages in a modal web view
        final AppLocale locale = WindowshopLocale.getCurrent();
        WindowshopLocale.setCurrent(AppLocale.DE_DE);
        try {
            final SSOSplashScreenActivity euWelcome = start(SSOSplashScreenActivity.class, new Intent());
            final TextView notice = euWelcome.findViewById(R.id.sso_signing_in_notice);
            assertTrue(notice.isShown());
            final ClickableSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class);
            assertEquals(3, links.length);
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
        packages.setNameForUid(10999, caller.packageName);

        ShadowBinder.setCallingUid(10999);
        assertTrue(start(CrashTestDummyActivity.class, new Intent()).isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Signature match failed"));

        ShadowBinder.setCallingUid(Process.myUid());
        assertThrows(NullPointerException.class, () -> start(CrashTestDummyActivity.class, new Intent()));
    }

    @Test
    public void debugScreensCloseInAReleaseBuildAndTheTestUrlScreenOpensItsUrlInADebugBuild() {
        assertTrue(start(RetailSearchDebugActivity.class, new Intent()).isFinishing());
        assertTrue(start(WSDebugLoadTestUrlActivity.class, new Intent()).isFinishing());

        debugBuild(true);
        try {
            final WSDebugLoadTestUrlActivity testUrl = start(WSDebugLoadTestUrlActivity.class, new Intent());
            ((EditText) testUrl.findViewById(R.id.test_url_edit_text)).setText(" https://www.amazon.com/gp/aw/d/B00TEST123 ");
            testUrl.findViewById(R.id.load_test_url_button).performClick();
            final Intent page = shadowOf(testUrl).getNextStartedActivity();
            assertEquals(AppWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://www.amazon.com/gp/aw/d/B00TEST123", page.getStringExtra(AppWebActivity.getIntentKeyUrl()));
            assertFalse(start(RetailSearchDebugActivity.class, new Intent()).isFinishing());
        } finally {
            debugBuild(false);
        }
    }

    /** The debug settings, with the locale spinner's first selection heard at its layout, as on a device. */
    @Test
    @Config(shadows = TabletAccountScreensTest.DeviceSpinner.class)
    public void theDebugSettingsShowTheCurrentLocalesServiceUrls() {
        debugBuild(true);
        try {
            final WSDebugSettingsActivity settings = start(WSDebugSettingsActivity.class, new Intent());
            assertEquals(settings.getString(R.string.config_serviceSecureURL),
                    ((TextView) settings.findViewById(R.id.default_service_secure_url_label)).getText().toString());
            assertFalse(settings.isFinishing());
        } finally {
            debugBuild(false);
        }
    }

    /** Makes the app a debug build, or a release build again: AppUtils reads the flag of the platform's app. */
    private static void debugBuild(final boolean debuggable) {
        final ApplicationInfo app = AndroidPlatform.getInstance().getApplicationContext().getApplicationInfo();
        app.flags = debuggable ? app.flags | ApplicationInfo.FLAG_DEBUGGABLE : app.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** The next screen that the activity starts from its worker thread. */
    private static Intent waitForStart(final Activity activity) throws InterruptedException {
        final long end = System.currentTimeMillis() + 10000;
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return started;
    }

    /** The alert that a failed service call brings up (the call answers from its worker thread). */
    private static AlertDialog waitForDialog() throws InterruptedException {
        final long end = System.currentTimeMillis() + 10000;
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
            return checkSignatures(getNameForUid(uid1), getNameForUid(uid2));
        }
    }

    /** A spinner as on a device: setSelection only records the position; the listener hears of it at the next layout. */
    @Implements(AbsSpinner.class)
    public static class DeviceSpinner extends ShadowAbsSpinner {
        @RealObject
        private AbsSpinner mSpinner;

        @Implementation
        @Override
        protected void setSelection(final int position) {
            reflector(SpinnerReflector.class, mSpinner).setSelection(position);
        }
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}
