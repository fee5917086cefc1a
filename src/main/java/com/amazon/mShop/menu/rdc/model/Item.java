/*
 * Wraps a RawData map parsed from menu data and exposes its keys as typed getters, each reading
 * one key through RawMap. Getters for optional fields supply defaults when the key is absent
 * ("default" type, INVISIBLE, RIGHT, false), and the sub-menu title falls back to the text.
 * Nothing is cached, so each call reads the current map contents.
 */
package com.amazon.mShop.menu.rdc.model;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class Item {

  @Nonnull private final RawData mData;

  public Item(@Nonnull RawData data) {
    mData = data;
  }

  public RawData getData() {
    return mData;
  }

  public String getItemType() {
    if (mData.containsKey("itemType")) {
      return mData.getAsString("itemType");
    }
    return "default";
  }

  public String getItemId() {
    return mData.getAsString("id");
  }

  public String getText() {
    return mData.getAsString("text");
  }

  public String getSubMenuTitle() {
    if (mData.containsKey("subMenuTitle")) {
      return mData.getAsString("subMenuTitle");
    }
    return getText();
  }

  public String getSubText() {
    return mData.getAsString("subtext");
  }

  public String getRefmarker() {
    return mData.getAsString("refmarker");
  }

  public Visibility getVisibility() {
    if (mData.containsKey("visibility")) {
      // How the stored string, including an unknown one, maps to a Visibility value is decided by
      // Visibility.get.
      return Visibility.get(mData.getAsString("visibility"));
    }
    return Visibility.INVISIBLE;
  }

  public String getUri() {
    return mData.getAsString("uri");
  }

  public String getA11yLabel() {
    return mData.getAsString("a11yLabel");
  }

  public Boolean getLogImpressionMetrics() {
    // Defaults apply only to a missing key. A present key whose property holds no boolean returns
    // null here, not false, and the same holds for both border getters.
    if (mData.containsKey("logImpression")) {
      return mData.getAsBoolean("logImpression");
    }
    return false;
  }

  public Boolean getShowUpperBorder() {
    if (mData.containsKey("showUpperBorder")) {
      return mData.getAsBoolean("showUpperBorder");
    }
    return false;
  }

  public Boolean getShowLowerBorder() {
    if (mData.containsKey("showLowerBorder")) {
      return mData.getAsBoolean("showLowerBorder");
    }
    return false;
  }

  public IconPlacement getIconPlacement() {
    if (mData.containsKey("iconPlacement")) {
      return IconPlacement.get(mData.getAsString("iconPlacement"));
    }
    return IconPlacement.RIGHT;
  }

  public String getIconImageName() {
    return mData.getAsString("iconImageName");
  }

  public Integer getIconImageId() {
    Number id = mData.getAsNumber("iconImageId");
    // intValue truncates, so 7.9 gives 7; a missing key gives null.
    return id != null ? id.intValue() : null;
  }

  public String getImageUrl() {
    return mData.getAsString("imageUrl");
  }

  public String getMarketplaceType() {
    return mData.getAsString("marketplaceType");
  }

  public String getP13nMetricsId() {
    return mData.getAsString("p13nMetricsId");
  }

  public String getSource() {
    return mData.getAsString("source");
  }

  public Integer getAbsolutePosition() {
    Number position = mData.getAsNumber("absolutePosition");
    // Negative values are treated as absent: -1 gives null, 0 and 5 pass through, and 2.5 gives 2.
    return position != null && position.intValue() >= 0 ? position.intValue() : null;
  }

  public Integer getRelativePosition() {
    Number position = mData.getAsNumber("relativePosition");
    return position != null && position.intValue() >= 0 ? position.intValue() : null;
  }

  public String getDeviceType() {
    return mData.getAsString("deviceType");
  }

  public String getUniqueUrlId() {
    if (mData.containsKey("uniqueURLIdentifier")) {
      return mData.getAsString("uniqueURLIdentifier");
    }
    return null;
  }

  public Map<String, String> getLinkParameters() {
    // A fresh map is built on every call, so callers may change it without touching the underlying
    // data.
    Map<String, String> map = new HashMap<>();

    if (!mData.containsKey("linkParameters")) {
      return map;
    }

    // [{parameterKey:"key1", parameterValue:"value1"}, {parameterKey:"key2", parameterValue:"value2"}]
    RawArray linkParameters = mData.getAsArray("linkParameters");
    for (RawProperty linkParameter : linkParameters) {
      RawMap parameter = linkParameter.getAsMap();
      // An entry is kept only when both its key and value are present, non-null and non-empty. If
      // two entries share a key, the later one overwrites the earlier.
      if (parameter.containsKey("parameterKey")
          && parameter.containsKey("parameterValue")
          && parameter.get("parameterKey") != null
          && parameter.get("parameterValue") != null
          && !"".equals(parameter.getAsString("parameterKey"))
          && !"".equals(parameter.getAsString("parameterValue"))) {
        map.put(parameter.getAsString("parameterKey"), parameter.getAsString("parameterValue"));
      }
    }

    return map;
  }
}
