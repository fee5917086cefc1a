package com.amazon.mShop.chrome.extensions.chromeRDC;

import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.data.ContextManager;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawItem;
import com.amazon.mShop.menu.rdc.model.RawPage;
import com.amazon.mShop.menu.rdc.model.Section;
import com.amazon.mShop.menu.rdc.processor.PageGenerator;
import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Makes the page of a chrome remote data page: one section holding a {@link ChromeRDCItem} for
 * each raw item with data, in order. Chrome items are configuration, not menu entries, so none
 * is left out for visibility.
 */
public class ChromeRDCPageGenerator extends PageGenerator {

    ChromeRDCPageGenerator(@Nonnull ImagePrefetcherService imagePrefetcher, @Nonnull RDCConfig config,
                           @Nullable ContextManager contextManager) {
        super(imagePrefetcher, config, contextManager);
    }

    @Override
    public Page process(@Nonnull RawPage rawPage, @Nonnull String pageName,
                        @Nonnull DataRequestContext dataRequestContext) {
        final Page page = new Page(pageName, () -> { });
        page.setOrigin(rawPage.getOrigin());
        final Section section = new Section(new RawData());
        for (RawItem rawItem : rawPage.getRawItems()) {
            if (rawItem.getData() != null) {
                section.addMenuItem(new ChromeRDCItem(rawItem.getData()));
            }
        }
        if (!section.getItems().isEmpty()) {
            page.addSection(section);
        }
        return page;
    }
}
