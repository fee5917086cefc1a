/*
 * Swaps certain bundled typefaces for alternates. The constructor loads each typeface listed in
 * AdjustMap from assets and maps the resulting Typeface object to its entry. adjustTypeface looks
 * up a given Typeface in that map, asks the entry's condition, and returns the alternate when the
 * condition holds and the alternate loads. Typefaces are cached per asset path, so repeated loads
 * of a path reuse one instance.
 */
package com.amazon.mShop.font.impl;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.font.api.FontService;
import com.amazon.mShop.font.impl.model.AdjustEntry;
import com.amazon.mShop.font.impl.model.AdjustMap;
import com.amazon.platform.service.ShopKitProvider;

import java.util.HashMap;
import java.util.Map;

public final class FontServiceImpl implements FontService{

  private static final String TAG = FontServiceImpl.class.getSimpleName();

  /**
   * Keyed by the Typeface instances loaded in the constructor; a typeface with no entry here is
   * returned unchanged by adjustTypeface.
   */
  private final Map<Typeface, AdjustEntry> typefaceToAdjustEntry;
  private final Map<String, Typeface> typefaceCache;
  private final AssetManager assetManager;

  public FontServiceImpl() {
    typefaceToAdjustEntry = new HashMap<Typeface, AdjustEntry>();
    typefaceCache = new HashMap<String, Typeface>();
    assetManager = ShopKitProvider.getService(ContextService.class).getAppContext().getAssets();

    for (AdjustEntry entry : AdjustMap.ADJUST_TYPEFACE_ENTRIES) {
      Typeface typeface = getTypeface(entry.getTypefaceAssetsFilePath());
      // A path that fails to load is left out of the map rather than stored under a null key.
      if (typeface != null) {
        typefaceToAdjustEntry.put(typeface, entry);
      }
    }
  }

  /**
  * This method returns adjusted typeface for particular Typeface
  * if the entry's {@link com.amazon.mShop.font.impl.condition.AdjustCondition#shouldAdjust()} returns true.
  * Otherwise it returns the same Typeface.
  * @param typeface the typeface to adjust
  * @return the adjusted typeface, or the given one
  */
  @Override
  public Typeface adjustTypeface(Typeface typeface) {
    AdjustEntry entry = typefaceToAdjustEntry.get(typeface);
    // The condition is evaluated on every call, so its answer can change between calls. If the
    // adjusted asset fails to load, the original typeface is returned.
    if (entry != null && entry.getAdjustCondition().shouldAdjust()) {
      Typeface adjustedTypeface = getTypeface(entry.getAdjustedTypefaceAssetsFilePath());
      if (adjustedTypeface != null) {
        return adjustedTypeface;
      }
    }
    return typeface;
  }

  private Typeface getTypeface(String assetPath) {
    Typeface typeface = typefaceCache.get(assetPath);
    if (typeface == null) {
      try {
        typeface = Typeface.createFromAsset(assetManager, assetPath);
      } catch (Exception e) {
        Log.e(TAG, "Exception creating typeface:" + e.getMessage());
      }
      if (typeface != null) {
        typefaceCache.put(assetPath, typeface);
      }
    }
    return typeface;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    // Cloning is refused, so the instance and its caches are never duplicated.
    throw new CloneNotSupportedException("clone not supported");
  }
}
