/*
 * Builds one store picker entry from a flat string map, copying its IDs and image URLs and
 * decoding up to two packaged button strings into Intents. The constructor also creates
 * subscribers: portrait and landscape ones keep the received drawable and report the panel index
 * to ContentModel, the thumbnail one keeps its drawable and posts ThumbReceived. A panel with an
 * asin starts an asynchronous smart card request; without one it may build a web page card from
 * webUrl. Orientation getters pick the portrait or landscape URL, subscriber or drawable from the
 * current configuration. Drawables, subscribers and the smart card are transient, so
 * deserialization leaves them null.
 */
package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.util.ImageUtil;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.sipflow.SipFlowIntegration;
import com.amazon.windowshop.sipflow.Sippable;
import com.amazon.windowshop.sipflow.SmartCard;
import com.amazon.windowshop.sipflow.SmartCardFetcher;
import com.amazon.windowshop.storepicker.events.ContentEvents;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A panel is a single entry on the store picker UI.  Each panel
 * has an optional landscape and portrait background image,
 * optional text, and optional button(s).  It may be clickable,
 * allowing the user to launch a CTA.
 */
public class Panel implements Sippable, Serializable {
    private static final long serialVersionUID = 4997753076476258998L;

    /**
     * Appended to a button's text in place of the content marker; see addPricePlaceholderIfNeeded
     * for an example.
     */
    public static final String PRICE_PLACEHOLDER = "...";

    /**
     * Marker that content puts inside button text to ask for a dynamic price.
     */
    private static final String CS_PRICE_PLACEHOLDER = "{$}";

    private final String slotName;
    private final String placement;
    private final String requestId;
    private final String contentId;
    private final String campaignId;
    private final String portraitUrl;
    private final String landscapeUrl;
    private final String thumbnailUrl;
    private final String trackingUrl;
    private String webUrl;
    private String asin;
    private String description;
    private final Map<String, String> amabot;

    /**
     * Position given by the creator; every subscriber and posted event carries it so receivers
     * know which panel it concerns.
     */
    private int mIndex;
    private transient Drawable mThumbDrawable;
    private transient Drawable mPortraitDrawable;
    private transient Drawable mLandscapeDrawable;
    private Context mContext; // TODO: this needs to be a weakref

    /**
     * Slot i holds the Intent decoded from key "button" + i, or null when that key is absent or
     * its string fails to parse.
     */
    private final Intent[] buttonIntents = new Intent[2];
    /**
     * -1 while no button text has the price marker; otherwise the highest button index whose text
     * had it.
     */
    private int buttonWithDynamicPrice = -1;

    private transient SmartCard mSmartCard;

    private transient SicsImageCache.PanelImageSubscriber landscapeSubscriber;
    private transient SicsImageCache.PanelImageSubscriber portraitSubscriber;
    private transient SicsImageCache.PanelImageSubscriber thumbSubscriber;

    private transient PanelSmartCardSubscriber mSmartCardSubscriber;

    private final EventBus mBus = EventBus.getDefault();

    // Panels should produce thubmnails this wide
    public static final int STORE_PICKER_IMAGE_WIDTH = 930;
    // Panels should produce thumbnails this tall
    public static final int STORE_PICKER_IMAGE_HEIGHT = 590;
    // Panels should produce reflections this tall
    public static final int STORE_PICKER_REFLECTION_HEIGHT = 133;

