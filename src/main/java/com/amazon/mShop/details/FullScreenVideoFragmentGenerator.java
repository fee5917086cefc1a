/*
 * Supplies FullScreenVideoFragment instances built from a stored argument bundle, together with
 * display parameters that request a modal content style with the top navigation hidden.
 */
package com.amazon.mShop.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.UiContentStyle;

public class FullScreenVideoFragmentGenerator extends FragmentGenerator {
    private Bundle mArguments;

    public FullScreenVideoFragmentGenerator(Bundle arguments) {
        mArguments = arguments;
    }

    @Override
    public Fragment newInstance() {
        // The bundle must carry a non-null "video-uri" Uri, or newInstance throws
        // IllegalArgumentException.
        return FullScreenVideoFragment.newInstance(mArguments);
    }

    @Override
    public Bundle getParameters() {
        Bundle params = new Bundle();
        params.putSerializable("ui.content.style", UiContentStyle.MODAL);
        params.putBoolean("ui.topnav.hidden", true);
        return params;
    }
}
