package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AvodInfoRequest;
import com.amazon.rio.j2me.client.services.mShop.AvodInfoResponse;
import com.amazon.rio.j2me.client.services.mShop.AvodInfoResponseListener;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.DiscListing;
import com.amazon.rio.j2me.client.services.mShop.ExtraProductInfo;
import com.amazon.rio.j2me.client.services.mShop.TrackListing;
import com.amazon.rio.j2me.client.services.mShop.VideoClip;
import com.amazon.rio.j2me.client.services.mShop.VideoFile;
import com.amazon.windowshop.storepicker.events.ButtonEvents;
import com.amazon.windowshop.storepicker.events.RichMediaEvents;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Singleton facade over ContentModel panels for button data, and the starting point for async
 * price and media lookups. Results always come back as EventBus events posted on the main thread,
 * never as return values.
 */
public class ButtonModel {
    private static ButtonModel instance = null;

    // Members
    private final Context                 mContext;

    /**
     * Lazily creates the single instance on the first call. Later calls ignore their context
     * argument and return that same instance.
     */
    public static ButtonModel getInstance(Context context) {
        if (instance == null) {
            instance = new ButtonModel(context);
        }

        return instance;
    }

    private ButtonModel(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held alive by this long-lived singleton.
        mContext = context.getApplicationContext();
    }

    /**
     * Retrieve whether button data exists for given panel index and button index
     * @param panelIndex Active panel index
     * @param buttonIndex Active button index
     * @return True if button data exists, false otherwise
     */
    public boolean hasButtonData(int panelIndex, int buttonIndex) {
        final Panel panel = ContentModel.getInstance(mContext).getPanel(panelIndex);
        // A button counts as having data only when its panel exists and has an intent at that
        // index. A title or background alone is not enough.
        return panel != null && panel.getButtonIntent(buttonIndex) != null;
    }

    /**
     * Convenience method to get button text from the panel
     * @param panelIndex Active panel index
     * @param buttonIndex Active button index
     * @return Button text or empty string
     */
    public String getButtonTitle(int panelIndex, int buttonIndex) {
        final Panel panel = ContentModel.getInstance(mContext).getPanel(panelIndex);
        // A missing panel yields "" instead of null, so callers can set text without a null check.
        return panel == null ? "" : panel.getButtonTitle(buttonIndex);
    }

    /**
     * Convenience method to get button background from the panel
     * @param panelIndex Active panel index
     * @param buttonIndex Active button index
     * @return Background drawable or null
     */
    public Drawable getButtonBackground(int panelIndex, int buttonIndex) {
        final Panel panel = ContentModel.getInstance(mContext).getPanel(panelIndex);
        return panel == null ? null : panel.getButtonBackground(buttonIndex);
    }

    /**
     * Convenience method to get button touch intent from the panel
     * @param panelIndex Active panel index
     * @param buttonIndex Active button index
     * @return Button touch intent or null
     */
    public Intent getButtonTouchIntent(int panelIndex, int buttonIndex) {
        final Panel panel = ContentModel.getInstance(mContext).getPanel(panelIndex);
        return panel == null ? null : panel.getButtonIntent(buttonIndex);
    }

    /**
     * Performs a web request to send a book sample to user's target device
     * @param asin Product identifier for book sample
     */
    public void requestBookSampleDownload(String asin) {
        // Fire-and-forget: no response is read or reported. Build.SERIAL is sent as the dsn
        // parameter.
        HttpFetcher.fetch("https://www.shop.example/gp/kindle/kcp/external-service?method=sendSample&asin=" + asin
                + "&deviceType=YOUR_DEVICE_TYPE&dsn=" + Build.SERIAL);
    }

    /**
     * Asynchronously requests price from mShop via rio content service
     *
     * @param asin Product identifier to get price information for
     * @param panelIndex Panel index to reference where this request originated
     * @param buttonIndex Button index to reference where this request originated
     */
    public void requestPrice(final String asin, final int panelIndex, final int buttonIndex) {
        // Instantiate a product controller
        final ProductController productCall = new ProductController(asin, ClickStreamTag.ORIGIN_EXTERNAL);

        // Add a subscriber
        productCall.addSubscriber(new ProductSubscriberAdapter() {

            // Runs when the product call finishes. A missing offer is only logged and no event is
            // posted, so the dynamic-price button keeps the loading text CTAButton gave it.
            @Override
            public void onServiceCallComplete() {
                final BasicOfferListing productOffer = productCall.getBasicOffer();

                // If the offer is good, get and save the price
                if (productOffer != null) {
                    // The indices travel with the price so the receiver can drop it if the user
                    // has moved to another panel meanwhile.
                    postOnUiThread(new ButtonEvents.PriceReceived(
                            productOffer.getPrice(), panelIndex, buttonIndex));
                } else {
                    Utils.logRefTag("fail_cta_price");
                }
            }

            // Uses the same ref tag as a missing offer, so service errors and empty offers are
            // counted together.
            @Override
            public void onError(Exception e, ServiceCall sc) {
                Utils.logRefTag("fail_cta_price");
            }
        });
    }

