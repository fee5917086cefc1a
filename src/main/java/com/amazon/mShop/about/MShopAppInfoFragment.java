/*
 * Builds the About content by inflating a container layout and appending an MShopAppInfoView
 * configured by the boolean argument. newInstance stores the bundle through setArguments before
 * the fragment is shown, so onCreateView can read it and the system can restore it when it
 * recreates the fragment.
 */
package com.amazon.mShop.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.rendering.MShopBaseFragment;

/**
 * This fragment can be used to display "About MShop"
 */
public class MShopAppInfoFragment extends MShopBaseFragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.app_info_fragment, container, false);
        // The key must match the activity's constant, and a missing key yields false, which leaves
        // the app id details hidden.
        boolean showEasterEgg = getArguments().getBoolean("showEasterEgg", false);
        root.addView(new MShopAppInfoView(getActivity(), showEasterEgg));

        return root;
    }

    public static MShopAppInfoFragment newInstance(final Bundle arguments) {
        MShopAppInfoFragment fragment = new MShopAppInfoFragment();
        fragment.setArguments(arguments);

        return fragment;
    }
}
