package com.amazon.mShop.menu.rdc.processor;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.menu.rdc.model.IconPlacement;
import com.amazon.mShop.menu.rdc.model.JSONDefinitions;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawProperty;
import com.amazon.mShop.menu.rdc.model.Visibility;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * This class parses RemoteItem data to fill in default values for missing attributes in remote data
 * objects.
 */
public class DefaultItemTypeHandler implements ItemTypeHandler {
  public DefaultItemTypeHandler() {}

  /**
   * Fill in default values for allowLocalOverride, itemType, refMarker, visibility, iconPlacement,
   * logImpression, marketplaceType, and deviceType attributes if they don't exist in the RawData.
   *
   * @return RawData with default values. Returns null if a default value could not be generated for
   *     a required field.
   */
  @Nullable
  @Override
  public RawData parse(RawData rawData, Marketplace marketplace, Locale locale) {
    RawData returnedData = new RawData(rawData);

    // checks to see if section is a separator
    boolean containsItemTypeAttribute = returnedData.containsKey("itemType");
    // Decided before itemType is defaulted. A missing or empty itemType makes the item a
    // non-separator, so it then needs an id.
    boolean isSeparator =
        containsItemTypeAttribute
            && JSONDefinitions.SEPARATOR_TYPES.contains(returnedData.getAsString("itemType"));

    // if missing required menu item id, don't add this object to list
    if (!returnedData.containsKey("id") && !isSeparator) {
      // A null return makes ItemTypeProcessor drop the item and post the missing-attribute
      // callback.
      return null;
    }

    // default allowLocalOverride
    Boolean defaultLocalOverrideValue =
        (returnedData.containsKey("allowLocalOverride")
            ? returnedData.get("allowLocalOverride").getAsBoolean()
            : Boolean.FALSE);

    // Always rewritten as a BOOLEAN property, false when absent.
    returnedData.put(
        "allowLocalOverride",
        new RawProperty(RawProperty.ItemType.BOOLEAN, defaultLocalOverrideValue));

    // default itemType
    if (!returnedData.containsKey("itemType")
        || StringUtils.isEmpty(returnedData.get("itemType").getAsString())) {
      // An empty string counts as missing.
      returnedData.put(
          "itemType", new RawProperty(RawProperty.ItemType.STRING, "default"));
    }

    // default refMarker
    if (!returnedData.containsKey("refmarker") && !isSeparator) {
      // Separators may lack an id, so they get no default refmarker. The key is lower-case.
      returnedData.put(
          "refmarker",
          new RawProperty(RawProperty.ItemType.STRING, returnedData.get("id").getAsString()));
    }

    // default visibility
    Visibility visibility = null;
    if (returnedData.containsKey("visibility")) {
      visibility = Visibility.get(returnedData.get("visibility").getAsString());
    }
    // by default, any separator type will have an always visible visibility
    if (visibility == null) {
      // A non-separator without a recognized visibility becomes INVISIBLE, and PageGenerator never
      // shows that value.
      visibility = isSeparator ? Visibility.ALWAYS_VISIBLE : Visibility.INVISIBLE;
    }
    returnedData.put("visibility", new RawProperty(RawProperty.ItemType.STRING, visibility.toString()));

    // default icon placement
    IconPlacement iconPlacement = null;
    if (returnedData.containsKey("iconPlacement")) {
      iconPlacement = IconPlacement.get(returnedData.get("iconPlacement").getAsString());
    }
    iconPlacement = iconPlacement != null ? iconPlacement : IconPlacement.RIGHT;
    returnedData.put("iconPlacement", new RawProperty(RawProperty.ItemType.STRING, iconPlacement.toString()));

    // drop the uri if it is malformed
    if (returnedData.containsKey("uri")) {
      String uriStr = returnedData.get("uri").getAsString();
      if (uriStr != null) {
        try {
          // Built only to validate the string. A null uri value is left in place.
          new URI(uriStr);
        } catch (URISyntaxException use) {
          returnedData.remove("uri");
        }
      }
    }

    // verify log impression, if it comes back empty, just default to false
    if (!returnedData.containsKey("logImpression")) {
      // Only absence is defaulted. An existing value is kept as is.
      returnedData.put("logImpression", new RawProperty(RawProperty.ItemType.BOOLEAN, (Boolean) false));
    }

    // determine whether item should be visible based on marketplace
    if (!returnedData.containsKey("marketplaceType")) {
      returnedData.put(
          "marketplaceType",
          new RawProperty(RawProperty.ItemType.STRING, "local"));
    } else {
      String marketplaceType = returnedData.getAsString("marketplaceType");
      // Anything other than intl, local or all falls back to local. PageGenerator applies no
      // marketplace check for all.
      if (!"intl".equals(marketplaceType)
          && !"local".equals(marketplaceType)
          && !"all".equals(marketplaceType)) {
        returnedData.put(
            "marketplaceType",
            new RawProperty(RawProperty.ItemType.STRING, "local"));
      }
    }

    // determine whether item should be visible based on device
    if (!returnedData.containsKey("deviceType")) {
      returnedData.put(
          "deviceType", new RawProperty(RawProperty.ItemType.STRING, "all"));
    } else {
      String deviceType = returnedData.getAsString("deviceType");
      // A null deviceType is kept, and PageGenerator treats it like all.
      if (deviceType != null
          && !deviceType.equals("phone")
          && !deviceType.equals("tablet")
          && !deviceType.equals("all")) {
        returnedData.put(
            "deviceType", new RawProperty(RawProperty.ItemType.STRING, "all"));
      }
    }

    return returnedData;
  }

  @Override
  public boolean shouldParseItemWithType(String itemType) {
    // Accepts every item type, so the default handler runs on each item that has data.
    return true;
  }
}
