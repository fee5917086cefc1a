/*
 * Implements SipFlowIntegrator by registering views with the SipHelper flow framework and by
 * building, rendering and copying SmartCards through the card library and ClipboardUtils. Each
 * hookup method registers a hover handler, which reports the rectangle that accepts a drop, and a
 * flow handler. The flow handler acknowledges the session with a SipFlowResult and then either
 * copies the item's card to the clipboard or pastes clipboard text into a text box. Registration
 * happens only when isNitroEnabled is true and the target view exists. Copying a card whose cover
 * image is remote starts a background download that later rewrites the clipboard with the image
 * embedded.
 */
package com.amazon.windowshop.sipflow;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.amazon.cardlib.AmazonCardLib;
import com.amazon.cardlib.CardUtils;
import com.amazon.fireos.capability.Capability;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.sipflow.HeatZoneHandler;
import com.amazon.sipflow.SipFlowHandler;
import com.amazon.sipflow.SipFlowResult;
import com.amazon.sipflow.SipHelper;
import com.amazon.windowshop.R;
import com.amazon.windowshop.storepicker.ContentModel;
import com.amazon.windowshop.storepicker.Panel;
import com.amazon.windowshop.util.Device;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public class KindleSipFlowIntegrator implements SipFlowIntegrator {

    private static final String TAG = KindleSipFlowIntegrator.class.getSimpleName();

    /**
     * Computes the area of the store picker's active thumbnail that accepts a sip,
     * or null if it cannot be determined.
     */
    private static Rect getStorePickerHeatZone(final View view) {
        Rect bounds = null;
        final ContentModel contentModel = ContentModel.getInstance(view.getContext());
        final Panel panel = contentModel.getPanel(contentModel.getActivePanelIndex());
        // The zone is computed only when the active panel's thumbnail and its bounds exist;
        // otherwise null is returned and both store picker handlers treat every point as outside.
        if (panel.getThumb() != null && panel.getThumb().getBounds() != null) {
            final int view_w = view.getWidth();
            final Resources resources = view.getContext().getResources();
            final int orientation = resources.getConfiguration().orientation;
            final int borderBottom = resources.getDimensionPixelSize(R.dimen.storepicker_gallery_border_bottom);
            final int marginBottom = resources.getDimensionPixelSize(R.dimen.storepicker_gallery_margin_bottom);
            int padding, offset, thumbHeight;
            // Only portrait and landscape have constants, and any other orientation value returns
            // null, meaning no heat zone.
            switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                padding = 5;
                offset = 7;
                thumbHeight = 133;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                padding = 33;
                offset = 9;
                thumbHeight = 123;
                break;
            default:
                return bounds;
            }
            // Portrait example: thumb bounds 300 wide in a view 800 wide give width 300 - 2*5 =
            // 290 and left (800 - 290) / 2 = 255, centring the zone. With view height 1000,
            // borderBottom 200 and marginBottom 20, top is 1000 - 200 - 20 + 7 = 787 and bottom is
            // 787 + (200 - 133 - 20 - 7) = 827.
            final int width = panel.getThumb().getBounds().width() - padding * 2;
            final int left = (view_w - width) / 2;
            final int top = view.getHeight() - borderBottom - marginBottom + offset;
            final int right = left + width;
            final int bottom = top + (borderBottom - thumbHeight - marginBottom - offset);
            bounds = new Rect(left, top, right, bottom);
        }
        return bounds;
    }

    @Override
    public final boolean isNitroEnabled() {
        // Both the device check and the NITRO capability must hold. Every hookup method tests this
        // first, so on other devices views stay unregistered.
        return Device.isSaturn() && Capability.isFeatureAvailable("NITRO");
    }

    @Override
    public final void hookupFlowableTextBox(final FlowableTextBox textBox) {
        // A null view means nothing is registered, and the flow handler fetches textBox.getView()
        // again when the flow arrives.
        if (isNitroEnabled() && textBox.getView() != null) {
            // Hover always returns null, so the text box never reports a heat zone of its own.
            final HeatZoneHandler hzh = new HeatZoneHandler() {

                @Override
                public HeatZoneData onHover(final View view, final float x, final float y) {
                    return null;
                }
            };
            final SipFlowHandler sfh = new SimpleSipFlowHandler() {
                @Override
                public final void onSipFlow(final View view, final float x, final float y, final int sessionId) {
                    super.onSipFlow(view, x, y, sessionId);

                    // The session is acknowledged before the clipboard is read, and onFlow may
                    // receive null when no plain text is readable.
                    final SipFlowResult result = new SipFlowResult(false, false, true);
                    SipHelper.sendSipFlowResult(view, result, sessionId);

                    final String text = getPlainTextFromClipboard(textBox.getView().getContext());
                    textBox.onFlow(text);
                }
            };
            SipHelper.setSippable(textBox.getView(), sfh, hzh, false);
        }
    }

    @Override
    public final void hookupStorePicker(final Sippable item) {
        if (isNitroEnabled() && item.getView() != null) {
            final HeatZoneHandler hzh = new HeatZoneHandler() {

                @Override
                public HeatZoneData onHover(final View view, final float x, final float y) {
                    HeatZoneData heatZone = null;
                    // The card and the rectangle are re-read on every hover, so a card set or
                    // cleared later, or a changed orientation, takes effect without registering
                    // again.
                    if (item.getSmartCard() != null) {
                        final Rect bounds = getStorePickerHeatZone(item.getView());
                        // Coordinates are truncated to int before the containment test; for
                        // example x = 254.9 becomes 254, which falls outside a zone whose left
                        // edge is 255.
                        if (bounds != null && bounds.contains((int) x, (int) y)) {
                            heatZone = new HeatZoneData(bounds);
                        }
                    }
                    return heatZone;
                }

            };
            final SipFlowHandler sfh = new SimpleSipFlowHandler() {
                @Override
                public final void onSipFlow(final View view, final float x, final float y, final int sessionId) {

                    // The card and zone are checked again when the flow arrives. If the card is
                    // gone or the drop lands outside the zone, no result is sent and nothing is
                    // copied.
                    if (item.getSmartCard() != null) {
                        super.onSipFlow(view, x, y, sessionId);
                        final Rect bounds = getStorePickerHeatZone(item.getView());
                        if (bounds != null && bounds.contains((int) x, (int) y)) {
                            final SipFlowResult result = new SipFlowResult(true, bounds);
                            SipHelper.sendSipFlowResult(view, result, sessionId);
                            putSmartCardOnClipboard(view.getContext(), item.getSmartCard());
                        }
                    }
                }

            };
            SipHelper.setSippable(item.getView(), sfh, hzh, false);
        }
    }

    @Override
    public final void hookup(final Sippable item) {
        if (isNitroEnabled() && item.getView() != null) {
            final HeatZoneHandler hzh = new HeatZoneHandler() {

                @Override
                public HeatZoneData onHover(final View view, final float x, final float y) {
                    HeatZoneData heatZone = null;
                    if (item.getSmartCard() != null) {
                        // With a card present, the whole view from (0,0) to its width and height
                        // accepts the drop.
                        heatZone = new HeatZoneData(new Rect(0, 0, view.getWidth(), view.getHeight()));
                    }
                    return heatZone;
                }

            };
            final SipFlowHandler sfh = new SimpleSipFlowHandler() {
                @Override
                public final void onSipFlow(final View view, final float x, final float y, final int sessionId) {

                    // The card is read once into a local, so the null check and the copy use the
                    // same object even if setSmartCard runs in between.
                    final SmartCard card = item.getSmartCard();
                    if (card != null) {
                        super.onSipFlow(view, x, y, sessionId);
                        final SipFlowResult result = new SipFlowResult(true, new Rect(0, 0, view.getWidth(), view.getHeight()));
                        SipHelper.sendSipFlowResult(view, result, sessionId);
                        putSmartCardOnClipboard(item.getView().getContext(), card);
                    }
                }

            };
            SipHelper.setSippable(item.getView(), sfh, hzh, false);
        }
    }

    @Override
    public final boolean putSmartCardOnClipboard(final Context context, final SmartCard smartCard) {
        // The returned flag reflects only the first, synchronous copy, and the later background
        // rewrite never changes it.
        boolean success = false;
        if (smartCard == null) {
            Log.w(TAG, "Called putSmartCardOnClipboard with a null SmartCard.");
        } else {

            success = ClipboardUtils.putSmartCardOnClipboard(context, smartCard);
            // download the remote cover image and embed it in the card on the clipboard
            if (!smartCard.hasLocalImage()) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap coverImage = null;

                        HttpURLConnection conn = null;
                        // The check is repeated on the worker thread, so a card whose cover became
                        // local in the meantime is skipped.
                        if (!smartCard.hasLocalImage()) {
                            final String url = smartCard.getCoverImage();
                            try {
                                conn = HttpFetcher.getConnection(url);
                                conn.connect();
                                // Any status of 300 or above becomes an IOException, so it follows
                                // the same log-and-return path as network errors. The finally
                                // block closes the connection on every path.
                                if (conn.getResponseCode() >= HttpURLConnection.HTTP_MULT_CHOICE) {
                                    throw new IOException("" + conn.getResponseCode() + " " + conn.getResponseMessage());
                                }
                                coverImage = BitmapFactory.decodeStream(conn.getInputStream());
                            } catch (final IOException e) {
                                Log.e(TAG, "Error downloading SmartCard image: " + smartCard.getCoverImage(), e);
                                return;
                            } finally {
                                HttpFetcher.closeConnection(conn);
                            }

                            // The clipboard is read back first. If it is empty or unreadable, or
                            // holds a card whose JSON string differs from this one, the download
                            // is discarded so that a newer copy is not overwritten.
                            final SmartCard cardOnClipboard = ClipboardUtils.getSmartCardFromClipboard(context);
                            if (cardOnClipboard == null) {
                                Log.w(TAG, "Card retrieved from clipboard was null.");
                                return;
                            } else if (!cardOnClipboard.areEqual(smartCard)) {
                                Log.w(TAG, "SmartCard on clipboard has changed since downloading the cover image."
                                        + "Not replacing the clipboard's contents.");
                                return;
                            } else {
                                // Replaces the cover on the caller's own card object with a data
                                // URI built from the bitmap, then copies that card to the
                                // clipboard again.
                                smartCard.replaceCoverImage(coverImage);
                                ClipboardUtils.putSmartCardOnClipboard(context, smartCard);

                            }
                        }
                    }
                });
            }
        }
        return success;
    }

    @Override
    public final SmartCard buildSmartCard(final SmartCard.Builder build) {
        SmartCard plain = null;
        final AmazonCardLib cardLib = new AmazonCardLib();

        JSONObject card = null;
        // The product group is compared case-insensitively, so "EBOOKS" selects the book card, and
        // any unmatched group falls back to the generic product card. mProductGroupID must be
        // non-null. Fields a card type needs but the builder lacks are passed as empty strings.
        if (build.mProductGroupID.equalsIgnoreCase("download_movie")) {
            card = cardLib.buildMovieCard(build.mAsin, build.mCoverImage, build.mDirector, build.mStarring, build.mTitle, 
                    build.mSubTitle, build.mUrl, build.mYear, build.mRating, "", "", build.mDescription);
        } else if (build.mProductGroupID.equalsIgnoreCase("mobile_application")) {
            card = cardLib.buildAppCard(build.mAsin, build.mCoverImage, build.mPublisher, build.mTitle, "", build.mRating, build.mUrl);
        } else if (build.mProductGroupID.equalsIgnoreCase("ebooks")) {
            card = cardLib.buildBookCard(build.mAsin, build.mAuthor, build.mCoverImage, build.mTitle, build.mSubTitle, build.mRating, build.mUrl);
        } else if (build.mProductGroupID.equalsIgnoreCase("digital_music_album")) {
            card = cardLib.buildAlbumCard(build.mAsin, build.mCoverImage, build.mTitle, build.mArtist, build.mDescription, build.mUrl);
        } else if (build.mProductGroupID.equalsIgnoreCase("digital_music_track")) {
            card = cardLib.buildSongCard(build.mArtist, build.mAsin, build.mCoverImage, build.mTitle, build.mUrl);
        } else if (build.mProductGroupID.equalsIgnoreCase("digitaltextfeeds")) {
            card = cardLib.buildMagazineCard(build.mAsin, build.mCoverImage, build.mDate, build.mSubTitle, build.mTitle, build.mUrl, "");
        } else if (build.mProductGroupID.equalsIgnoreCase("audible")) {
            card = cardLib.buildAudiobookCard(build.mAsin, build.mCoverImage, build.mTitle, build.mSubTitle, build.mDescription, build.mAuthor, build.mNarrator, "", "", "", "", build.mUrl);
        } else if (build.mProductGroupID.equalsIgnoreCase("download_tv_episode")) {
            card = cardLib.buildTVSeasonCard(build.mAsin, build.mCoverImage, build.mDirector, build.mStarring, build.mTitle, 
                    build.mSubTitle, build.mUrl, build.mYear, build.mRating, "", "", build.mDescription);
        } else {
            // Fall back to a generic Product card
            card = cardLib.buildProductCard(build.mAsin, build.mCoverImage, build.mManufacturer, build.mTitle, build.mUrl, "", build.mRating, "");
        }
        // Wrapping the JSON in a SmartCard rewrites a remote cover URL through
        // ImageUtil.getLargeImageUrl in the constructor.
        plain = new SmartCard(card);

        return plain;
    }

    @Override
    public final SmartCard buildWebPageCard(final String coverImage, final String description, final String domain, final String title, final String url) {
        final AmazonCardLib cardLib = new AmazonCardLib();
        return new SmartCard(cardLib.buildWebpageCard(coverImage, description, domain, title, url));
    }

    @Override
     public final String imageToDataURI(final Bitmap coverImage) {
        return CardUtils.imageToDataURI(coverImage);
    }

    @Override
    public final String getFrontHTML(final SmartCard smartCard) {
        final AmazonCardLib cardLib = new AmazonCardLib();
        // Renders from the card's live JSON object, so a cover image replaced earlier appears in
        // the HTML.
        return cardLib.getFrontHTML(smartCard.toJSONObject());
    }

    @Override
    public final String getPlainTextFromClipboard(final Context context) {
        return ClipboardUtils.getPlainText(context);
    }
}
