/*
 * Turns button and gallery events into navigation. ButtonActivated logs a click on the panel, then
 * switches on the event's action to open a store search, home or detail page, a browse-node web
 * page, a member page URL, a plain web page, or an intent given as a URI string. Each handler
 * reads its parameters from the button intent's "store-picker-action-info-*" extras.
 * ButtonWillAppear asks ButtonModel for a price when the appearing button is the panel's
 * dynamic-price button, and a gallery tap is handled as activation of button 1 of that panel.
 */
package com.amazon.windowshop.storepicker;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.shop.android.parentalcontrols.ParentalControlsActivity;
import com.amazon.windowshop.storepicker.events.ButtonEvents;
import com.amazon.windowshop.storepicker.events.GalleryEvents;
import com.amazon.windowshop.web.BrowserWebActivity;
import com.amazon.windowshop.web.WSNavManager;

import de.greenrobot.event.EventBus;

import java.net.URISyntaxException;

public class ButtonControllerFragment extends Fragment {
    private static final String AUDIBLE_MEMBER_PAGE_URL = "audible://store/rawurl/TOS/index.htm#/membership";
    /**
     * launchBrowseNode fills the two %s slots with store id and then node id; a missing extra is
     * formatted as the text "null".
     */
    private static final String BROWSE_NODE_BASE_URL = "http://www.amazon.com/?app-action=browse&store-id=%s&node-id=%s";
    private final EventBus mBus = EventBus.getDefault();
    private ButtonModel mButtonModel;

    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The model is fetched before registering, so the price and gallery handlers can use it
        // from the first event.
        mButtonModel = ButtonModel.getInstance(getActivity());
        mBus.register(this, ButtonEvents.ButtonWillAppear.class);
        mBus.register(this, ButtonEvents.ButtonActivated.class);
        mBus.register(this, GalleryEvents.GalleryItemTapped.class);
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBus.unregister(this, ButtonEvents.ButtonWillAppear.class);
        mBus.unregister(this, ButtonEvents.ButtonActivated.class);
        mBus.unregister(this, GalleryEvents.GalleryItemTapped.class);
    }

    public void onEvent(ButtonEvents.ButtonActivated event) {
        Panel panel = ContentModel.getInstance(getActivity()).getPanel(event.panelIndex);
        panel.logClick();
        // An action with no case here is ignored once the click is logged.
        switch(event.action) {
            case Details:
                launchDetailPage(event.intent);
                break;
            case Search:
                launchSearch(event.intent);
                break;
            case Store:
                launchHome(event.intent);
                break;
            case BrowseNode:
                launchBrowseNode(event.intent);
                break;
            case AudibleMemberPage:
                launchAudibleMemberPage();
                break;
            case LandingPage:
                openWebPage(event.intent);
                break;
            case ArbitraryIntent:
                broadcastArbitraryIntent(event.intent);
                break;
        }
    }

    public void onEvent(ButtonEvents.ButtonWillAppear event) {
        Panel panel = ContentModel.getInstance(getActivity()).getPanel(event.panelIndex);
        // Only the button index the panel marks as dynamic-price triggers a request, using the
        // asin from that button's own intent.
        if (panel.getButtonWithDynamicPrice() == event.buttonIndex) {
            Intent buttonIntent = panel.getButtonIntent(event.buttonIndex);
            mButtonModel.requestPrice(extractAsin(buttonIntent), event.panelIndex, event.buttonIndex);
        }
    }

    public void onEvent(GalleryEvents.GalleryItemTapped event) {
        // Gallery taps always map to button index 1; with no touch intent for it the tap does
        // nothing. The handler is called directly rather than posted, so other ButtonActivated
        // subscribers are not notified.
        Intent touchIntent = mButtonModel.getButtonTouchIntent(event.panelIndex, 1);
        if (touchIntent != null) {
            onEvent(new ButtonEvents.ButtonActivated(touchIntent, event.panelIndex, 1));
        }
    }
    public void launchSearch(Intent intent) {
        Store store = extractStore(intent);
        String query = intent.getExtras().getString("store-picker-action-info-query");
        String category = intent.getExtras().getString("store-picker-action-info-category");

        // The host activity must be a ParentalControlsActivity, and the extracted Store performs
        // the launch with the query and category extras.
        store.launchSearch((ParentalControlsActivity)getActivity(), query, category);
    }

    public void launchHome(Intent intent) {
        Store store = extractStore(intent);

        store.launchHome((ParentalControlsActivity)getActivity());
    }

    public void launchDetailPage(Intent intent) {
        Store store = extractStore(intent);
        String asin = extractAsin(intent);

        store.launchDetailPage((ParentalControlsActivity)getActivity(), asin);
    }

    public void launchBrowseNode(Intent intent) {
        String storeId = intent.getExtras().getString("store-picker-action-info-store-id");
        String nodeId = intent.getExtras().getString("store-picker-action-info-node-id");
        openWebPage(String.format(BROWSE_NODE_BASE_URL, storeId, nodeId));
    }

    public void launchAudibleMemberPage() {
        Uri uri = Uri.parse(AUDIBLE_MEMBER_PAGE_URL);
        // Sent as ACTION_VIEW, so whichever app handles the URI's scheme opens it.
        Intent audiblePage = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(audiblePage);
    }

    public void openWebPage(Intent intent) {
        String url = intent.getExtras().getString("store-picker-action-info-url");
        openWebPage(url);
    }

    private void broadcastArbitraryIntent(final Intent buttonIntent) {
        final String intentString = buttonIntent.getExtras().getString("store-picker-action-info-intent");
        final Intent intent;
        try {
            // URI_INTENT_SCHEME parses the "intent:" URI form; a malformed string is logged and
            // the button does nothing.
            intent = Intent.parseUri(intentString, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Utils.d("Intent parsing failed for arbitrary intent: " + e.getMessage());
            return;
        }
        // Clearing the component and selector leaves resolution to the intent's action, data and
        // categories, and masking out the two grant flags means the started activity gets no read
        // or write URI grant from this intent.
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        startActivity(intent);
    }

    private void openWebPage(String url) {
        // Tries the app's navigation manager first and falls back to BrowserWebActivity only when
        // navigate returns false; the host must be a BaseActivity.
        if(!WSNavManager.getInstance().navigate(url, (BaseActivity)getActivity())) {
            Intent openWebView = new Intent(getActivity(), BrowserWebActivity.class);
            openWebView.putExtra(BrowserWebActivity.getIntentKeyUrl(), url);
            startActivity(openWebView);
        }
    }

    private String extractAsin(Intent intent) {
        return intent.getExtras().getString("store-picker-action-info-asin");
    }
    private Store extractStore(Intent intent) {
        // Enum valueOf throws IllegalArgumentException for a name that isn't a Store constant, and
        // NullPointerException when the extra is missing.
        return Store.valueOf(intent.getExtras().getString("store-picker-action-info-store"));
    }
}