    /**
     * Absent keys leave their fields null, except description, which stays "" unless the key is
     * present.
     */
    Panel(Context c, int index, Map<String, String> panelBundle, Map<String, String> amabotMap) {
        slotName = panelBundle.get("slotName");
        placement = panelBundle.get("placement");
        requestId = panelBundle.get("requestId");
        contentId = panelBundle.get("contentID");
        campaignId = panelBundle.get("campaignID");
        portraitUrl = panelBundle.get("portraitImage");
        landscapeUrl = panelBundle.get("landscapeImage");
        thumbnailUrl = panelBundle.get("thumbnailImage");
        trackingUrl = panelBundle.get("trackingURL");
	webUrl = panelBundle.get("webURL");
	asin = panelBundle.get("asin");
        description = "";
        if (panelBundle.containsKey("description")) {
            description = panelBundle.get("description");
        }
        amabot = amabotMap;
        mContext = c.getApplicationContext();
        mIndex = index;

        // Construct all buttons that are present
        for (int i = 0; i < buttonIntents.length; i++) {
            // Reads the keys "button0" and "button1".
            String packagedIntent = panelBundle.get("button" + i);
            if (packagedIntent != null) {
                buttonIntents[i] = createIntent(packagedIntent);
                // Runs only after the slot is filled, because it reads the Intent back from
                // buttonIntents.
                addPricePlaceholderIfNeeded(i);
            } else {
                buttonIntents[i] = null;
            }
        }
        // Background subscribers tell ContentModel the panel loaded; unlike the thumbnail
        // subscriber, they post no event of their own.
        portraitSubscriber = new SicsImageCache.PanelImageSubscriber(mIndex) {
            @Override
            protected void onDrawableReceived(Drawable drawable) {
                mPortraitDrawable = drawable;
                ContentModel.getInstance(mContext).panelLoaded(mIndex);
            }
        };

        landscapeSubscriber = new SicsImageCache.PanelImageSubscriber(mIndex) {
            @Override
            void onDrawableReceived(Drawable drawable) {
                mLandscapeDrawable = drawable;
                ContentModel.getInstance(mContext).panelLoaded(mIndex);
            }
        };

        thumbSubscriber = new SicsImageCache.PanelImageSubscriber(mIndex) {
            @Override
            void onDrawableReceived(Drawable drawable) {
                mThumbDrawable = drawable;
                mBus.post(new ContentEvents.ThumbReceived(mIndex));
            }
        };

        // Computed once from the thumbnail URL with a 930x590 rect; used both for delivered smart
        // cards and for the web page card.
        final String updatedCoverImageUrl = ImageUtil.getLargeImageUrl(thumbnailUrl, 0, 0, new Rect(0, 0, STORE_PICKER_IMAGE_WIDTH, STORE_PICKER_IMAGE_HEIGHT));
        mSmartCardSubscriber = new PanelSmartCardSubscriber(mIndex) {
            @Override
            public void onSmartCardReceived(SmartCard smartCard) {
                // Every delivered card gets this cover image before it is posted with the panel
                // index.
                smartCard.replaceCoverImage(updatedCoverImageUrl);
                mBus.post(new ContentEvents.SmartCardReceived(mIndex, smartCard));
            }
        };

	// setSmartCard(null) only clears the field, since the subscriber is skipped for null; the card
	// is then requested asynchronously.
	if (asin != null) {
	    setSmartCard(null);
	    SmartCardFetcher.retrieveSmartCardAsync(this, asin);
	} else {
	    SmartCard smartCard = null;
	    if (SipFlowIntegration.getIntegrator().isNitroEnabled() && !TextUtils.isEmpty(webUrl) && Uri.parse(webUrl).isAbsolute()) {
		smartCard = SipFlowIntegration.getIntegrator().buildWebPageCard(updatedCoverImageUrl,
										description,
										WSAppUtils.getBaseUrl(mContext),
										"",
										webUrl);
	    }
	    setSmartCard(smartCard);
	}
    }

    /**
     * Example: "action=A;  S.store-picker-button-text=Buy; " becomes
     * "action=A;S.store-picker-button-text=Buy;", wrapped as "intent:#Intent;...;end", so the data
     * must end in ";". Returns null on a syntax error.
     */
    private Intent createIntent(String packagedIntent) {
        Intent intent = null;
        String data = packagedIntent.replaceAll(";\\s+", ";").trim();
        String smerpas = null;
        if (data.contains("store-picker-action-info-intent")) {
            // Everything after the action-info key is kept verbatim as that extra and kept out of
            // the parsed URI, so that entry is expected to come last.
            String[] parts = data.split("S.store-picker-action-info-intent=");
            data = parts[0];
            smerpas = parts[1];
        }
        String uri = "intent:#Intent;" + data + "end";
        try {
            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            if (smerpas != null) {
                intent.putExtra("store-picker-action-info-intent", smerpas);
            }
        } catch (URISyntaxException urise) {
            urise.printStackTrace();
        }

        return intent;
    }

