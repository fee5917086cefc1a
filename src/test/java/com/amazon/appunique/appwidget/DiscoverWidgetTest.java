/*
 * Drives the discover widget end to end under Robolectric while ProcessInfo reports the app's
 * ":widget" process. The first test creates a widget and checks that its view shows the waiting
 * title and that a FETCH_DATA broadcast went to the bridge receiver carrying the widget's id. The
 * second writes one cached card and reads it back through the cards service's factory. It then
 * sends the card's open intent to the actions receiver and follows the started proxy activity to
 * the app's StartupActivity. The third shows that an empty data file yields no cards. tearDown
 * restores the process fields and clears the static cache and destination so later tests start
 * clean.
 */
package com.amazon.appunique.appwidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.amazon.appunique.appwidget.model.DiscoverWidgetData;
import com.amazon.appunique.appwidget.plugins.PageLoadListener;
import com.amazon.mShop.splashscreen.StartupActivity;
import com.amazon.platform.util.ProcessInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The discover home-screen widget: the host's update shows the waiting view and asks the bridge receiver for data;
 * the cards service serves the cached cards to the widget's flipper; a tapped card opens the product through the
 * proxy screen, which hands its link to the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiscoverWidgetTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final AppWidgetManager mManager = AppWidgetManager.getInstance(mContext);

    /**
     * Hold the singleton's fields as they were before the test, so tearDown can put them back and
     * the faked process name does not leak into other tests.
     */
    private Object mWasMain;
    private Object mWasName;

    /** The widget's provider, actions and cards run in the app's ":widget" process (manifest). */
    @Before
    public void setUp() throws Exception {
        mWasMain = ReflectionHelpers.getField(ProcessInfo.INSTANCE, "mIsMainProcess");
        mWasName = ReflectionHelpers.getField(ProcessInfo.INSTANCE, "mCurrentProcessName");
        // The process name has to be set before initializeDetails, since that call reads it to
        // fill in ProcessInfo's fields.
        ShadowApplication.setProcessName(mContext.getPackageName() + ":widget");
        ProcessInfo.INSTANCE.initializeDetails(mContext);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setField(ProcessInfo.INSTANCE, "mIsMainProcess", mWasMain);
        ReflectionHelpers.setField(ProcessInfo.INSTANCE, "mCurrentProcessName", mWasName);
        // Clearing the cache singleton makes the next test build a new one on its own context, and
        // destination is static, so it is reset as well.
        ReflectionHelpers.setStaticField(DiscoverWidgetCache.class, "INSTANCE", null);
        PageLoadListener.destination = null;
    }

    @Test
    public void updateShowsTheWaitingViewAndAsksTheBridgeForData() throws Exception {
        // createWidget runs the provider's update, which is what produces both the view and the
        // broadcast checked below.
        final int id = shadowOf(mManager).createWidget(DiscoverWidgetProvider.class, R.layout.discover_widget_base);

        final TextView title = shadowOf(mManager).getViewFor(id).findViewById(R.id.discover_widget_title);
        assertEquals(mContext.getString(R.string.discover_widget_wait_title), title.getText().toString());
        // The test takes the first broadcast sent, so the update must have sent the fetch before
        // any other broadcast.
        final Intent fetch = shadowOf((Application) mContext).getBroadcastIntents().get(0);
        assertEquals("com.amazon.mshop.widget.action.FETCH_DATA", fetch.getAction());
        // Resolving the intent's component through the package manager checks that the bridge
        // receiver is declared in the manifest, not just named in the intent.
        assertEquals(DiscoverWidgetBridgeReceiver.class.getName(),
                mContext.getPackageManager().getReceiverInfo(fetch.getComponent(), 0).name);
        assertArrayEquals(new int[] {id}, fetch.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }

    @Test
    public void cardsServiceServesTheCachedCardsAndATapOpensTheProduct() throws Exception {
        final DiscoverWidgetData card = new DiscoverWidgetData("B000TEST01", "Kitchen", 12.5f, "USD", null,
                "https://www.amazon.com/dp/B000TEST01", null, "TopDeals", false, false);
        // The card is written through the main cache, and the cards service must then find it when
        // it loads its data.
        DiscoverWidgetCache.getMain(mContext).writeDataCache(new ArrayList<>(Collections.singletonList(card)), "en-US");
        final int[] ids = {1};

        final RemoteViewsService.RemoteViewsFactory cards = Robolectric.setupService(DiscoverWidgetCardsProvider.class)
                .onGetViewFactory(DiscoverWidgetCardsProvider.makeProviderIntent(mContext, ids, new ArrayList<>()));
        // The factory loads its data only in onDataSetChanged, so getCount is checked after that
        // call.
        cards.onDataSetChanged();
        assertEquals(1, cards.getCount());
        final FrameLayout host = new FrameLayout(mContext);
        // The RemoteViews are inflated into a throwaway FrameLayout so the price text can be read
        // from a real TextView.
        final TextView price = cards.getViewAt(0).apply(mContext, host).findViewById(R.id.discover_widget_product_price);
        assertEquals("$1250", price.getText().toString());

        // The receiver is called directly with the renderer's open-item intent, and it is expected
        // to start the proxy screen.
        new DiscoverActionsReceiver().onReceive(mContext, DiscoverRemoteViewsRenderer.makeOpenItemIntent(mContext, ids, card));
        final Intent proxy = shadowOf((Application) mContext).getNextStartedActivity();
        // getActivityInfo throws if the component is not declared, so this also checks that the
        // proxy activity is in the manifest.
        assertNotNull(mContext.getPackageManager().getActivityInfo(proxy.getComponent(), 0));
        final DiscoverWidgetProxyNavActivity screen =
                Robolectric.buildActivity(DiscoverWidgetProxyNavActivity.class, proxy).create().get();
        assertEquals(Uri.parse("https://www.amazon.com/dp/B000TEST01"), PageLoadListener.destination);
        assertEquals(StartupActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardsServiceShowsNoCardsWhenTheCachedDataFileIsEmpty() throws Exception {
        final File data = DiscoverWidgetCache.getLocalCache(mContext, "discover-widget-data.json");
        data.getParentFile().mkdirs();
        // Opening and closing the stream leaves a zero-length file at the data path, and the
        // service must treat it as no cards rather than fail.
        new FileOutputStream(data).close();
        final int[] ids = {1};

        final RemoteViewsService.RemoteViewsFactory cards = Robolectric.setupService(DiscoverWidgetCardsProvider.class)
                .onGetViewFactory(DiscoverWidgetCardsProvider.makeProviderIntent(mContext, ids, new ArrayList<>()));
        cards.onDataSetChanged();
        assertEquals(0, cards.getCount());
    }
}
