/*
 * Builds the RemoteViews for a home-screen app widget that shows one card at a time inside a
 * flipper backed by a remote adapter. makeBaseView builds the outer layout. It sets the wait-state
 * texts and an empty view, points the adapter at a provider intent made from cached data, gives
 * the flipper a mutable broadcast template, and wires fixed broadcasts to the next button and the
 * call-to-action. The product and mission card builders fill each card and attach fill-in intents,
 * which only take effect through that flipper template. Product cards also draw a price split into
 * currency, integer and decimal parts, sized by the integer part's length, plus an optional
 * discount.
 */
package com.amazon.appunique.appwidget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.amazon.appunique.appwidget.metrics.DiscoverWidgetMetrics;
import com.amazon.appunique.appwidget.metrics.Metrics;
import com.amazon.appunique.appwidget.model.DiscoverWidgetData;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class DiscoverRemoteViewsRenderer {
    /**
     * Groups the dimension resources used to draw one price: the main integer size, the
     * superscript size for the currency and decimals, and the discount text size. The predicate,
     * tested against the integer digits, decides whether this sizing applies.
     */
    static class PriceSizing {
        public final int size_resource;
        public final int sub_size_resource;
        public final int percent_size_resource;
        public final Predicate<String> predicate;
        public PriceSizing(int sizeResource, int subSizeResource, int percentSizeResource, Predicate<String> predicate) {
            this.size_resource = sizeResource;
            this.sub_size_resource = subSizeResource;
            this.percent_size_resource = percentSizeResource;
            this.predicate = predicate;
        }
        public Spanned superscript(Context context, CharSequence text) {
            // Uses integer division of the two pixel sizes to pick how the size and superscript
            // spans nest. For example, 30px over 14px gives 2, so the size span wraps the
            // superscript span. 30px over 16px gives 1, so the superscript span wraps the size
            // span instead.
            return context.getResources().getDimensionPixelSize(size_resource) / context.getResources().getDimensionPixelSize(sub_size_resource) >= 2
                    ? Spans.INSTANCE.size(context.getResources().getDimensionPixelSize(sub_size_resource), Spans.INSTANCE.superscript(text))
                    : Spans.INSTANCE.superscript(Spans.INSTANCE.size(context.getResources().getDimensionPixelSize(sub_size_resource), text));
        }
    }

    /**
     * Order matters, because the first predicate that matches wins. With integer digits "12"
     * (length 2) the xxl sizing applies, "1234" gets xl, "12345" gets mplus, and "123456" or
     * longer gets base. The four predicates cover every length between them.
     */
    static List<PriceSizing> priceSizes = Lists.newArrayList(
            new PriceSizing(R.dimen.discover_widget_price_xxl, R.dimen.discover_widget_price_xxl_super, R.dimen.discover_widget_percent_xxl, (String s) -> s.length() < 3),
            new PriceSizing(R.dimen.discover_widget_price_xl, R.dimen.discover_widget_price_xl_super, R.dimen.discover_widget_percent_xl, (String s) -> s.length() < 5),
            new PriceSizing(R.dimen.discover_widget_price_mplus, R.dimen.discover_widget_price_mplus_super, R.dimen.discover_widget_percent_mplus, (String s) -> s.length() < 6),
            new PriceSizing(R.dimen.discover_widget_price_base, R.dimen.discover_widget_price_base_super, R.dimen.discover_widget_percent_base, (String s) -> s.length() >= 6));

    static Intent makeOpenItemIntent(Context context, int[] widgetIds, DiscoverWidgetData data) {
        // The item itself goes only inside the nested Bundle. Readers must first get the
        // SAMSUNG_WORKAROUND bundle and then the ITEM parcelable from it, not read ITEM straight
        // off the intent.
        Intent intent = DiscoverActionsReceiver.makeActionIntent(context, "com.amazon.mshop.widget.action.OPEN_ITEM", widgetIds);
        // NB: we have to bolus it in a Bundle because Samsung phones fail to unparcel it otherwise
        Bundle extras = new Bundle();
        extras.putParcelable("mshop.widget.extra.ITEM", data);
        intent.putExtra("mshop.widget.extra.SAMSUNG_WORKAROUND", extras);
        return intent;
    }

    // Make the RemoteViews our widget uses to display itself
    public static RemoteViews makeBaseView(DiscoverWidgetTranslations trans, Context context, int[] widgetIds) {
        RemoteViews base = new RemoteViews(context.getPackageName(), R.layout.discover_widget_base);

        // configure cards flipper remote adapter and its remote controls
        int flipId = R.id.discover_widget_flipper;
        // The flipper's cards set only fill-in intents, and the platform merges them into this
        // template. The template must be FLAG_MUTABLE for that merge to happen. The action is left
        // null here so each card's fill-in supplies it.
        PendingIntent remoteIntent = PendingIntent.getBroadcast(context,
                1005,
                DiscoverActionsReceiver.makeActionIntent(context, null, widgetIds),
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        base.setPendingIntentTemplate(flipId, remoteIntent);

        // configure basic strings
        base.setTextViewText(R.id.discover_widget_title,
                trans.getString(R.string.discover_widget_wait_title));
        base.setTextViewText(R.id.discover_widget_text,
                trans.getString(R.string.discover_widget_wait_content));
        base.setTextViewText(R.id.discover_widget_cta,
                trans.getString(R.string.discover_widget_wait_cta));
        int buttonId = R.id.discover_widget_next_button;
        base.setContentDescription(buttonId,
                trans.getString(R.string.discover_widget_refresh_button_content_description));

        // if we have nothing to show, enable empty view on flipper
        base.setEmptyView(flipId, android.R.id.empty);

        // Wire up the adapter for the flipper (handles references by cards)
        base.setRemoteAdapter(flipId, DiscoverWidgetCardsProvider.makeProviderIntent(context, widgetIds,
                DiscoverWidgetCache.getSub(context).getCacheData()));

        // wire up UI for button calls reload on sync action from bridge
        Intent flipIntent = DiscoverWidgetBridgeReceiver.makeIntent(context, "com.amazon.mshop.widget.action.FETCH_DATA", widgetIds);
        // Marks the fetch as coming from the base view's next button rather than from some other
        // fetch path that also uses this bridge action.
        flipIntent.putExtra("extra.ERROR_REFRESH", true);
        // Each PendingIntent here uses its own request code (1005, 1007 or 1008). Without that,
        // intents that differ only in extras would share one PendingIntent, and
        // FLAG_UPDATE_CURRENT would overwrite the other's extras.
        base.setOnClickPendingIntent(buttonId, PendingIntent.getBroadcast(context,
                1007,
                flipIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

        // have the CTA launch our app main activity (we are 'new task' since we're in a receiver)
        Intent gotoIntent = DiscoverActionsReceiver.makeActionIntent(context, "com.amazon.mshop.widget.action.CTA", new int[0]);
        // Broadcasts cannot start an activity directly, so the activity intent rides inside the
        // broadcast as EXTRA_INTENT. NEW_TASK is required when starting from a receiver context,
        // and CLEAR_TASK replaces any existing task for it.
        Intent deepLinkIntent = new Intent();
        deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        deepLinkIntent.setComponent(new ComponentName(context, "com.amazon.mShop.splashscreen.StartupActivity"));
        gotoIntent.putExtra(Intent.EXTRA_INTENT, deepLinkIntent);
        base.setOnClickPendingIntent(R.id.discover_widget_cta, PendingIntent.getBroadcast(context,
                1008,
                gotoIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

        return base;
    }

    /**
     * Returns a plain product-card layout with no image, text or click actions. Only the next
     * button gets its accessibility label, so it stands in while real card data is loading.
     */
    public static RemoteViews makeLoadingBlankProductCard(DiscoverWidgetTranslations trans, Context context) {
        RemoteViews blank = new RemoteViews(context.getPackageName(), R.layout.discover_widget_product_card);
        blank.setContentDescription(R.id.discover_widget_next_button,
                trans.getString(R.string.discover_widget_refresh_button_content_description));
        return blank;
    }

    // Create a product card for the given item
    public static RemoteViews makeProductCard(DiscoverWidgetTranslations trans, Context context, int[] widgetIds, DiscoverWidgetData data) {
        // on API 33+ prepare two size-dependent layouts
        // there are two major modes; the deal (product detail) mode, and the normal (product tile mode)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up the same item is built into both the standard and the _2xn layout,
            // both configured identically. The deal flag picks the deal or tile variant for each
            // one.
            RemoteViews portrait = new RemoteViews(context.getPackageName(),
                    data.isDeal() ? R.layout.discover_widget_product_deal_card :
                            R.layout.discover_widget_product_card);
            RemoteViews landscape = new RemoteViews(context.getPackageName(),
                    data.isDeal() ? R.layout.discover_widget_product_deal_card_2xn :
                            R.layout.discover_widget_product_card_2xn);

            configureProductCard(portrait, trans, context, widgetIds, data);
            configureProductCard(landscape, trans, context, widgetIds, data);

            // Passes a map of size-keyed layouts, and the platform picks an entry from the
            // widget's current size in dp. The _2xn views are keyed to the 100x100 size and the
            // standard views to 200x100.
            return new RemoteViews(ImmutableMap.of(
                    new SizeF(100, 100), landscape,
                    new SizeF(200, 100), portrait
            ));
        }

        // single layout on older API levels
        RemoteViews v = new RemoteViews(context.getPackageName(),
                data.isDeal() ? R.layout.discover_widget_product_deal_card :
                        R.layout.discover_widget_product_card);
        configureProductCard(v, trans, context, widgetIds, data);
        return v;
    }

    /*package*/ static void configureProductCard(RemoteViews base, DiscoverWidgetTranslations trans, Context context, int[] widgetIds, DiscoverWidgetData data) {
        try {
            // Any failure here is caught, including a missing cache entry or a decode error.
            // Reading the file from the cache on each render keeps bitmaps out of the model
            // object.
            Bitmap image = BitmapFactory.decodeFile(
                    DiscoverWidgetCache.getSub(context).getJpeg(data.getAsin()).getPath());
            base.setImageViewBitmap(R.id.discover_widget_product_image, image);
            base.setContentDescription(R.id.discover_widget_product_image, data.getTitle());
        } catch (Throwable e) {
            // Catching Throwable also covers errors such as running out of memory while decoding.
            // The card is still built without an image, and its image content description is left
            // unset.
            DiscoverWidgetMetrics.getSubInstance(context).reportException(Metrics.ErrorContext.IMAGE_CACHE, e);
        }
        int buttonId = R.id.discover_widget_next_button;
        base.setContentDescription(buttonId,
                trans.getString(R.string.discover_widget_refresh_button_content_description));

        // set up the "deal" badge
        base.setTextViewText(R.id.discover_widget_deal_badge,
                trans.getString(R.string.discover_widget_deal_badge));

        // configure 'next' button
        base.setOnClickFillInIntent(buttonId, DiscoverActionsReceiver.makeActionIntent(context,
                "com.amazon.mshop.widget.action.REFRESH",
                widgetIds));

        // configure click through action
        Intent ct = makeOpenItemIntent(context, widgetIds, data);
        // All six tappable regions share one fill-in intent, so tapping any of them opens the same
        // item. The discount and price views get it even when they are hidden below.
        base.setOnClickFillInIntent(R.id.discover_widget_click_mat, ct);
        base.setOnClickFillInIntent(R.id.discover_widget_click_mat2, ct);
        base.setOnClickFillInIntent(R.id.discover_widget_product_card_title, ct);
        base.setOnClickFillInIntent(R.id.discover_widget_product_image, ct);
        base.setOnClickFillInIntent(R.id.discover_widget_product_discount, ct);
        base.setOnClickFillInIntent(R.id.discover_widget_product_price, ct);

        // configure item name & headline
        int titleFormat = data.isDeal() ? R.string.discover_widget_deal_title : R.string.discover_widget_top_pick_title;
        int titleRaw = data.isDeal() ? R.string.discover_widget_deal_this_title : R.string.discover_widget_top_pick_you_title;
        // The format string receives the item title as a colored span, with the rest of the
        // headline text coming from the translation. The second title view gets the plain headline
        // string without the title.
        base.setTextViewText(R.id.discover_widget_product_card_title, new SpannedGenerator(trans.getString(titleFormat))
                .formatSpans(Spans.INSTANCE.textColor(0xFF008296, data.getTitle()))); // TODO, get that APC color...

        base.setTextViewText(R.id.discover_widget_product_card_title2, trans.getString(titleRaw));

        // figure out currency and number formatting for this locale
        NumberFormat fmt = NumberFormat.getCurrencyInstance(DiscoverWidgetCache.getSub(context).getLocale());
        // The displayed symbol comes from the item's own currency code, while fmt uses the cached
        // locale and only feeds the spoken price description. The two can differ when the item's
        // currency is not the locale's.
        String cc = null;
        if (data.getCurrencyCode() != null) {
            try {
                // Currency.getInstance throws IllegalArgumentException for an unknown ISO code.
                // That path reports CURRENCY_CODE_ERROR and then also CURRENCY_CODE_FALLBACK
                // below.
                Currency curr = Currency.getInstance(data.getCurrencyCode());
                if (curr != null) {
                    cc = curr.getSymbol();
                } else {
                    DiscoverWidgetMetrics.getSubInstance(context).reportException(
                            Metrics.ErrorContext.CURRENCY_CODE_NOTFOUND, new IllegalArgumentException());
                }
            } catch (Exception e) {
                DiscoverWidgetMetrics.getSubInstance(context).reportException(
                        Metrics.ErrorContext.CURRENCY_CODE_ERROR, e);
            }
        }
        // This is reached when the currency code is null, unknown or has no symbol. In that case
        // the price is drawn with no currency mark at all.
        if (cc == null) {
            DiscoverWidgetMetrics.getSubInstance(context).reportException(
                    Metrics.ErrorContext.CURRENCY_CODE_FALLBACK, new IllegalArgumentException());
            cc = "";
        }

        // format price and discount
        String price = fmt.format(data.getPrice());
        // Locale.US fixes the decimal separator to a dot, so the split puts the integer digits in
        // priceParts[0] and two rounded decimals in priceParts[1]. For example, 1234.5 prints as "1234.50", giving
        // "1234" and "50". A price that prints without a dot leaves no priceParts[1], and the lookups below
        // fail.
        String[] priceParts = String.format(Locale.US,"%.02f",
                data.getPrice()).split("\\.");

        // special translation strings for the unified price
        SpannedGenerator priceFmt = new SpannedGenerator(trans.getString(R.string.discover_widget_price_format));

        // pick typography by the length of the integer part
        PriceSizing priceTypography = priceSizes.stream()
                .filter((p) -> p.predicate.test(priceParts[0]))
                .findFirst().orElse(priceSizes.get(0));
        // A fixed sizing that accepts any integer part. Its main size comes from the percent base
        // dimension and its superscript size from the price base superscript dimension. It always
        // drives the secondary price, and it also drives the main price when the symbol is longer
        // than one character.
        PriceSizing typography = new PriceSizing(R.dimen.discover_widget_percent_base, R.dimen.discover_widget_price_base_super, R.dimen.discover_widget_percent_base, (String s) -> true);
        // Multi-character symbols are wider, so the length-based choice is dropped for them. For
        // example, a three-letter symbol with integer digits "12" would otherwise get xxl sizing
        // but uses the fixed sizing here.
        if (cc.length() > 1) {
            priceTypography = typography;
        }
        // format pricing; note we shrink the price on large integer values
        Spanned mainPrice = priceFmt.formatSpans(
                priceTypography.superscript(context, cc),
                Spans.INSTANCE.size(context.getResources().getDimensionPixelSize(priceTypography.size_resource), priceParts[0]),
                priceTypography.superscript(context, priceParts[1])
        );
        // format to-be-smaller price
        Spanned subPrice = priceFmt.formatSpans(
                typography.superscript(context, cc),
                Spans.INSTANCE.size(context.getResources().getDimensionPixelSize(typography.size_resource), priceParts[0]),
                typography.superscript(context, priceParts[1])
        );
        // Sets the view's base text size to the same pixel size as the integer span, so the whole
        // line lines up with the integer digits.
        base.setTextViewTextSize(R.id.discover_widget_product_price, TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(priceTypography.size_resource));
        base.setTextViewText(R.id.discover_widget_product_price, mainPrice);
        // The secondary price view always gets the fixed-size rendering, whatever the length-based
        // choice was for the main price.
        base.setTextViewText(R.id.discover_widget_product_price2, subPrice);

        // The discount text is shown as given with a leading minus sign, so a value of "20%" is
        // shown as "-20%". Its text size follows the percent dimension of the sizing chosen for
        // the main price.
        if (data.getDiscount() != null) {
            // set discount
            base.setTextViewText(R.id.discover_widget_product_discount, "-"+data.getDiscount());
            int discount_resource = R.string.discover_widget_discount_content_description;
            base.setContentDescription(R.id.discover_widget_product_discount,
                    trans.getString(discount_resource, data.getDiscount()));
            base.setTextViewTextSize(R.id.discover_widget_product_discount, TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(priceTypography.percent_size_resource));

            base.setTextViewText(R.id.discover_widget_product_discount2, "-"+data.getDiscount());
            base.setContentDescription(R.id.discover_widget_product_discount2,
                    trans.getString(discount_resource, data.getDiscount()));
            // The price box's label joins the locale-formatted price with the discount
            // description. This one resolves the string through context.getString, whereas the
            // discount views use trans.getString.
            base.setContentDescription(R.id.discover_widget_product_price_box, price+" "+
                    context.getString(discount_resource, data.getDiscount()));
        } else {
            // discount is not present for this offer
            base.setViewVisibility(R.id.discover_widget_product_discount, View.GONE);
            // Both discount views are hidden. The price box label then reads the formatted price
            // alone.
            base.setViewVisibility(R.id.discover_widget_product_discount2, View.GONE);
            base.setContentDescription(R.id.discover_widget_product_price_box, price);
        }
    }

    // make the mission card
    public static RemoteViews makeMissionCard(DiscoverWidgetTranslations trans, Context context, int[] widgetIds, DiscoverWidgetData data) {
        // on API 33+ prepare two size-dependent layouts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Mission cards have no deal variant, so only the standard and _2xn mission layouts
            // are built. They are keyed to the same two sizes as product cards.
            RemoteViews portrait = new RemoteViews(context.getPackageName(),
                    R.layout.discover_widget_mission_card);
            RemoteViews landscape = new RemoteViews(context.getPackageName(),
                    R.layout.discover_widget_mission_card_2xn);

            configureMissionCard(portrait, trans, context, widgetIds, data);
            configureMissionCard(landscape, trans, context, widgetIds, data);

            return new RemoteViews(ImmutableMap.of(
                    new SizeF(100, 100), landscape,
                    new SizeF(200, 100), portrait
            ));
        }

        // Below API 33 a single standard mission layout is used whatever the widget size.
        RemoteViews dates = new RemoteViews(context.getPackageName(),
                R.layout.discover_widget_mission_card);
        configureMissionCard(dates, trans, context, widgetIds, data);
        return dates;
    }

    /*package*/ static void configureMissionCard(RemoteViews base, DiscoverWidgetTranslations trans, Context context, int[] widgetIds, DiscoverWidgetData data) {
        // Uses the same cache lookup and failure handling as the product card image. A failure
        // leaves the card without an image and without an image description.
        try {
            Bitmap image = BitmapFactory.decodeFile(
                    DiscoverWidgetCache.getSub(context).getJpeg(data.getAsin()).getPath());
            base.setImageViewBitmap(R.id.discover_widget_product_image, image);
            base.setContentDescription(R.id.discover_widget_product_image, data.getTitle());
        } catch (Throwable e) {
            DiscoverWidgetMetrics.getSubInstance(context).reportException(Metrics.ErrorContext.IMAGE_CACHE, e);
        }
        int buttonId = R.id.discover_widget_next_button;
        base.setContentDescription(buttonId,
                trans.getString(R.string.discover_widget_refresh_button_content_description));

        // configure 'next' button
        base.setOnClickFillInIntent(buttonId, DiscoverActionsReceiver.makeActionIntent(context,
                "com.amazon.mshop.widget.action.REFRESH",
                widgetIds));

        // configure click-through action (marked as a mission card)
        Intent ct = makeOpenItemIntent(context, widgetIds, data);
        // The mission flag goes on the outer intent next to the item bundle, not inside the
        // bundle. Setting it before the six fill-in calls puts it on every click region.
        ct.putExtra("mshop.widget.extra.MISSION", true);
        base.setOnClickFillInIntent(R.id.discover_widget_click_mat, ct);
        base.setOnClickFillInIntent(R.id.discover_widget_click_mat2, ct);
        base.setOnClickFillInIntent(R.id.discover_widget_product_card_title, ct);
        base.setOnClickFillInIntent(R.id.discover_widget_product_image, ct);
        base.setOnClickFillInIntent(R.id.discover_widget_product_discount, ct);
        base.setOnClickFillInIntent(R.id.discover_widget_product_price, ct);

        // configure item name & headline
        base.setTextViewText(R.id.discover_widget_product_card_title, new SpannedGenerator(trans.getString(R.string.discover_widget_still_shopping_title))
                .formatSpans(Spans.INSTANCE.textColor(0xFF008296, data.getTitle()))); // TODO, get that APC color...

        // Mission cards set no price, discount or deal badge. Those views keep whatever the layout
        // itself defines, and only the two title texts are filled.
        base.setTextViewText(R.id.discover_widget_product_card_title2, trans.getString(R.string.discover_widget_still_shopping_nofmt_title));
    }
}
