/*
 * Fetches the discover widget's recommendation data in the background and saves it for the widget
 * to show. A FETCH_DATA broadcast makes onReceive call goAsync and queue a job on a shared
 * single-thread executor. The job stops early if the last fetch was under five minutes ago.
 * Otherwise it calls get-native-widgets once, retrying once more on AAPIException, and collects
 * the ASINs. It then fetches products in batches of 30, builds and sorts card data, and downloads
 * missing images. When the downloads finish, it caches only cards whose JPEG exists and broadcasts
 * DATA_UPDATE. The PendingResult is finished on the throttle, success and error paths.
 */
package com.amazon.appunique.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.Uri;
import android.util.Log;

import com.amazon.appunique.appwidget.aapi.AAPIClient;
import com.amazon.appunique.appwidget.aapi.AAPIException;
import com.amazon.appunique.appwidget.aapi.model.EntityEnvelope;
import com.amazon.appunique.appwidget.aapi.model.GetNativeWidgets;
import com.amazon.appunique.appwidget.aapi.model.GetNativeWidgetsRequest;
import com.amazon.appunique.appwidget.aapi.model.KeyValue;
import com.amazon.appunique.appwidget.aapi.model.ProductV2;
import com.amazon.appunique.appwidget.aapi.model.ProductV2Request;
import com.amazon.appunique.appwidget.metrics.DiscoverWidgetMetrics;
import com.amazon.appunique.appwidget.metrics.Metrics;
import com.amazon.appunique.appwidget.model.DiscoverWidgetData;
import com.amazon.mShop.sso.AccessTokenManager;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches native widgets data for the discover widget and broadcasts it to the data handler
 */
public class DiscoverWidgetBridgeReceiver extends BroadcastReceiver {

    /**
     * Static, so jobs from every receiver instance share one worker thread and run one after
     * another rather than overlapping.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final String TAG = DiscoverWidgetBridgeReceiver.class.getSimpleName();
    /**
     * Set by each fetch job to the number of placed DiscoverWidgetProvider widgets, or 0 when the
     * manager returns null.
     */
    public static int WIDGET_COUNT;

