package com.amazon.mShop.chrome.extensions;

import com.amazon.mShop.chrome.ChromeRootConfig;
import com.amazon.mShop.chrome.extensions.chromeRDC.ChromeRDCItem;
import com.amazon.mShop.chrome.extensions.rules.ChromeContextRules;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.Section;
import com.amazon.mShop.skin.ConfigurableSkinConfig;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Turns the pages of the chrome remote data into a {@link ChromePayload}.
 *
 * The "root" page lists the brand chrome nodes (item type "chrome"); the children of a node are
 * the items of the page whose id is the node's item id. Each brand chrome node is one experience:
 * its ingress rules pick it for a page, its egress rules leave it, its "topNav" child configures
 * the skin, and the node as a whole configures the chrome widgets.
 */
public class ConfigurableChromeGenerator {
    static final String ROOT_PAGE = "root";
    static final String BRAND_CHROME_TYPE = "chrome";
    static final String TOP_NAV_TYPE = "topNav";

    private final RuleGenerator ruleGenerator = new RuleGenerator();

    /**
     * Builds the payload of the given pages and hands it to the callback. Null or missing pages
     * give an empty payload.
     */
    public void process(@Nullable Map<String, Page> pages, @Nonnull ChromeStorageModule.Callback callback) {
        final ChromePayload payload = new ChromePayload();
        final Page rootPage = pages != null ? pages.get(ROOT_PAGE) : null;
        if (rootPage != null) {
            for (ChromeRDCItem rootNode : getChromeItems(rootPage)) {
                attachChildren(rootNode, pages, new ArrayList<String>());
                if (!BRAND_CHROME_TYPE.equals(rootNode.getItemType()) || rootNode.getItemId() == null) {
                    continue;
                }
                final List<ChromeContextRules> ingressRules = ruleGenerator.ingressRulesFromBrandChromeRootNode(rootNode);
                if (ingressRules != null) {
                    payload.getRulesList().addAll(ingressRules);
                }
                final ChromeContextRules egressRules = ruleGenerator.egressRulesFromBrandChromeRootNode(rootNode);
                final boolean sticky = Boolean.TRUE.equals(rootNode.getBooleanStickyMode());
                payload.getSkinConfigsTable().put(rootNode.getItemId(), new ConfigurableSkinConfig(
                        getTopNavItemFromBrandChromeRootNode(rootNode), getBaseSkinConfig(), sticky, egressRules));
                payload.getStoreModeChromeTable().put(rootNode.getItemId(), new ChromeRootConfig(rootNode, egressRules));
            }
        }
        callback.onPageProcessFinished(payload);
    }

    /**
     * @return the "topNav" child of a brand chrome node, or null when it has none.
     */
    @Nullable
    public static ChromeRDCItem getTopNavItemFromBrandChromeRootNode(@Nonnull ChromeRDCItem rootNode) {
        if (rootNode.getChildren() == null) {
            return null;
        }
        for (ChromeRDCItem child : rootNode.getChildren()) {
            if (TOP_NAV_TYPE.equals(child.getItemType())) {
                return child;
            }
        }
        return null;
    }

    /**
     * @return the ingress (visibility) rules of a chrome widget node; empty when it has none.
     */
    @Nonnull
    public static List<ChromeContextRules> getRulesFromChromeNode(@Nonnull ChromeRDCItem chromeNode) {
        return new RuleGenerator().ingressRulesFromChromeNode(chromeNode);
    }

    /**
     * The skin that a configurable skin falls back on: the current one, or its own base when the
     * current skin is itself configurable.
     */
    private static SkinConfig getBaseSkinConfig() {
        final SkinConfig current = ShopKitProvider.getService(SkinConfigService.class).getSkinConfig();
        return current instanceof ConfigurableSkinConfig ? ((ConfigurableSkinConfig) current).getBaseSkinConfig() : current;
    }

    /**
     * Sets the children of the node, and of theirs, from the pages named by their item ids. A page
     * already on the path is not visited again, so a loop in the data ends.
     */
    private static void attachChildren(ChromeRDCItem node, Map<String, Page> pages, List<String> path) {
        final Page page = node.getItemId() != null && !path.contains(node.getItemId())
                ? pages.get(node.getItemId()) : null;
        if (page == null) {
            node.setChildren(Collections.<ChromeRDCItem>emptyList());
            return;
        }
        path.add(node.getItemId());
        final List<ChromeRDCItem> children = getChromeItems(page);
        for (ChromeRDCItem child : children) {
            attachChildren(child, pages, path);
        }
        path.remove(path.size() - 1);
        node.setChildren(children);
    }

    private static List<ChromeRDCItem> getChromeItems(Page page) {
        final List<ChromeRDCItem> items = new ArrayList<>();
        for (Section section : page.getSections()) {
            for (Item item : section.getItems()) {
                if (item instanceof ChromeRDCItem) {
                    items.add((ChromeRDCItem) item);
                }
            }
        }
        return items;
    }
}
