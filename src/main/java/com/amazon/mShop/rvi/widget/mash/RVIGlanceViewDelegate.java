/*
 * Handles glance-view, browse-history toggle and history-clear calls that arrive with JSON
 * arguments, and forwards the work to RVIDataProvider on a background AsyncTask thread. For a
 * glance view it first checks the current locale and the browse-history setting. It then parses
 * the arguments into a ProductItemModel with Jackson, checks for an ASIN, a title and an image,
 * and stores only complete items. An inline Base64 image is also decoded, scaled to fit
 * ImageWrapper's display size and put into a bitmap cache keyed by ASIN. Problems are reported
 * through MetricsHandler.pluginError with a per-action suffix and through Log.e.
 */
package com.amazon.mShop.rvi.widget.mash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.amazon.mShop.rvi.widget.RVIDataProvider;
import com.amazon.mShop.rvi.widget.RVIUtils;
import com.amazon.mShop.rvi.widget.image.ImageWrapper;
import com.amazon.mShop.rvi.widget.metrics.MetricsHandler;
import com.amazon.mShop.rvi.widget.models.ProductItemModel;
import com.amazon.mobile.smash.ext.GlanceViewDelegate;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

public class RVIGlanceViewDelegate implements GlanceViewDelegate {

    public RVIGlanceViewDelegate() {
    }

