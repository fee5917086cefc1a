/*
 * Holds a URL and delegate and passes both to MissionWebFragment.newInstance, so each call builds
 * a new fragment with its own URL token.
 */
package com.amazon.mobile.p13n.mission;

import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;

public class MissionWebFragmentGenerator extends FragmentGenerator {

    private String url;
    private MissionWebViewDelegate delegate;

    public MissionWebFragmentGenerator(String url, MissionWebViewDelegate delegate) {
        this.url = url;
        this.delegate = delegate;
    }

    @Override
    public Fragment newInstance() {
        return MissionWebFragment.newInstance(url, delegate);
    }
}