    /**
     * Replaces the price marker in a button's text with the price
     * placeholder, if the text of the packaged Intent this button
     * represents contains that marker.
     * 
     * @param whichButton The button that should potentially contain a
     *                    price placeholder in its text string
     */
    private void addPricePlaceholderIfNeeded(int whichButton) {
        // Example: "Buy {$}" becomes "Buy", then "Buy ..."; the marker is removed wherever it is
        // and the placeholder always goes at the end.
        Intent intent = buttonIntents[whichButton];
        if (intent != null) {
            String origText = intent.getStringExtra("store-picker-button-text");
            if (origText != null && origText.contains(CS_PRICE_PLACEHOLDER)) {
                origText = origText.replace(CS_PRICE_PLACEHOLDER, "").trim();
                String newText = origText + " " + PRICE_PLACEHOLDER;
                intent.putExtra("store-picker-button-text", newText);
                buttonWithDynamicPrice = whichButton;
            }
        }
    }

    /**
     * Logs the panel click by fetching the tracking url, if present.
     */
    final void logClick() {
        // Does nothing when there is no tracking URL.
        if (!TextUtils.isEmpty(trackingUrl)) {
            HttpFetcher.fetch(trackingUrl);
        }
    }

    /**
     * Logs the impression of this panel by calling the store picker impression service.
     */
    final void logImpression() {
        // Does nothing without an amabot map; a JSONException drops the whole impression.
        if (amabot != null) {
            JSONObject selectionExtrasJSON = new JSONObject();
            try {
                for (Map.Entry<String, String> kv : amabot.entrySet()) {
                    selectionExtrasJSON.put(kv.getKey(), kv.getValue());
                }
            } catch (JSONException je) {
                return;
            }

            AppLocale appLocale = Utils.getStorePickerLocaleForPfm(mContext);
            String baseUrl = WSAppUtils.getMobileServiceUrlForLocale(mContext, appLocale);
            // The amabot entries go out as one JSON string in the selectionExtras parameter, next
            // to the panel's IDs.
            Uri.Builder logImpressionUri = Uri.parse(baseUrl + "/tablet/storepicker/logImpression").buildUpon();
            logImpressionUri.
            appendQueryParameter("slotName", slotName).
            appendQueryParameter("placement", placement).
            appendQueryParameter("requestId", requestId).
            appendQueryParameter("selectionExtras", selectionExtrasJSON.toString()).
            appendQueryParameter("contentID", contentId).
            appendQueryParameter("campaignID", campaignId);

            HttpFetcher.fetch(logImpressionUri.build().toString());
        }
    }

    final String getButtonTitle(int whichButton) {
        // An index past the array or an empty slot yields "".
        if (whichButton >= buttonIntents.length || buttonIntents[whichButton] == null) {
            return "";
        }
        // Can still be null when the Intent lacks the text extra.
        return buttonIntents[whichButton].getStringExtra("store-picker-button-text");
    }

    final String getDescription() {
        return description;
    }

    final Drawable getButtonBackground(int whichButton) {
        if (whichButton >= buttonIntents.length || buttonIntents[whichButton] == null) {
            return null;
        }

        // "play" and "download" choose their icons; any other value, or none, gives a chevron,
        // dark for button 0 and light for the others.
        final String bgsrc = buttonIntents[whichButton].getStringExtra("store-picker-button-icon");
        int id;
        if (Util.isEqual(bgsrc, "play")) {
            id = R.drawable.play_button_dark;
        } else if (Util.isEqual(bgsrc, "download")) {
            id = R.drawable.download_button_dark;
        } else {
            if (whichButton == 0) {
                id = R.drawable.chevron_button_dark;
            } else {
                id = R.drawable.chevron_button_light;
            }
        }

        return mContext.getResources().getDrawable(id);
    }

