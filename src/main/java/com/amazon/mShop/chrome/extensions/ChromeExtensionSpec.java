/*
 * Builds a tree of chrome extension specs from a ChromeRDCItem tree, copying its string fields and
 * resolving image, overlay and border names to drawable resource ids in the given package. The
 * constructor recurses over the item's children with the same Resources and package name, so every
 * node resolves against the same app. Alignment text is mapped to the Alignment enum.
 */
package com.amazon.mShop.chrome.extensions;

import android.content.res.Resources;
import android.text.TextUtils;

import com.amazon.mShop.chrome.extensions.chromeRDC.ChromeRDCItem;

import java.util.ArrayList;
import java.util.List;

public class ChromeExtensionSpec {
    public enum Alignment {
        LEFT, CENTER, RIGHT, STRETCH
    }

    private String identifier;
    private String packageName;
    private String itemType;
    private String statusBarStyle;
    private String uri;
    private String refmarker;
    private String backgroundColorRes;
    private String colorRes;
    private String color;
    private String image;
    private String overlay;
    private int imageDrawableId;
    private int overlayDrawableId;
    private int backgroundBorderResId;
    private Alignment horizontalAlignment;
    private Boolean visible;
    private Boolean removeBorder;
    private Resources resources;
    /**
     * Starts empty and stays empty for leaf items, so callers get an empty list rather than null.
     */
    private List<ChromeExtensionSpec> children = new ArrayList<>();

    public ChromeExtensionSpec(ChromeRDCItem item, Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;

        identifier = item.getItemId();
        itemType = item.getItemType();
        statusBarStyle = item.getStatusBarStyle();
        uri = item.getUri();
        refmarker = item.getRefmarker();
        backgroundColorRes = item.getBackgroundColorResources();
        colorRes = item.getColorResources();
        color = item.getColor();
        image = item.getImage();
        overlay = item.getOverlay();
        // Ids are resolved once here; a missing name, package or Resources gives 0.
        imageDrawableId = getImageDrawableId(image);
        overlayDrawableId = getImageDrawableId(overlay);
        setHorizontalAlignment(item.getHorizontalAlignment());
        visible = item.getBooleanVisibility();
        removeBorder = item.getBooleanRemoveBorder();
	    // The border colour is looked up as a drawable name, not a colour, so its id is 0 when no
	    // drawable of that name exists.
	    backgroundBorderResId = getImageDrawableId(item.getBorderColorRes());
        // Children are converted depth-first; a null or empty child list leaves children empty.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            for (ChromeRDCItem i : item.getChildren()) {
                children.add(new ChromeExtensionSpec(i, resources, packageName));
            }
        }
    }

	public String getIdentifier() {
		return identifier;
	}

	public String getStatusBarStyle() {
		return statusBarStyle;
	}

    public String getUri() {
        return uri;
    }

    public String getBackgroundColorRes() {
        return backgroundColorRes;
    }

    public int getBackgroundBorderResId() {
	    return backgroundBorderResId;
    }

    public String getColor() {
        return color;
    }

    /**
     * Reports the image name only when it resolved to a drawable, so callers never get a name they
     * cannot load.
     */
    public String getImage() {
        if (imageDrawableId == 0) {
            return null;
        }
        return image;
    }

    public int getImageDrawableId() {
        return imageDrawableId;
    }

    public int getOverlayDrawableId() {
        return overlayDrawableId;
    }

    public Alignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public Boolean isVisible() {
        return visible;
    }

    public Boolean isRemoveBorder() {
        return removeBorder;
    }

    public List<ChromeExtensionSpec> getChildren() {
        return children;
    }

    /**
     * Returns 0, the Resources.getIdentifier not-found value, when the name, package or Resources
     * is missing or the lookup finds nothing; for example image "" gives 0 without calling
     * getIdentifier.
     */
    private int getImageDrawableId(String image) {
        int id = 0;
        if (!TextUtils.isEmpty(image) && !TextUtils.isEmpty(packageName) && resources != null) {
            id = resources.getIdentifier(image, "drawable", packageName);
        }
        return id;
    }

    /**
     * Matches only lower-case "left", "center", "right" and "stretch"; empty or other text such as
     * "Center" leaves the alignment null.
     */
    private void setHorizontalAlignment(String horizontalAlignment) {
        if (TextUtils.isEmpty(horizontalAlignment)) {
            return;
        }

        switch (horizontalAlignment) {
            case "center":
                this.horizontalAlignment = Alignment.CENTER;
                break;
            case "left":
                this.horizontalAlignment = Alignment.LEFT;
                break;
            case "right":
                this.horizontalAlignment = Alignment.RIGHT;
                break;
            case "stretch":
                this.horizontalAlignment = Alignment.STRETCH;
                break;
        }
    }
}
