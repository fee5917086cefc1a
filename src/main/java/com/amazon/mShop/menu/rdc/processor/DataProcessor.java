package com.amazon.mShop.menu.rdc.processor;

import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.data.ContextManager;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.RawPage;
import com.amazon.mShop.menu.rdc.service.MenuDataService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DataProcessor {
  private RDCConfig mConfig;
  private ConditionsProcessor mConditionsProcessor;
  private ItemTypeProcessor mItemTypeProcessor;
  private OverrideProcessor mOverrideProcessor;
  private PageGenerator mPageGenerator;
  private MenuDataService mMenuService;

  /**
   * A null contextManager is passed on to PageGenerator, which then records no weblab triggers.
   */
  public DataProcessor(@Nonnull RDCConfig config, @Nullable ContextManager contextManager) {
    this(
      config,
      new ConditionsProcessor(),
      new ItemTypeProcessor(config),
      new OverrideProcessor(),
      new PageGenerator(
        config.getRequiredServices().getImagePrefetcher(), config, contextManager));
  }

  private DataProcessor(
      RDCConfig config,
      ConditionsProcessor conditionsProcessor,
      ItemTypeProcessor itemTypeProcessor,
      OverrideProcessor overrideProcessor,
      PageGenerator pageGenerator) {

    mConfig = config;
    mConditionsProcessor = conditionsProcessor;
    mItemTypeProcessor = itemTypeProcessor;
    mOverrideProcessor = overrideProcessor;
    mPageGenerator = pageGenerator;
    mMenuService = config.getRequiredServices().getMenuDataInternalService();
  }

  /**
   * Processes data for a request to a RDC based data consumer.
   *
   * @param rawPageMap The set of raw pages found in the data store.
   * @param dataContext The data retrieval context, usually identified by a marketplace (country,
   *     language combination).
   * @return The set of Page objects that are ready to be used by the UI.
   */
  @Nullable
  public Map<String, Page> process(
      @Nullable Map<String, RawPage> rawPageMap, @Nonnull DataRequestContext dataContext) {
    // Null input yields null, not an empty map.
    if (rawPageMap == null) {
      return null;
    }
    // Fetched once per call and shared by every page in the map.
    List<ItemTypeHandler> itemTypeHandlers = mMenuService.getItemHandlers(mConfig.getGroupName());
    Map<String, MenuItemOverride> overrides = mMenuService.getOverrides(mConfig.getGroupName());
    Map<String, Page> pageMap = new HashMap<>();
    for (Map.Entry<String, RawPage> rawPageEntry : rawPageMap.entrySet()) {
      String pageName = rawPageEntry.getKey();
      // The stages are ordered. Condition overrides are merged first, so DefaultItemTypeHandler
      // only fills keys that are still missing afterwards. Local overrides run on validated items.
      // PageGenerator relies on the visibility, marketplace and device values the handlers have
      // normalized.
      RawPage rawPage = rawPageEntry.getValue();
      // Evaluate Conditions
      rawPage = mConditionsProcessor.process(rawPage);

      // Evaluate ItemType parsing and transformation
      rawPage =
          mItemTypeProcessor.process(
              rawPage,
              itemTypeHandlers,
              dataContext.getMarketplace(),
              dataContext.getLocale());

      // Evaluate overrides
      rawPage = mOverrideProcessor.process(rawPage, overrides);

      // Generate Page object
      Page page = mPageGenerator.process(rawPage, pageName, dataContext);

      pageMap.put(pageName, page);
    }
    return pageMap;
  }
}