    final Intent getButtonIntent(int whichButton) {
        return whichButton >= buttonIntents.length ? null : buttonIntents[whichButton];
    }

    final int getButtonWithDynamicPrice() {
        return buttonWithDynamicPrice;
    }

    /**
     * Only drops the drawable references; the subscribers stay, so images can be delivered again.
     */
    final void clearAllDrawables() {
        mThumbDrawable = null;
        mPortraitDrawable = null;
        mLandscapeDrawable = null;
    }

    final String getThumbUrl() {
        return thumbnailUrl;
    }

    final SicsImageCache.PanelImageSubscriber getThumbSubscriber() {
        return thumbSubscriber;
    }

    public Drawable getThumb() {
        return mThumbDrawable;
    }

    final String getPortraitUrl() {
        return portraitUrl;
    }

    final String getLandscapeUrl() {
        return landscapeUrl;
    }

    /**
     * Given the current orientation, return the url
     * for that portrait background.
     * 
     * @return The url for the portrait background,
     *         if the current orientation is portraid,
     *         or the landscape background, if the
     *         current orioentation is landscape.
     */
    final String getBackgroundUrlForOrientation() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including undefined, yields the landscape URL.
        return orientation == Configuration.ORIENTATION_PORTRAIT ? portraitUrl : landscapeUrl;
    }

    /**
     * Given the current orientation, return the url
     * for that inactive portrait background.
     *
     * @return The url for the portrait background,
     *         if the current orientation is landscape,
     *         or the landscape background,
     *         if the current orientation is portrait
     */
    final String getBackgroundUrlForInactiveOrientation() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        // The opposite of getBackgroundUrlForOrientation, so it can load the background for the
        // other orientation.
        return orientation == Configuration.ORIENTATION_PORTRAIT ? landscapeUrl : portraitUrl;
    }

    final SicsImageCache.PanelImageSubscriber getBackgroundSubscriberForOrientation() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT ? portraitSubscriber : landscapeSubscriber;
    }

    final Drawable getBackgroundForOrientation() {
        Drawable drawable = null;
        // Unlike the URL getters, only exact landscape yields the landscape drawable; other
        // non-portrait values give null.
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            drawable = mPortraitDrawable;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            drawable = mLandscapeDrawable;
        }
        return drawable;
    }

    /**
     * Drops the portrait and landscape background drawables.
     */
    final void clearBackgroundDrawables() {
        mPortraitDrawable = null;
        mLandscapeDrawable = null;
    }

    /**
     * The smart card shown for this panel in SipFlow.
     */
    @Override
    public SmartCard getSmartCard() {
        return mSmartCard;
    }

    @Override
    public void setSmartCard(SmartCard sc) {
        // Stored even when null, which clears the card.
        mSmartCard = sc;
	// Only non-null cards are passed on to the smart card subscriber.
	if (sc != null) {
            mSmartCardSubscriber.onSmartCardReceived(sc);
        }
    }

    /**
     * Panels supply no view of their own to SipFlow.
     */
    @Override
    public View getView() {
        return null;
    }

    /**
     * Base subscriber class tied to the index of a panel
     */
    static abstract class PanelSubscriber {
        /**
         * Index of the panel this subscriber serves, fixed at construction.
         */
        private int mPanelIndex;

        PanelSubscriber(int panelIndex) {
            mPanelIndex = panelIndex;
        }

        final int getPanelIndex() {
            return mPanelIndex;
        }
    }

    /**
     * Subclassed in the Panel constructor to prepare and post each non-null smart card.
     */
    static abstract class PanelSmartCardSubscriber extends PanelSubscriber {
        PanelSmartCardSubscriber(int panelIndex) {
            super(panelIndex);
        }

        public abstract void onSmartCardReceived(SmartCard sc);
    }
}
