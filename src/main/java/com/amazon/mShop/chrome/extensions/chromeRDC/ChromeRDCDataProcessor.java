/*
 * Turns a map of raw pages keyed by page type into parsed pages. Each raw page is handed, with its
 * type and the request context, to one page generator built at construction. Each output key is
 * the same as its input key, and whatever the generator returns is stored under it unchanged.
 */
package com.amazon.mShop.chrome.extensions.chromeRDC;

import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.data.ContextManager;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.RawPage;
import com.amazon.mShop.menu.rdc.processor.DataProcessor;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ChromeRDCDataProcessor extends DataProcessor {

    private ChromeRDCPageGenerator pageGenerator;

    /**
     * The generator gets the image prefetcher from config.getRequiredServices(), so that call must
     * return a non-null object here.
     */
    ChromeRDCDataProcessor(@Nonnull RDCConfig config, @Nullable ContextManager contextManager) {
        super(config, contextManager);
        this.pageGenerator = new ChromeRDCPageGenerator(config.getRequiredServices().getImagePrefetcher(), config, contextManager);
    }

    @Nullable
    @Override
    public Map<String, Page> process(@Nullable Map<String, RawPage> rawPageMap, @Nonnull DataRequestContext context) {
        // A null input gives null, not an empty map, so callers must handle both a null and an
        // empty result.
        if (rawPageMap == null) {
            return null;
        }
        Map<String, Page> pageMap = new HashMap<>();
        for (Map.Entry<String, RawPage> rawPageEntry : rawPageMap.entrySet()) {
            String pageType = rawPageEntry.getKey();
            RawPage rawPage = rawPageEntry.getValue();
            Page parsedPage = this.pageGenerator.process(rawPage, pageType, context);
            pageMap.put(pageType, parsedPage);
        }
        return pageMap;
    }
}
