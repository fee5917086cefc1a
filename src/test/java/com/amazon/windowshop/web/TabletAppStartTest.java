package com.amazon.windowshop.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.amazon.mShop.PhoneAppHost;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.windowshop.R;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.android.WindowshopApplication;
import com.amazon.windowshop.fling.WebViewFlingSupplier;
import com.amazon.windowshop.fling.tray.TrayListView;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.grid.SearchActivity;
import com.amazon.windowshop.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The tablet app starts from its launcher (HomeLauncherActivity), through WindowshopApplication,
 * and reaches its home screen: the home page in the web view under the action bar, the fling tray
 * over it; the action bar's search box searches for what is typed, its menu button opens the GNO menu; a product
 * image held and dragged from the home page goes into the fling tray.
 */
@RunWith(TabletAppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class TabletAppStartTest {
    @Test
    public void startsFromTheLauncherToTheHomeScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WindowshopApplication);
        final Activity screen = new PhoneAppHost().startFromLauncher();
        assertTrue(String.valueOf(screen), screen instanceof HomeActivity);
        final WindowshopWebView webView = ((AppWebActivity) screen).getWebView();
        assertTrue(PhoneAppHost.viewTree(screen.getWindow().getDecorView()), webView.isShown());
        assertTrue(webView.getUrl(), webView.getUrl().contains("/tablet-browse"));
        assertTrue(screen.findViewById(R.id.fling_tray_list_view).isShown());

        final TextView searchBox = screen.findViewById(R.id.action_bar_search_field);
        assertTrue(searchBox.isShown());
        searchBox.setText("kindle");
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("kindle", search.getStringExtra(SearchManager.QUERY));

        screen.findViewById(R.id.action_bar_hamburger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GNOFragment.isOpen(screen));
    }

    /**
     * The user holds a product image of the home page (the page's script reports it to "FlingListener", as its touch
     * handler does), then drags it down: the image goes into the fling tray, whose item count goes up by one.
     */
    @Test
    @Config(shadows = DeviceWebView.class)
    public void aProductImageDraggedFromTheHomePageGoesIntoTheFlingTray() throws Exception {
        final boolean[] robolectricFocusRule = setFocusRule(false, true, false, true);
        // a finger on the screen: the device is in touch mode
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        try {
            final AppWebActivity home = (AppWebActivity) new PhoneAppHost().startFromLauncher();
            final TrayListView tray = home.findViewById(R.id.fling_tray_list_view);
            final int before = tray.getCount();
            final View screen = home.getWindow().getDecorView();
            final boolean[] pageTouched = {false};
            home.getWebView().setOnTouchListener((page, event) -> {
                pageTouched[0] = true;
                return false;
            });
            final long down = SystemClock.uptimeMillis();
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 300, 0));
            assertTrue(pageTouched[0]);
            ((WebViewFlingSupplier.FlingListener) shadowOf(home.getWebView()).getJavascriptInterface("FlingListener"))
                    .notifyTouchStart(down, "https://m.media-amazon.com/images/I/lamp.jpg", "B00LAMP001", "hm_fl",
                            220, 220, 160, 160);
            idle(300);
            for (final int y : new int[] {302, 500, 760}) {
                screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                        300, y, 0));
                idle(20);
            }
            screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                    300, 760, 0));
            idle(2000);

            assertEquals(before + 1, tray.getCount());
            assertEquals("B00LAMP001", tray.getItemAtPosition(0).getProductInfo().getAsin());
            assertEquals(String.valueOf(before + 1),
                    ((TextView) home.findViewById(R.id.fling_scratchpad_item_counter)).getText().toString());
        } finally {
            ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
            setFocusRule(robolectricFocusRule);
        }
    }

    private static void idle(final long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sets the rule by which views give focus by themselves (View's and ViewRootImpl's) and returns the earlier one.
     * The tablet manifest targets SDK 28, whose views give none in touch mode; Robolectric, handed only the resource
     * apk, runs the app as SDK 24, whose views always do: the action bar's search box takes focus and keeps it, and
     * while it has focus a touch elsewhere only closes the search.
     */
    private static boolean[] setFocusRule(final boolean... rule) throws Exception {
        final boolean[] earlier = new boolean[rule.length];
        int i = 0;
        for (final String type : new String[] {"android.view.View", "android.view.ViewRootImpl"}) {
            for (final String name : new String[] {"sAlwaysAssignFocus", "sCompatibilityDone"}) {
                final Field field = Class.forName(type).getDeclaredField(name);
                field.setAccessible(true);
                earlier[i] = field.getBoolean(null);
                field.setBoolean(null, rule[i++]);
            }
        }
        return earlier;
    }

    /**
     * A web view as on a device: its page fills the frame that its layout gives it, at the screen's density, and
     * takes the touches on it (Robolectric's web view keeps a 0x0 frame, a scale of 0 and lets touches through).
     */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        @RealObject
        private WebView mWebView;

        @Implementation
        protected boolean setFrame(final int left, final int top, final int right, final int bottom) {
            return reflector(ViewFrame.class, mWebView).setFrame(left, top, right, bottom);
        }

        @Implementation
        protected float getScale() {
            return mWebView.getResources().getDisplayMetrics().density;
        }

        @Implementation(methodName = "onTouchEvent")
        protected boolean takeTouch(final MotionEvent event) {
            return true;
        }
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
