package com.amazon.mShop.menu.rdc.processor;

import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.data.ContextManager;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.JSONDefinitions;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawItem;
import com.amazon.mShop.menu.rdc.model.RawPage;
import com.amazon.mShop.menu.rdc.model.RawProperty;
import com.amazon.mShop.menu.rdc.model.Section;
import com.amazon.mShop.menu.rdc.model.Visibility;
import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.weblab.mobile.IMobileWeblab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Generates Page objects by converting RawPage objects. RawItems that aren't visible for the
 * current user on the current device or are sections that don't contain items are removed.
 */
public class PageGenerator {
  @Nonnull private RDCConfig mConfig;
  @Nonnull private ImagePrefetcherService mImagePrefetcher;
  @Nullable private ContextManager mContextManager;

  public PageGenerator(
      @Nonnull ImagePrefetcherService imagePrefetcher,
      @Nonnull RDCConfig config,
      @Nullable ContextManager contextManager) {
    mConfig = config;
    mImagePrefetcher = imagePrefetcher;
    mContextManager = contextManager;
  }

  /**
   * Converts a RawPage object to a Page object. In the process, noises such as Sections with no
   * items will be removed, and items that aren't visible on the current device or to the current
   * user will be removed as well.
   *
   * @param rawPage The RawPage to convert from.
   * @param pageName The name of the RawPage that's being processed.
   * @param dataRequestContext The contextual information around this request for data based on the
   *     customer's preferences.
   * @return The Page object resulting from the conversion.
   */
  public Page process(
      @Nonnull RawPage rawPage,
      @Nonnull final String pageName,
      @Nonnull final DataRequestContext dataRequestContext) {
    // The two callbacks capture rawPage and dataRequestContext. They run only when Page invokes
    // them, not during this method.
    Page page =
        new Page(
            pageName,
            () -> {
              // Without a ContextManager, client-side triggers are skipped as well.
              if (mContextManager == null) {
                return;
              }

              // Record triggers for client side weblabs
              List<IMobileWeblab> eventsToRecord =
                  new ArrayList<IMobileWeblab>(rawPage.getClientSideWeblabSnapshots());

              // Record trigger for server side weblabs if they weren't the ones that generated the
              // page from a server call.
              if (!rawPage.isFetchedFromDisk()) {
                List<String> weblabs = rawPage.getServerSideWeblabNames();
                List<IMobileWeblab> snapshots =
                    mContextManager.getSnapshots(weblabs, dataRequestContext);

                eventsToRecord.addAll(snapshots);
              }
              for (IMobileWeblab weblab : eventsToRecord) {
                weblab.recordTrigger();
              }
            },
            weblabsSet -> {
              for (IMobileWeblab weblab : rawPage.getClientSideWeblabSnapshots()) {
                // Only names are added, so duplicates collapse in the caller's set.
                weblabsSet.add(weblab.getName());
              }
            });
    page.setOrigin(rawPage.getOrigin());
    Section currentSection = null;
    // relativeIndex counts items in the current section and resets at each separator.
    // absoluteIndex counts separators and items. Footers and hidden items advance neither.
    // Example: separator A, item x, item y, separator B, item z give A 0/0, x 0/1, y 1/2, B 2/3, z
    // 0/4 as relative/absolute.
    Integer relativeIndex = 0;
    Integer absoluteIndex = 0;

    for (RawItem rawItem : rawPage.getRawItems()) {
      if (rawItem.getData() == null) {
        continue;
      }
      Map<String, RawProperty> positionToSet = new HashMap<>();
      positionToSet.put(
          "relativePosition",
          new RawProperty(RawProperty.ItemType.NUMBER, relativeIndex));
      positionToSet.put(
          "absolutePosition",
          new RawProperty(RawProperty.ItemType.NUMBER, absoluteIndex));
      RawData rawData = rawItem.getData();
      // Positions are written even for items later found hidden, so the next visible item reuses
      // the same numbers.
      rawData.putAll(positionToSet);
      rawItem.setData(rawData.deepCopy());

      Item item = new Item(rawItem.getData());

      // Determine whether the current item is visible or not
      if (!isItemVisible(item, dataRequestContext)) {
        continue;
      }

      if (JSONDefinitions.SEPARATOR_TYPES.contains(item.getItemType())) {
        // Sections with no items are dropped.
        if (currentSection != null && currentSection.getItems().size() > 0) {
          page.addSection(currentSection);
        }
        // The separator's data becomes the section's own data. A separator followed only by hidden
        // items yields no section.
        currentSection = new Section(item.getData());

        relativeIndex = 0;
        absoluteIndex++;
      } else if (page.getFooterItem() == null
          && JSONDefinitions.FOOTER_TYPES.contains(item.getItemType())) {
        page.setFooterItem(item);
      } else {
        if (currentSection == null) {
          // Items before any separator go into a section with empty data.
          currentSection = new Section(new RawData());
        }
        currentSection.addMenuItem(item);
        relativeIndex++;
        absoluteIndex++;
      }
    }

    // Flushes the last section, which no following separator closes.
    if (currentSection != null && currentSection.getItems().size() > 0) {
      page.addSection(currentSection);
    }

    return page;
  }

  /**
   * Determine whether a given item is visible based on visibility settings in the item's data
   * dictionary.
   *
   * @param item The Item object to determine visibility for.
   * @return The visibility state of the item for the current state of the application & device.
   */
  private boolean isItemVisible(Item item, DataRequestContext dataRequestContext) {
    boolean itemVisible = false;
    Visibility visibility = item.getVisibility();
    User user = User.getUser();
    // INVISIBLE and any unlisted value leave the item hidden.
    switch (visibility) {
      case PRIME_USER:
        // With no current user, both prime and non-prime items are hidden.
        itemVisible = (user != null && user.isPrime());
        break;

      case NON_PRIME_USER:
        itemVisible = (user != null && !user.isPrime());
        break;

      case ANONYMOUS_USER:
        itemVisible = !SSOUtil.hasAmazonAccount();
        break;

      case AUTHENTICATED_USER:
        itemVisible = SSOUtil.hasAmazonAccount();
        break;

      case ALWAYS_VISIBLE:
        itemVisible = true;
        break;

      default:
        break;
    }

    // if item is visible, make sure marketplace check continues to hold true
    if (itemVisible) {
      String marketplaceType = item.getMarketplaceType();
      // all, or any other value, skips the marketplace check.
      if (marketplaceType.equals("local")) {
        itemVisible = !dataRequestContext.isInternationalMarketplace();
      } else if (marketplaceType.equals("intl")) {
        itemVisible = dataRequestContext.isInternationalMarketplace();
      }
    }

    // if item is visible, make sure device check continues to hold true
    if (itemVisible) {
      String deviceType = item.getDeviceType();
      // A null deviceType or all skips the device check.
      if (deviceType != null) {
        switch (deviceType) {
          case "phone":
            itemVisible = !GNOUtils.isTablet();
            break;

          case "tablet":
            itemVisible = GNOUtils.isTablet();
            break;

          default:
            break;
        }
      }
    }

    // Checked last, so images are prefetched only for items that passed every other check.
    // Visibility then depends on the prefetcher's result.
    if (itemVisible && item.getImageUrl() != null) {
      return mImagePrefetcher.checkForCachedImageAndPrefetch(item.getImageUrl(), mConfig.getGroupName());
    }

    return itemVisible;
  }
}
