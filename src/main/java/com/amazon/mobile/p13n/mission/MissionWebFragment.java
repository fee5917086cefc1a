/*
 * Hosts the mission page in a web view, plus a button that opens the mission-control feature
 * through SSNAP. newInstance stores the URL in the shared static TOKENIZED_URLS map under a random
 * UUID and puts only that token in the fragment arguments. When the view is created, getUrl turns
 * the token back into the URL and records a metric if the token or its URL is missing. The
 * navigation location arrives through onNavigationLocation. It is used to drop this fragment when
 * it is hidden after a redirect left no history, while interceptPop turns a pop into a back step
 * in the web history.
 */
package com.amazon.mobile.p13n.mission;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.amazon.core.services.metrics.dcm.DcmEvent;
import com.amazon.core.services.metrics.dcm.DcmMetricsProvider;
import com.amazon.mShop.rendering.api.ActivityEventsHandler;
import com.amazon.mShop.rendering.api.NavigableUi;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A WebView fragment that displays Mission.
 */
public class MissionWebFragment extends Fragment implements ActivityEventsHandler, NavigableUi {
    private static final String TAG = MissionWebFragment.class.getSimpleName();
    /**
     * Set by onNavigationLocation and null until then; while it is null, removeFragment does
     * nothing.
     */
    private NavigationLocation navigationLocation;
    /* package */
    static final Map<UUID, String> TOKENIZED_URLS = new HashMap<>();

    /**
     * The Bundle carries only a fresh UUID token per call, and the URL itself lives in the static
     * map, so getUrl can resolve it only while this process's map still holds that entry.
     */
    public static MissionWebFragment newInstance(final String url, final MissionWebViewDelegate delegate) {
        final Bundle bundle = new Bundle();
        final UUID token = UUID.randomUUID();
        TOKENIZED_URLS.put(token, url);
        bundle.putSerializable("url_token", token);
        bundle.putParcelable("delegate", delegate);

        final MissionWebFragment fragment = new MissionWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_p13n_mission_button, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null or empty URL leaves the web view unloaded, but the mission button below is still
        // wired up.
        final String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            final WebView webView = (WebView) view.findViewById(R.id.p13n_mission_web_view);
            if (webView != null) {
                webView.loadUrl(url);
            }
        }

        final ImageButton missionCenterButton = (ImageButton) view.findViewById(R.id.p13n_mission_button);
        if (missionCenterButton != null) {
            missionCenterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);
                    // Without SSNAP the click only logs an error and launches nothing.
                    if (!ssnapService.isAvailable()) {
                        Log.e(TAG, "P13NMissionWebViewClient - SSNAP is unavailable");
                        return;
                    }

                    // Fallback host, kept when the marketplace lookup throws, including a
                    // NullPointerException from any step of the chained call returning null.
                    String localizationBase = "https://www.amazon.com";
                    try {
                        localizationBase = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getSecureWebViewHost();
                    } catch (Exception e) {
                        // Keep the default host
                    }
                    final Uri uri = Uri.parse(localizationBase + "/mission/mission-control/ref=ci_mcx_mh_mc_bs_act");
                    ssnapService.getLaunchManager().launchFeatureByUri(v.getContext(), uri);
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both checks need the root view to be a MissionWebView and return false otherwise, so a
        // fragment whose root is another view is never removed here.
        if (isRedirect(getView()) && isBackForwardListEmpty(getView())) {
            removeFragment();
        }
    }

    /* package */ String getUrl() {
        // Null arguments, a missing token and a token with no map entry all give null; the last
        // two also record a count on a ConfigurableWebView metric event.
        final Bundle args = getArguments();
        if (args == null) {
            return null;
        }

        final UUID urlToken = (UUID) args.getSerializable("url_token");
        if (urlToken == null) {
            final DcmEvent event = ShopKitProvider.getService(DcmMetricsProvider.class).createEvent("ConfigurableWebView");
            event.addCount("missing_url_token");
            event.record();
            return null;
        }

        final String url = TOKENIZED_URLS.get(urlToken);
        if (url == null) {
            final DcmEvent event = ShopKitProvider.getService(DcmMetricsProvider.class).createEvent("ConfigurableWebView");
            event.addCount("no_url_for_token");
            event.record();
        }

        return url;
    }

    private boolean isBackForwardListEmpty(View view) {
        if (!(view instanceof MissionWebView)) {
            return false;
        }
        // Reads the history from WebView itself rather than through the delegate, so a delegate
        // override cannot change the answer; a null list counts as empty.
        WebBackForwardList backForwardList = ((MissionWebView) view).safeCopyBackForwardList();
        if (backForwardList == null || backForwardList.getSize() == 0) {
            return true;
        }
        return false;
    }

    private boolean isRedirect(View view) {
        if (view instanceof MissionWebView) {
            return ((MissionWebView) view).isRedirect();
        }
        return false;
    }

    private void removeFragment() {
        // Removes this fragment's own location from navigation, which needs onNavigationLocation
        // to have run first.
        NavigationService service = ShopKitProvider.getService(NavigationService.class);
        NavigationLocation location = getNavigationLocation();
        if (location != null) {
            service.removeLocation(location, null);
        }
    }

    @Override
    public void onNavigationLocation(NavigationLocation navigationLocation) {
        this.navigationLocation = navigationLocation;
    }

    @Override
    public NavigationLocation getNavigationLocation() {
        return navigationLocation;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean interceptPopToRoot() {
        return false;
    }

    @Override
    public boolean interceptPop() {
        // A pop with web history left becomes a back step inside the page and is reported as
        // handled; with no history, false is returned.
        final View view = getView();
        if (view instanceof MissionWebView) {
            final MissionWebView webView = (MissionWebView) view;
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(String gestureLabel, boolean recognized) {
        return false;
    }

    @Override
    public boolean onUserInteraction() {
        return false;
    }

    @Override
    public boolean onWindowFocusChanged(boolean hasFocus) {
        return false;
    }
}
