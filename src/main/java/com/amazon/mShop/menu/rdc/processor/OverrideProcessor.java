/*
 * Rewrites, in place, the data of page items that opt in with allowLocalOverride set to true and
 * whose item id has an entry in the override map. For each matching item it reads the text,
 * subtext, visibility and icon placement through an Item view, passes each to the override, and
 * writes the results back. It returns the same page object, so anyone holding that page sees the
 * change.
 */
package com.amazon.mShop.menu.rdc.processor;

import com.amazon.mShop.menu.rdc.model.IconPlacement;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawItem;
import com.amazon.mShop.menu.rdc.model.RawPage;
import com.amazon.mShop.menu.rdc.model.RawProperty;
import com.amazon.mShop.menu.rdc.model.Visibility;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Applies the local {@link MenuItemOverride}s, keyed by item id, to the items of a page whose data
 * allows local overrides ("allowLocalOverride").
 */
public class OverrideProcessor {

    @Nonnull
    public RawPage process(@Nonnull RawPage rawPage, @Nullable Map<String, MenuItemOverride> overrides) {
        // With a null or empty override map the page is returned untouched.
        if (overrides == null || overrides.isEmpty()) {
            return rawPage;
        }
        for (RawItem rawItem : rawPage.getRawItems()) {
            RawData data = rawItem.getData();
            // Only an explicit true opts an item in; a missing or false flag, or null data, skips
            // it.
            if (data == null || !Boolean.TRUE.equals(data.getAsBoolean("allowLocalOverride"))) {
                continue;
            }
            // Reads go through a new Item built over the data, and the writes below go straight
            // into the data.
            Item item = new Item(data);
            MenuItemOverride override = item.getItemId() != null ? overrides.get(item.getItemId()) : null;
            if (override == null) {
                continue;
            }
            // When the override returns null, the key is removed, so an override can clear text or
            // subtext.
            putString(data, "text", override.getOverrideText(item.getText()));
            putString(data, "subtext", override.getOverrideSubtext(item.getSubText()));
            Visibility visibility = override.getOverrideVisibility(item.getVisibility());
            // Enum values are stored in their JSON spelling, for example ALWAYS_VISIBLE as
            // "alwaysVisible", so get can read them back.
            putString(data, "visibility", visibility != null ? visibility.toString() : null);
            IconPlacement iconPlacement = override.getOverrideIconPlacement(item.getIconPlacement());
            putString(data, "iconPlacement", iconPlacement != null ? iconPlacement.toString() : null);
            Integer iconImageId = override.getIconImageId();
            // Unlike the string fields, a null icon id leaves any existing iconImageId in place.
            if (iconImageId != null) {
                data.put("iconImageId", new RawProperty(RawProperty.ItemType.NUMBER, iconImageId));
            }
        }
        return rawPage;
    }

    private static void putString(RawData data, String key, String value) {
        if (value != null) {
            data.put(key, new RawProperty(RawProperty.ItemType.STRING, value));
        } else {
            data.remove(key);
        }
    }
}