    /**
     * Asynchronously requests trailer URL from mShop using rio content service avodInfo method
     *
     * @param asin Product identifier to get trailer information for
     */
    public void requestAivTrailerUrl(String asin) {
        final AvodInfoRequest request = new AvodInfoRequest();
        request.setAsin(asin);

        // Each outcome (URL found, no URL, error, cancel) posts exactly one event, either
        // VideoUrlReceived or RichMediaFetchFailed.
        AndroidPlatform.getInstance().getMShopService().avodInfo(request, new AvodInfoResponseListener() {
            @Override
            public void completed(AvodInfoResponse value, ServiceCall sc) {
                // A response without a trailer URL is treated the same as a failed call.
                if (value == null || value.getTrailerUrl() == null) {
                    handleFailedMediaFetch("No AIV trailer for selected asin.");
                } else {
                    postOnUiThread(new RichMediaEvents.VideoUrlReceived(value.getTrailerUrl()));
                }
            }

            @Override
            public void error(Exception e, ServiceCall sc) {
                handleFailedMediaFetch("Error fetching AIV video.");
            }

            @Override
            public void cancelled(ServiceCall sc) {
                handleFailedMediaFetch("AIV fetch canceled.");
            }
        });
    }

    /**
     * Asynchronously requests video clip URL for physical product
     * @param asin Product identifier to get retail clip for
     */
    public void requestRetailClipUrl(String asin) {
        // Instantiate a product controller
        final ProductController productCall = new ProductController(asin, ClickStreamTag.ORIGIN_EXTERNAL);

        // Add a subscriber
        productCall.addSubscriber(new ProductSubscriberAdapter() {
            // Only the first file of the first clip is used. A null or empty list at any level
            // reports a failed fetch.
            @Override
            public void onServiceCallComplete() {
                final ExtraProductInfo extraProductInfo = productCall.getExtraProduct();

                if (extraProductInfo == null) {
                    handleFailedMediaFetch("No video for selected asin.");
                } else {
                    final List<VideoClip> videoClips = extraProductInfo.getVideoClips();

                    if (videoClips == null || videoClips.isEmpty()) {
                        handleFailedMediaFetch("No video for selected asin.");
                    } else {
                        final List<VideoFile> videoFiles = videoClips.get(0).getVideoFiles();

                        if (videoFiles == null || videoFiles.isEmpty()) {
                            handleFailedMediaFetch("No video for selected asin.");
                        } else {
                            final String videoUrl = videoFiles.get(0).getMediaUrl();
                            postOnUiThread(new RichMediaEvents.VideoUrlReceived(videoUrl));
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e, ServiceCall sc) {
                handleFailedMediaFetch("Error fetching video.");
            }
        });
    }

    public void requestTestDriveSession(String asin) {
    }

    /**
     * Asynchronously requests the first track's URL from the first disc listing. The indices are
     * echoed in AudioUrlReceived so the receiver can match the result to the originating button.
     */
    public void requestAudioClipUrl(final String asin, final int panelIndex, final int buttonIndex) {
        // Instantiate a product controller
        final ProductController productCall = new ProductController(asin, ClickStreamTag.ORIGIN_EXTERNAL);

        // Add a subscriber
        productCall.addSubscriber(new ProductSubscriberAdapter() {
            @Override
            public void onServiceCallComplete() {
                final ExtraProductInfo extraProductInfo = productCall.getExtraProduct();

                if (extraProductInfo == null) {
                    handleFailedMediaFetch("No audio for selected asin.");
                } else {
                    final List<DiscListing> discListings = extraProductInfo.getTrackListings();

                    if (discListings == null || discListings.isEmpty()) {
                        handleFailedMediaFetch("No audio for selected asin.");
                    } else {
                        final List<TrackListing> tracks = discListings.get(0).getTracks();

                        if (tracks == null || tracks.isEmpty()) {
                            handleFailedMediaFetch("No audio for selected asin.");
                        } else {
                            final String audioUrl = tracks.get(0).getMediaUrl();
                            postOnUiThread(new RichMediaEvents.AudioUrlReceived(
                                    audioUrl, panelIndex, buttonIndex));
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e, ServiceCall sc) {
                handleFailedMediaFetch("Error fetching audio.");
            }
        });
    }

    /**
     * Logs the reason and notifies listeners on the main thread. It records one ref tag that all
     * audio and video failures share.
     */
    private void handleFailedMediaFetch(final String failureMessage) {
        Utils.d("ButtonModel: " + failureMessage);
        postOnUiThread(new RichMediaEvents.RichMediaFetchFailed());
        Utils.logRefTag("fail_rm_sample");
    }

    /**
     * Service callbacks may arrive off the main thread, and EventBus delivers to default
     * subscribers on the posting thread. Posting through a main-looper Handler makes views receive
     * events on the UI thread. The post is always queued, even when already called on the main
     * thread.
     */
    private void postOnUiThread(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
