package com.amazon.mShop.menu.rdc.processor;

import android.os.Handler;
import android.os.Looper;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.menu.rdc.RemoteDataController;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawItem;
import com.amazon.mShop.menu.rdc.model.RawPage;

import java.util.List;
import java.util.Locale;

/**
 * Executes all available {@link ItemTypeHandler} for each parsed RawItem in a RawPage. {@link
 * DefaultItemTypeHandler} is always executed first.
 */
public class ItemTypeProcessor {
  private RDCConfig mConfig;
  private ItemTypeHandler mDefaultItemTypeHandler;

  // default constructor for testing
  ItemTypeProcessor() {
    // With a null config, the failure callback is never posted.
    this(null);
  }

  public ItemTypeProcessor(RDCConfig config) {
    this(config, new DefaultItemTypeHandler());
  }

  private ItemTypeProcessor(RDCConfig config, ItemTypeHandler handler) {
    mConfig = config;
    mDefaultItemTypeHandler = handler;
  }

  /**
   * Execute all parsers in the provided itemTypeHandlers collection. Parsers that return parsed
   * data will plumb their modified {@link RawItem} into the next handler until all handlers have
   * completed. Only RawItems that pass all of the item type handlers will be included in the
   * returned object.
   *
   * @param rawPage The RawPage to transform using the provided ItemTypeHandlers.
   * @param itemTypeHandlers Ordered collection of ItemTypeHandler instances to be run on RawItems
   *     found in the RawPage.
   * @param marketplace The marketplace context against which the data will be displayed.
   * @param locale Locale that's pinned for the session.
   * @return A RawPage containing all of the RawItems that passed the provided ItemTypeHandlers,
   *     validated, and in their original order.
   */
  public RawPage process(
      RawPage rawPage,
      final List<ItemTypeHandler> itemTypeHandlers,
      Marketplace marketplace,
      Locale locale) {
    RawPage newPage = new RawPage(rawPage);
    // Create a new RawItem collection every time to ensure the original RawPage remains unmodified.
    newPage.getRawItems().clear();
    if (rawPage == null) {
      return newPage;
    }
    // Items are shared with rawPage, and updateItem replaces their data in place.
    for (final RawItem item : rawPage.getRawItems()) {

      // Verify and parse through the current item with the default item handler
      if (!updateItem(item, mDefaultItemTypeHandler, marketplace, locale)) {
        // if the item doesn't pass through the default handler, a failure to parse callback should
        // be called
        if (mConfig != null && mConfig.getListener() != null) {
          // Posted to the main thread, so the listener runs after this method may already have
          // returned.
          new Handler(Looper.getMainLooper())
              .post(
                  new Runnable() {
                    @Override
                    public void run() {
                      RemoteDataController remoteDataController = mConfig.getRemoteDataController();
                      mConfig
                          .getListener()
                          .onFailToParseRemoteItemMissingDefaultAttributes(
                              remoteDataController, item, "Item is missing an id attribute");
                    }
                  });
        }
        // continue to the next item regardless
        continue;
      }

      // Every handler is run even after one fails; the item is kept only if all of them pass.
      boolean itemParsesForAllParsers = true;

      if (itemTypeHandlers != null) {
        for (ItemTypeHandler itemTypeHandler : itemTypeHandlers) {
          // A failed handler leaves the data as it was. Later handlers still see changes made by
          // earlier successful ones.
          if (!updateItem(item, itemTypeHandler, marketplace, locale)) {
            itemParsesForAllParsers = false;
          }
        }
      }
      if (itemParsesForAllParsers) {
        newPage.getRawItems().add(item);
      }
    }

    return newPage;
  }

  /**
   * Update and validate a RawItem by passing it through a ItemTypeHandler. If the handler fails to
   * parse the RawItem, the RawItem data will be unmodified.
   *
   * @param item The RawItem to update.
   * @param itemTypeHandler The handler to pass the item through.
   * @return A boolean value indicating if the RawItem successfully parsed through the
   *     ItemTypeHandler.
   */
  private boolean updateItem(
      RawItem item, ItemTypeHandler itemTypeHandler, Marketplace marketplace, Locale locale) {
    // Items without data pass every handler and are kept.
    if (item.getData() == null) return true;

    RawData parsedData = null;

    // verify that the data belongs to this item type before parsing
    if (itemTypeHandler.shouldParseItemWithType(
        item.getData().getAsString("itemType"))) {

      parsedData = itemTypeHandler.parse(item.getData(), marketplace, locale);
    } else {
      // If this item doesn't even support this handler, skip it, and continue processing
      return true;
    }

    // Null is the handler's way of rejecting the item.
    if (parsedData != null) {
      item.setData(parsedData);
      return true;
    } else {
      return false;
    }
  }
}