    @Override
    public void recordGlanceView(final Context fContext, JSONObject fArgs) {
        // Selects the metrics logger before any pluginError call below can use it.
        MetricsHandler.getInstance().createLogger(fContext);

        // The locale and history checks run on the calling thread, and work is scheduled only when
        // both pass.
        if (RVIUtils.isLocaleSupported(ShopKitProvider.getService(Localization.class).getCurrentApplicationLocale())) {

            if (RVIDataProvider.getInstance().isBrowseHistoryOn()) {

                if (fArgs != null) {
                    // The arguments are serialized to a string before the hand-off, so the
                    // background task parses that string rather than the JSONObject.
                    final String jsonString = fArgs.toString();
                    // AsyncTask.execute uses the default serial executor, so these tasks run one
                    // at a time in the order they were submitted.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // All three checks run, so every missing field is reported, not only
                            // the first one.
                            boolean bHasErrors = false;
                            ProductItemModel item = createItemFromJson(jsonString);
                            if (item != null) {
                                if (TextUtils.isEmpty(item.getAsin())) {
                                    bHasErrors = true;
                                    MetricsHandler.getInstance().pluginError("noAsin", "record_gv");
                                    Log.e("RVI_ISS", "RVIGlanceViewDelegate:recordGlanceView() called with NO asin");
                                }
                                if (TextUtils.isEmpty(item.getTitleText())) {
                                    bHasErrors = true;
                                    MetricsHandler.getInstance().pluginError("noTitle", "record_gv");
                                    Log.e("RVI_ISS", "RVIGlanceViewDelegate:recordGlanceView() called with NO title");
                                }
                                // Either an image URL or inline image data is enough.
                                if (TextUtils.isEmpty(item.getImageUrl()) && TextUtils.isEmpty(item.getImageData())) {
                                    bHasErrors = true;
                                    MetricsHandler.getInstance().pluginError("noImage", "record_gv");
                                    Log.e("RVI_ISS", "RVIGlanceViewDelegate:recordGlanceView() called with no image");
                                }
                                if (!bHasErrors) {
                                    // The item is stored before its image is cached, so a failure
                                    // to cache the image does not undo the database entry.
                                    RVIDataProvider.getInstance().addItemToDB(item);
                                    String base64Image = item.getImageData();
                                    if (!TextUtils.isEmpty(base64Image)) {
                                        storeBitmapInCache(base64Image, item.getAsin(), fContext);
                                    }
                                }

                            } else {
                                // A null item covers both empty arguments and any parse exception.
                                MetricsHandler.getInstance().pluginError("parseError", "record_gv");
                                Log.e("RVI_ISS", "RVIGlanceViewDelegate:recordGlanceView() failed to parse args");
                            }
                        }
                    });

                } else {
                    MetricsHandler.getInstance().pluginError("nullArgs", "record_gv");
                    Log.e("RVI_ISS", "RVIGlanceViewDelegate:recordGlanceView() called with NULL args");
                }
            } else {
                Log.e("RVI_ISS", "Ignoring RVIGlanceViewDelegate:recordGlanceView() because Browse History is OFF");
            }

        } else {
            Log.e("RVI_ISS", "Ignoring RVIGlanceViewDelegate:recordGlanceView() because RVI is disabled for current locale");
        }
    }

    /**
     * Makes tracking browse history on or off
     */
    @Override
    public void toggleBrowseHistory(Context fContext, JSONObject fArgs) {
        MetricsHandler.getInstance().createLogger(fContext);
        if (fArgs != null) {
            try {
                // getBoolean throws JSONException when "on" is missing or cannot be read as a
                // boolean, and the catch below reports that as a parse error.
                final boolean bOn = fArgs.getBoolean("on");
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        RVIDataProvider.getInstance().toggleBrowseHistory(bOn);
                    }
                });

            } catch (Exception e) {
                MetricsHandler.getInstance().pluginError("parseError", "toggle_history");
            }
        } else {
            MetricsHandler.getInstance().pluginError("nullArgs", "toggle_history");
        }
    }

    /**
     * Clears the browse history
     **/
    @Override
    public void clearBrowseHistory(Context fContext, JSONObject fArgs) {
        MetricsHandler.getInstance().createLogger(fContext);
        // Clearing runs regardless of the arguments, the locale or the history setting.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                RVIDataProvider.getInstance().clearBrowseHistory();
            }
        });
    }

    private ProductItemModel createItemFromJson(final String jsonString) {
        if (TextUtils.isEmpty(jsonString) == false) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON keys are ignored, so extra fields in the arguments do not make
                // parsing fail. Any other failure returns null.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                ProductItemModel item = mapper.readValue(jsonString, ProductItemModel.class);
                return item;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    private void storeBitmapInCache(final String base64Image, final String asin, final Context context) {
        if (!TextUtils.isEmpty(base64Image) && context != null) {
            try {
                byte[] decodedBytes = Base64.decode(base64Image, 0);
                Bitmap rawBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                if (rawBitmap != null ) {
                    Bitmap resizedBitmap = rawBitmap;
                    if (resizedBitmap.getConfig() == null) {
                        // The config is set before scaling, in the same way as
                        // ImageWrapper.showBitmap.
                        resizedBitmap = resizedBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    }
                    int rawWidth = resizedBitmap.getWidth();
                    int rawHeigth = resizedBitmap.getHeight();
                    Point displayImageDimension = ImageWrapper.getImageDimension(context);
                    // The bitmap is fitted inside the display box while keeping its aspect ratio.
                    // With a 100x150 box and a 400x300 image, the raw ratio 1.33 is above 0.67, so
                    // scale is 4 and the result is 100x75. A 200x400 image instead gets scale 2.67
                    // and becomes 75x150.
                    float displayImageRatio = (float) displayImageDimension.x / displayImageDimension.y;
                    int newWidth = displayImageDimension.x;
                    int newHeight = displayImageDimension.y;
                    float rawImageRatio = (float) rawWidth / rawHeigth;
                    if (rawImageRatio > displayImageRatio) {
                        float scale = (float) rawWidth / displayImageDimension.x;
                        newHeight = (int) ((float) rawHeigth / scale);
                    } else {
                        float scale = (float) rawHeigth / displayImageDimension.y;
                        newWidth = (int) ((float) rawWidth / scale);
                    }
                    // The image is scaled up or down with filtering off.
                    resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap, newWidth, newHeight, false);
                    RVIUtils.getBitmapCacheInstance(context).addBitmapToCache(asin, resizedBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
