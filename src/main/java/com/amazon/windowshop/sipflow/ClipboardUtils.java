/*
 * Moves SmartCards and text between the app and the clipboard manager returned by the
 * "amzClipboard" system service, and does nothing when the AMAZON_CLIPBOARD capability is absent.
 * Writing packs one card into a single clip that carries a label, plain text, HTML and the card's
 * JSON under the SmartCard MIME type. Reading goes through one private routine that checks each
 * layer of the primary clip in turn. It then either takes text straight from the first item or,
 * for a SmartCard, reads a UTF-8 string from the item's content stream, which
 * getSmartCardFromClipboard parses into a new SmartCard.
 */
package com.amazon.windowshop.sipflow;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.amazon.clipboard.AmazonClipBuilder;
import com.amazon.clipboard.AmazonClipDescription;
import com.amazon.clipboard.AmazonClipboardManager;
import com.amazon.fireos.capability.Capability;
import com.amazon.mShop.util.Util;

import java.io.BufferedInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to abstract SmartCard interaction with the Clipboard.
 */
public class ClipboardUtils {

    private static final String TAG = ClipboardUtils.class.getSimpleName();

    /**
     * Returns true only when copyToClipboard completes, so false covers both a device without the
     * capability and any exception raised while building or copying the clip.
     */
    public static boolean putSmartCardOnClipboard(final Context context, final SmartCard clipCard) {
        final String noImageLabel = "amazon_smartcard_label";
        boolean success = false;
        if (!Capability.isFeatureAvailable("AMAZON_CLIPBOARD")) {
            // Amazon clipboard is not available on this device
        } else {
            final AmazonClipboardManager clipboardManager = (AmazonClipboardManager) context
                    .getSystemService("amzClipboard");

            // The builder calls getPlainText, getHtmlText and toJSONObject on the card, and
            // exceptions from those calls are caught below too: IOException first, and everything
            // else in the generic branch.
            try {
                // copy the card to the clipboard
                final AmazonClipBuilder clipBuilder = new AmazonClipBuilder()
                    .addLabel(noImageLabel)
                    .addText(clipCard.getPlainText())
                    .addHtmlText(clipCard.getHtmlText())
                    .addAmazonSmartCard(MimeType.SmartCard.toString(), clipCard.toJSONObject());
                clipboardManager.copyToClipboard(clipBuilder);
                success = true;
            } catch (final IOException e) {
                Log.e(TAG, "failed to copy Amazon SmartCard to clipboard", e);
                Log.e(TAG, "Problem SmartCard: " + clipCard.toString());
            } catch (final Exception e) {
                Log.e(TAG, "Failed to build clip", e);
                Log.e(TAG, "Problem SmartCard: " + (clipCard == null ? "null" : clipCard.toString()));
            }
        }
        return success;
    }

    /**
     * Maps each kind of clip content to its MIME string, and toString returns that string, which
     * is the form handed to the clipboard manager and to the clip description.
     */
    public enum MimeType {
        PlainText("text/plain"),
        HtmlText("text/html"),
        SmartCard("application/vnd.amazon.card");

        private String mMimeType;
        private MimeType(final String mimeType) {
            this.mMimeType = mimeType;
        }

        @Override
        public final String toString() {
            return mMimeType;
        }
    }
    
    /**
     * Returns null as soon as any layer is missing: the capability, a primary clip, the ClipData,
     * its first item, or the description. Only item 0 is examined. The description must list the
     * requested MIME type, otherwise nothing is read even if the item holds data.
     */
    private static String getDataByMimeType(final Context context, final MimeType mimeType) {
        final AmazonClipboardManager amazonClipboardManager;
        String data = null;
        if (!Capability.isFeatureAvailable("AMAZON_CLIPBOARD")) {
            // Amazon clipboard is not available on this device
        } else {
            amazonClipboardManager = (AmazonClipboardManager) context.getSystemService("amzClipboard");
            if (!amazonClipboardManager.hasPrimaryClip()) {
                // nothing on the clipboard
            } else {
                ClipData clip = amazonClipboardManager.getPrimaryClip();
                if (clip == null) {
                    // no clip data
                } else {
                    ClipData.Item item = clip.getItemAt(0);
                    if (item == null) {
                        // no clip contents
                    } else {
                        final AmazonClipDescription description = amazonClipboardManager
                                .getPrimaryAmazonClipDescription();
                        if (description == null) {
                            // no clip description
                        } else {
                            Uri uri = null;
                            // PlainText and HtmlText set data and leave uri null, so the stream
                            // branch below is skipped and data is returned as is; only SmartCard
                            // sets uri.
                            if (description.hasMimeType(mimeType.toString())) {
                                switch (mimeType) {
                                    case PlainText:
                                        data = item.getText() == null ? null : item.getText().toString();
                                        break;
                                    case HtmlText:
                                        data = item.getHtmlText();
                                        break;
                                    case SmartCard:
                                        uri = item.getUri();
                                        break;
                                    default:
                                        Log.e(TAG, "MimeType Not Implemented: " + mimeType.toString());
                                }
                            }
                            if (uri == null) {
                                // no stream to read from
                            } else {
                                // The provider must report exactly one stream type for this URI
                                // and MIME filter; a null array, zero types or several types all
                                // leave data null.
                                String[] types = amazonClipboardManager.getStreamTypes(uri, mimeType.toString());
                                if (types == null || types.length != 1) {
                                    Log.w(TAG, "Amazon Clipboard Provider does not have an Amazon SmartCard");
                                } else {
                                    BufferedInputStream inputStream = null;
                                    try {
                                        // If opening the stream fails, the still-null data is
                                        // returned at once.
                                        inputStream = amazonClipboardManager.getStreamToConsume(uri, mimeType.toString());
                                    } catch (final IOException e) {
                                        Log.e(TAG, "Failed to retrieve input stream to get the image to paste.", e);
                                        return data;
                                    }
                                    if (inputStream == null) {
                                        Log.e(TAG, "Failed to retrieve input stream to get the iamge to paste.  Is this image only a link?");
                                    } else {
                                        try {
                                            data = Util.getString(inputStream, "UTF-8");
                                        } catch (final IOException e) {
                                            Log.e(TAG, "Failed to read JSON string from input stream", e);
                                            return data;
                                        } 

                                        // Closing happens only after a successful read, and a
                                        // failure to close is just logged, so the string already
                                        // read is still returned.
                                        try {
                                            inputStream.close();
                                        } catch (final IOException e) {
                                            Log.e(TAG, "Failed to close clipboard input stream", e);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return data;
    }
    

    /**
     * Returns null when the capability, clip, item or description is missing, when the description
     * lacks text/plain, or when the item has no text.
     */
    public static String getPlainText(final Context context) {
        return getDataByMimeType(context, MimeType.PlainText);
    }

    /**
     * Attempts to retrieve a SmartCard off the clipboard by utilizing the provided context object.
     * @param context an android app context
     * @return SmartCard JSON object retreived from the clipboard, null if data is not accessible
     */
    public static SmartCard getSmartCardFromClipboard(final Context context) {
        // Null from the reader covers every missing-data case, and malformed JSON is also mapped
        // to null, so callers get either null or a parsed card.
        final String data = getDataByMimeType(context, MimeType.SmartCard);
        if (data == null) {
            return null;
        }
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
        } catch (final JSONException e) {
            Log.e(TAG, "Failed to generate JSON object from JSON string.", e);
            return null;
        }
       return new SmartCard(jsonObject);        
    }
}
