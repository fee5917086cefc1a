package com.amazon.mShop.platform;

import com.amazon.mShop.android.lib.R;

/**
 * <p>
 * Class that can be used to access marketplace specific resources on an Android platform.
 * </p>
 * <p>
 * Note: There is no defined minimum layer for this interface.
 * </p>
 */
public class AndroidResources implements Resources {

    private final android.content.res.Resources res;

    /**
     * Creates an AndroidResources object that can be used to access marketplace specific resources.
     *
     * @param androidResources
     *            The android {@link android.content.res.Resources} to be used.
     */
    public AndroidResources(android.content.res.Resources androidResources) {
        this.res = androidResources;
    }

    @Override
    public Integer getDimensionPixelSize(int id) {

        // Only id 11 is mapped to a platform dimension. Any other id returns null instead of
        // throwing, which is what the Resources contract specifies for an undefined resource.
        switch (id) {
            // 11 identifies the product images height
            case 11:
                return res.getDimensionPixelSize(R.dimen.product_images_height);
            default:
                return null;
        }

    }

    @Override
    public String[] getStringArray(int id) {
        switch (id) {
            // 13 identifies the month names
            case 13:
                return res.getStringArray(R.array.month_names);
            default:
                return null;
        }
    }

    @Override
    public String getString(int id) {
        return res.getString(id);
    }
}
