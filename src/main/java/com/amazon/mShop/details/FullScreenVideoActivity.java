/*
 * Hosts full-screen video playback. onCreate reads the "VideoURI" Uri extra and closes the
 * activity if it is missing. Otherwise it adds a FullScreenVideoFragment under the "video-uri"
 * argument, but only when the container holds no fragment yet. It then pushes a blank layout and
 * sets the window full screen. Each resume hides the action bar, and search requests are always
 * declined.
 */
package com.amazon.mShop.details;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.core.MigrationActivity;

/**
 * Full screen activity for viewing video.
 */
public class FullScreenVideoActivity extends MigrationActivity {

    @Override
    public Fragment getFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.full_screen_vedio_fragment_container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri videoUri = getIntent().getParcelableExtra("VideoURI");
        if (videoUri == null) {
            finish();
            return;
        }

        // After recreation the fragment manager restores the earlier fragment, so adding only when
        // none is found keeps a second video fragment from stacking in the container.
        if (getFragment() == null) {
            Bundle args = new Bundle();
            args.putParcelable("video-uri", videoUri);

            getSupportFragmentManager().beginTransaction().add(R.id.full_screen_vedio_fragment_container,
                    FullScreenVideoFragment.newInstance(args)).commit();
        }

        // Show a blank view as the activity's content.
        pushView(View.inflate(this, R.layout.full_screen_video_blank_activity, null), false);
        // Make window full screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Hide action bar here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActionBarHelper.hideActionBar(this);
    }

    @Override
    public boolean onSearchRequested() {
        // Global search is not launched while watching videos.
        return false;
    }
}