    /**
     * The explicit component makes the broadcast reach only this receiver; the widget ids travel
     * along and are passed on to the DATA_UPDATE intent.
     */
    public static Intent makeIntent(final Context context, final String action, final int[] appWidgetIds) {
        final Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(context, DiscoverWidgetBridgeReceiver.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        return intent;
    }

    public static void startAction(final Context context, final String action, final int[] appWidgetIds) {
        final Intent intent = makeIntent(context, action, appWidgetIds);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // May be null if the sender left the extra out; it is only forwarded, never read here.
        final int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

        // Other actions are ignored without goAsync, so the broadcast ends as soon as onReceive
        // returns.
        if ("com.amazon.mshop.widget.action.FETCH_DATA".equals(intent.getAction())) {
            // goAsync keeps the broadcast alive past onReceive until the job calls finish on the
            // PendingResult.
            executor.submit(fetchData(context, goAsync(), appWidgetIds));
        }
    }

    /**
     * Returns the value of the first entry whose key matches; it is empty when no key matches or
     * when the matching value is null, because Optional.map turns null into empty.
     */
    static Optional<String> findKeyValue(final String key, final List<KeyValue> keyValueStream) {
        return keyValueStream.stream().filter(kv -> key.equals(kv.getKey())).findFirst().map(KeyValue::getValue);
    }

    /**
     * Fetches all images in the provided list
     */
    void fetchImages(final Context context, final List<ProductV2> productV2s, final Runnable callback) {
        // Downloads the main image of each product that has no cached JPEG yet and runs callback
        // once the downloads have finished. Products without image data are skipped.
        final Metrics.MainProcess metrics = DiscoverWidgetMetrics.getMainInstance(context);
        // Each call builds a new client, so its dispatcher counts only the downloads started here,
        // which the idle check below depends on.
        final CacheApi.MainProcess cache = DiscoverWidgetCache.getMain(context);
        final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS).build();
        for (final ProductV2 productV2 : productV2s) {
            final ProductV2.ProductImages productImages = Optional.ofNullable(productV2.getProductImages())
                    .map(EntityEnvelope::getEntity).orElse(null);
            // Products without an image envelope are skipped, and so are products whose JPEG is
            // already cached, so a later fetch downloads only new images.
            if (productImages == null || cache.hasJpeg(productV2.getAsin())) {
                continue;
            }
            final Optional<List<ProductV2.ImageInfo>> optionalImageInfoList = Optional.ofNullable(productImages.getImages());
            // Prefers the image whose variant is MAIN, falls back to the first image in the list,
            // and yields null when the list is missing or empty.
            final ProductV2.ImageInfo imageInfo = optionalImageInfoList.map(List::stream)
                    .flatMap(s -> s.filter(i -> "MAIN".equals(i.getVariant())).findFirst())
                    .orElseGet(() -> optionalImageInfoList.flatMap(l -> l.stream().findFirst()).orElse(null));
            if (imageInfo == null || imageInfo.getLowRes() == null) {
                Log.w(TAG, "ASIN image missing: " + productV2.getAsin());
                metrics.reportMissingImage(productV2);
                continue;
            }
            // Both placeholders come from the low-res image; for a physical id P and extension jpg
            // the URL ends in /images/I/P.jpg_AC.jpg.
            final String url = String.format("https://m.media-amazon.com/images/I/%1$s.%2$s_AC.%2$s", imageInfo.getLowRes().getPhysicalId(), imageInfo.getLowRes().getExtension());
            final Request request = new Request.Builder().url(url).build();
            // The download runs on an OkHttp thread; its result only shows up later as a cache
            // entry checked by hasJpeg.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    // A failed download is only reported, so that product has no JPEG and its card
                    // is filtered out before the data is cached.
                    metrics.reportException(Metrics.ErrorContext.CACHE_IMAGE_FAIL, e);
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    final ResponseBody body = response.body();
                    // body.bytes() reads and closes the body; an IOException from cacheJpeg
                    // propagates out of onResponse, and the card is dropped later for lack of a
                    // JPEG.
                    if (body != null && response.isSuccessful()) {
                        cache.cacheJpeg(productV2.getAsin(), body.bytes());
                        Log.v(TAG, "cached image for " + productV2.getAsin());
                    } else if (body != null) {
                        // Unsuccessful responses are closed explicitly to release the connection.
                        body.close();
                    }
                }
            });
        }
        // The callback runs exactly once, after all enqueued calls have finished: either here when
        // the dispatcher is already idle, or on the thread that completes the last call.
        final AtomicBoolean callbackRun = new AtomicBoolean(false);
        final Runnable runOnce = () -> {
            // The count check stops the direct call from firing while downloads are still in
            // flight; compareAndSet stops the idle callback and the direct call from both running
            // it.
            if (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0
                    && callbackRun.compareAndSet(false, true)) {
                callback.run();
            }
        };
        client.dispatcher().setIdleCallback(runOnce);
        // Needed when nothing was enqueued, such as when every image is already cached, because
        // then the dispatcher never goes idle again to trigger the callback.
        runOnce.run();
    }

    /**
     * Splits the list into consecutive sublist views of at most count items. For example, 65 items
     * with count 30 give 65/30 = 2 full windows plus one for the remainder: [0,30), [30,60) and
     * [60,65). When count exceeds the size, including an empty list, the whole list is the single
     * window.
     */
    public static <T> Stream<List<T>> window(final List<T> list, final int count) {
        if (count > list.size()) {
            return Stream.of(list);
        }
        // Adds one extra window only when count does not divide the size evenly.
        final int romainder = list.size() % count != 0 ? 1 : 0;
        return IntStream.range(0, list.size() / count + romainder)
                .mapToObj(i -> list.subList(i * count, Math.min(list.size(), (i * count) + count)));
    }

    /**
     * Flattens the recommendations of all widgets in order, keeping duplicate ASINs; productsMap
     * later collapses them by ASIN.
     */
    List<String> extractAsins(final GetNativeWidgets nativeWidgets) {
        return nativeWidgets.getWidgets().stream()
                .flatMap(widget -> widget.getNativeRecommendations().stream()
                        .map(GetNativeWidgets.NativeRecommendations::getAsin)
                ).collect(Collectors.toList());
    }

    /**
     * Envelopes with a null entity are dropped. If two products share an ASIN, the first one is
     * kept.
     */
    Map<String, ProductV2> productsMap(final List<String> asins,
                                       final Function<List<String>, List<EntityEnvelope<ProductV2>>> fetchProducts) {
        // fetch asin data in batches of 30 max
        return window(asins, 30)
                .flatMap(asinsBatch -> fetchProducts.apply(asinsBatch).stream())
                .filter(e -> e.getEntity() != null)
                .map(EntityEnvelope::getEntity)
                .collect(Collectors.toList())
                .stream()
                .collect(Collectors.toMap(ProductV2::getAsin, v -> v, (a, b) -> a));
    }

    /**
     * Builds the widget data for every recommendation that has a price to pay
     */
    List<DiscoverWidgetData> extractWidgetData(final Map<String, ProductV2> productsMap,
                                               final GetNativeWidgets nativeWidgets,
                                               final String domain) {

        // Emits one card per recommendation, in widget then recommendation order. A recommendation
        // is dropped when its ASIN has no product or the product's first buying option has no
        // price-to-pay amount. A duplicated ASIN yields one card per occurrence.
        return nativeWidgets.getWidgets().stream()
                .flatMap(widget -> {
                    final List<GetNativeWidgets.NativeRecommendations> nativeRecommendations = widget.getNativeRecommendations();
                    // Widget-level metadata supplies the fallback mission label and the card type
                    // name.
                    final Optional<String> widgetMissionLabel = findKeyValue("missionLabel", widget.getMetadataMap());
                    final Optional<String> widgetName = findKeyValue("name", widget.getMetadataMap());
                    return nativeRecommendations.stream()
                            .flatMap(nr -> {
                                final Optional<String> missionLabel = findKeyValue("missionLabel", nr.getMetadataMap());
                                final Optional<String> missionUrl = findKeyValue("missionUrl", nr.getMetadataMap())
                                        .map(path -> new Uri.Builder()
                                                .scheme("https")
                                                .authority(domain)
                                                .encodedPath(path).build().toString());

                                // The recommendation's own label wins, then the widget's label,
                                // then the literal "???".
                                final String mission = missionLabel.orElse(widgetMissionLabel.orElse("???"));
                                // buying options => price => discount
                                final Optional<ProductV2.BuyingOptions> buying = Optional.ofNullable(productsMap.get(nr.getAsin()))
                                        .flatMap(product -> Optional.ofNullable(product.getBuyingOptions()))
                                        .flatMap(list -> list.stream().findFirst());

                                // Only the first buying option is used for the price, the savings
                                // and the deal flag.
                                final Optional<ProductV2.Price> optionalPrice = buying.flatMap(p -> Optional.ofNullable(p.getPrice()))
                                        .flatMap(priceEnvelope -> Optional.ofNullable(priceEnvelope.getEntity()));

                                final Optional<ProductV2.Money> priceToPay = optionalPrice.flatMap(price -> Optional.ofNullable(price.getPriceToPay()))
                                        .flatMap(pte -> Optional.ofNullable(pte.getMoneyValueOrRange()))
                                        .flatMap(money -> Optional.ofNullable(money.getValue()));
                                final Optional<Float> amount = priceToPay.flatMap(money -> Optional.ofNullable(money.getAmount()));
                                final Optional<String> currencyCode = priceToPay.flatMap(money -> Optional.ofNullable(money.getCurrencyCode()));
                                final Optional<String> discount = optionalPrice.flatMap(price -> Optional.ofNullable(price.getSavings()))
                                        .flatMap(savings -> Optional.ofNullable(savings.getPercentage()))
                                        .flatMap(percentage -> Optional.ofNullable(percentage.getDisplayString()));
                                final Optional<ProductV2.PriceElement> basisPrice = optionalPrice.flatMap(price -> Optional.ofNullable(price.getBasisPrice()));

                                // the discount is hidden when the basis price is an OMNIBUS_PRICE*
                                // type and lower than the price to pay
                                final Optional<Float> basisPriceToPay = basisPrice.flatMap(pte -> Optional.ofNullable(pte.getMoneyValueOrRange()))
                                        .flatMap(money -> Optional.ofNullable(money.getValue()))
                                        .flatMap(money -> Optional.ofNullable(money.getAmount()));
                                // Any type starting with OMNIBUS_PRICE counts, so suffixed
                                // variants match too.
                                final Optional<Boolean> isOmnibusPrice = basisPrice.flatMap(pte -> Optional.ofNullable(pte.getType()))
                                        .map(type -> type.startsWith("OMNIBUS_PRICE"));

                                final boolean isOmnibus = isOmnibusPrice.orElse(false);
                                // True here means the discount is hidden. For example, a basis of
                                // 8.0 against an amount of 10.0 with type OMNIBUS_PRICE_30 gives
                                // true and the card gets a null discount. A basis of 12.0, a
                                // non-omnibus type or a missing amount gives false, and the
                                // savings text is kept.
                                final boolean isDiscount = basisPriceToPay
                                        .flatMap(basis -> amount.map(a -> basis < a))
                                        .map(b -> (b && isOmnibus)).orElse(false);
                                final Uri destination = new Uri.Builder()
                                        .scheme("https")
                                        .authority(domain)
                                        .appendPath("dp")
                                        .appendPath(nr.getAsin())
                                        .build();

                                // With no amount the Optional is empty and the recommendation
                                // yields an empty stream. The deal flag is true only when the
                                // first buying option carries a deal entity, and the last flag
                                // records whether a mission URL exists.
                                return amount.map(price ->
                                        new DiscoverWidgetData(nr.getAsin(), mission, price, currencyCode.orElse(null),
                                                isDiscount ? null : discount.orElse(null), destination.toString(), missionUrl.orElse(null),
                                                widgetName.orElse("unknown"),
                                                buying.flatMap(b -> Optional.ofNullable(b.getDealDetails()))
                                                        .flatMap(deal -> Optional.ofNullable(deal.getEntity()))
                                                        .isPresent(),
                                                missionUrl.isPresent()
                                        )
                                ).map(Stream::of).orElse(Stream.empty());
                            });
                }).collect(Collectors.toList());
    }

    /**
     * Orders cards with card type TopDeals first and sorts by ASIN within each group. For example,
     * a TopDeals card against any other card compares as -1, and two non-TopDeals cards compare by
     * ASIN string.
     */
    static class WidgetDataComparator implements Comparator<DiscoverWidgetData> {
        @Override
        public int compare(final DiscoverWidgetData o1, final DiscoverWidgetData o2) {
            if ("TopDeals".equals(o1.getCardType()) &&
                    "TopDeals".equals(o2.getCardType())) {
                return o1.getAsin().compareTo(o2.getAsin());
            } else if ("TopDeals".equals(o1.getCardType())) {
                return -1;
            } else if ("TopDeals".equals(o2.getCardType())) {
                return 1;
            }
            return o1.getAsin().compareTo(o2.getAsin());
        }
    }

    /**
     * Builds the job run on the executor. It owns the PendingResult from goAsync, and every path
     * must finish it exactly once.
     */
    private Runnable fetchData(final Context context,
                               final PendingResult pendingResult,
                               final int[] appWidgetIds) {
        return () -> {
            final ComponentName provider = new ComponentName(context, DiscoverWidgetProvider.class);
            final AppWidgetManager manager = AppWidgetManager.getInstance(context);
            final int[] ids = manager.getAppWidgetIds(provider);
            // Counts the widgets currently placed for the provider, not the ids carried by the
            // broadcast.
            WIDGET_COUNT = ids == null ? 0 : ids.length;
            final CacheApi.MainProcess cache = DiscoverWidgetCache.getMain(context);
            final Metrics.MainProcess metrics = DiscoverWidgetMetrics.getMainInstance(context);
            try {
                // data fetch must not fire more than once every five minutes
                final long elapsed = System.currentTimeMillis() - cache.getFetchTime();
                // getFetchTime returns 0 when there is no valid cache, so elapsed becomes the
                // whole current time and the fetch goes ahead.
                if (elapsed < TimeUnit.MINUTES.toMillis(5)) {
                    Log.i(TAG, "Data fetch throttled, last fetched " + elapsed + "ms ago");
                    metrics.reportDataFetchThrottled(elapsed);
                    // The throttled path must finish the broadcast itself, because nothing else
                    // later on will.
                    pendingResult.finish();
                    return;
                }
                metrics.reportDataFetch();
                // Tags this thread's network traffic with the thread id, so the fetch shows up
                // separately in traffic statistics.
                TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
                final Localization localization = ShopKitProvider.getService(Localization.class);
                final String locale = localization.getCurrentApplicationLocale().toLanguageTag();
                final String domain = localization.getCurrentMarketplace().getDomain();
                // A blocking call, which is acceptable only because the job runs on the executor
                // thread, not the main thread.
                final String token = AccessTokenManager.getInstance().getAccessTokenBlocking();
                // fetch native-widgets for locale
                GetNativeWidgets nativeWidgets;
                final AAPIClient client = new AAPIClient();
                // Only one retry is made; a second AAPIException propagates to the outer catch.
                // The cold-start metric is reported only when the retry succeeds.
                try {
                    nativeWidgets = client.fetchAAPI(new GetNativeWidgetsRequest(context, token, locale));
                } catch (AAPIException e) {
                    Log.w(TAG, "cold start get-native-widgets failed, retrying", e);
                    final GetNativeWidgets retriedNativeWidgets =
                            client.fetchAAPI(new GetNativeWidgetsRequest(context, token, locale));
                    metrics.reportException(Metrics.ErrorContext.AAPI_COLD_START, e);
                    nativeWidgets = retriedNativeWidgets;
                }
                // extract asins
                final List<String> asins = extractAsins(nativeWidgets);

                Log.v(TAG, "ASIN count: " + asins.size());

                if (asins.isEmpty()) {
                    // An empty ASIN list is treated as a failure, so handleFetchException runs and
                    // the cache is not overwritten.
                    throw new NoDataException();
                }
                // Each batch of at most 30 ASINs becomes one ProductV2 request with the same
                // token.
                final Map<String, ProductV2> productsMap = productsMap(asins,
                        asin -> client.fetchAAPI(new ProductV2Request(context, token, asin)));
                final List<DiscoverWidgetData> widgetData = extractWidgetData(productsMap, nativeWidgets, domain);

                // Sorts in place, so the cached list keeps TopDeals cards first.
                widgetData.sort(new WidgetDataComparator());

                // Images are fetched for every product in the map, including products that got no
                // card. The callback may run on an OkHttp thread, so the write and finish happen
                // there.
                fetchImages(context, Lists.newArrayList(productsMap.values()), () -> {
                    final Intent intent = DiscoverActionsReceiver.makeActionIntent(context,
                            "com.amazon.mshop.widget.action.DATA_UPDATE", appWidgetIds);
                    // Cards without a cached JPEG are dropped, so the widget never lists a card it
                    // cannot draw.
                    ArrayList<DiscoverWidgetData> list = widgetData.stream()
                            .filter(d -> cache.hasJpeg(d.getAsin()))
                            .collect(Collectors.toCollection(Lists::newArrayList));
                    try {
                        // The data is written before the broadcast, so handlers of DATA_UPDATE
                        // read the new cache.
                        cache.writeDataCache(list, locale);
                        Log.v(TAG, "Data count: " + list.size());
                        context.sendBroadcast(intent);
                        pendingResult.finish();
                    } catch (IOException e) {
                        handleFetchException(e, context, metrics, cache, pendingResult);
                    }
                });
            } catch (Exception e) {
                handleFetchException(e, context, metrics, cache, pendingResult);
            }
        };
    }

    /**
     * Marks a get-native-widgets response that had no ASINs.
     */
    static class NoDataException extends Exception {
    }

    /**
     * Shared error path. It logs and reports the failure. When the cached data is stale or
     * missing, it asks the widgets' flipper collection to reload, while fresh cached data is left
     * untouched. It always finishes the PendingResult.
     */
    static void handleFetchException(
            final Exception e, final Context context,
            final Metrics.MainProcess metrics, final CacheApi.MainProcess cache,
            final PendingResult pendingResult) {
        Log.e(TAG, "Failed to fetch widget data", e);
        metrics.reportException(Metrics.ErrorContext.DATA_FETCH_FAIL, e);
        cache.logException(context, e);
        if (cache.hasStaleCache() || !cache.hasCache()) {
            final AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.notifyAppWidgetViewDataChanged(
                    manager.getAppWidgetIds(new ComponentName(context, DiscoverWidgetProvider.class)),
                    R.id.discover_widget_flipper);
        }
        pendingResult.finish();
    }
}
