/*
 * Creates new ChangeDeliveryCountryFragment instances and supplies a parameter bundle that marks
 * their content style as MODAL under the "ui.content.style" key.
 */
package com.amazon.mShop.location;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.UiContentStyle;

public class ChangeDeliveryCountryFragmentGenerator extends FragmentGenerator
{

    @Override
    public Fragment newInstance()
    {
        return new ChangeDeliveryCountryFragment();
    }

    @Override
    public Bundle getParameters()
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ui.content.style", UiContentStyle.MODAL);
        return bundle;
    }
}
