/*
 * Decides how to open a link tree URI. A static table, built once from the shared rule
 * configuration, maps each glob pattern to a destination type. navigateToUri looks up the first
 * pattern that matches the URI and uses the held Context to open either a product detail page or
 * the category browse screen.
 */
package com.amazon.mShop.navigationmenu.linktree;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.mshop.MShopRuleConfig;
import com.amazon.mobile.mash.urlrules.GlobPathMatcher;
import com.amazon.mobile.mash.util.MASHUtil;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

/**
 * Helper class used to make navigation requests for {@link LinkTreeNode}s;
 */
public final class LinkTreeNodeUriNavigator {

    private final Context mContext;

    /**
     * The map is built once per class load and never modified. It iterates in insertion order,
     * which follows the order the rule config map yields its entries and then each entry's pattern
     * list.
     */
    private static final Map<GlobPathMatcher, MShopRuleConfig.UrlDestination> urlMatcherMap;

    static {
        final Map<MShopRuleConfig.UrlDestination, List<String>> rulesConfig = MShopRuleConfig.getRulesConfig();
        final ImmutableMap.Builder<GlobPathMatcher, MShopRuleConfig.UrlDestination> urlMatcherBuilder = ImmutableMap.builder();

        for (final Map.Entry<MShopRuleConfig.UrlDestination, List<String>> ruleConfigEntry : rulesConfig.entrySet()) {

            for (final String globPath : ruleConfigEntry.getValue()) {
                urlMatcherBuilder.put(new GlobPathMatcher(globPath), ruleConfigEntry.getKey());
            }
        }

        urlMatcherMap = urlMatcherBuilder.build();
    }

    public LinkTreeNodeUriNavigator(final Context context) {
        mContext = context;
    }

    /**
     * A null URI, or one with no path, is ignored. Anything not classed as DETAIL falls back to
     * the category browse activity, and that includes a URI no pattern matched.
     */
    public void navigateToUri(final Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return;
        }

        final MShopRuleConfig.UrlDestination pageType = getPageType(uri);

        if (pageType != null && pageType.equals(MShopRuleConfig.UrlDestination.DETAIL)) {
            final String asin = MASHUtil.getAsin(uri);
            ActivityUtils.launchDetailsPage(mContext, new ProductController(asin, ClickStreamTag.ORIGIN_DEFAULT));
        } else {
            ActivityUtils.startCategoryBrowseActivity(mContext, uri);
        }
    }

    /**
     * This is a linear scan in which the first matching pattern wins, so table order decides
     * between overlapping patterns. Matching uses uri.toString(), so the scheme, host and query
     * are tested as well as the path. Returns null when no pattern matches.
     */
    private MShopRuleConfig.UrlDestination getPageType(final Uri uri) {
        for (final Map.Entry<GlobPathMatcher, MShopRuleConfig.UrlDestination> matcherEntry : urlMatcherMap
                .entrySet()) {
            if (matcherEntry.getKey().matches(uri.toString())) {
                return matcherEntry.getValue();
            }
        }
        return null;
    }
}
