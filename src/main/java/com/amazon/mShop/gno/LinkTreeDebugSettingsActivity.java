/*
 * Debug screen for the link tree data: it clears the link tree and promo response caches, switches
 * the link tree endpoint, shows how old the cache is, and opens the cached or remote link tree in
 * a viewer. onCreate creates the two fetchers that every handler shares, then inflates the layout
 * and wires each control. Each endpoint change goes through updateEndpoint, which also clears both
 * caches. onResume starts a scheduler that refreshes the status text every two seconds, and
 * onPause shuts it down, so the polling runs only while the screen is in the foreground.
 */
package com.amazon.mShop.gno;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.linktree.LinkTreeFetcher;
import com.amazon.mShop.gno.promoslot.promov2.PromoSlotAmabotFetcher;
import com.amazon.mShop.util.DebugUtil;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Debug settings activity that is used to configure various options in
 * fetching and caching linktree.
 */
public class LinkTreeDebugSettingsActivity extends AmazonActivity {
    private static final String TAG = LinkTreeDebugSettingsActivity.class.getSimpleName();

    private EditText mEndpointEditText;
    private TextView mLinkTreeStatusTextView;

    /**
     * Replaced on every resume, because an executor that has been shut down cannot take new tasks.
     */
    private ScheduledExecutorService mExecutorService;

    private LinkTreeFetcher mLinkTreeFetcher;
    private PromoSlotAmabotFetcher mPromoSlotAmabotFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLinkTreeFetcher = new LinkTreeFetcher(this);
        mPromoSlotAmabotFetcher = new PromoSlotAmabotFetcher();

        final LinearLayout debugView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.activity_link_tree_debug_settings, getViewAnimator(), false);
        debugView.findViewById(R.id.clear_linktree_cache_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLinkTreeFetcher.clearLinkTreeCache();
                mPromoSlotAmabotFetcher.clearPromoResponseCache();
                Toast.makeText(LinkTreeDebugSettingsActivity.this, "Cache cleared!", Toast.LENGTH_SHORT).show();
            }
        });

        // The box opens showing whatever endpoint LinkTreeFetcher currently reports.
        mEndpointEditText = (EditText) debugView.findViewById(R.id.text_edit_linktree_endpoint);
        mEndpointEditText.setText(LinkTreeFetcher.getEndpoint());
        mEndpointEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action commits the typed text. Returning false leaves the event
                // unconsumed, so the editor's default Done handling still runs.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    updateEndpoint(mEndpointEditText.getText().toString());
                }
                return false;
            }
        });

        mLinkTreeStatusTextView = (TextView) debugView.findViewById(R.id.text_view_linktree_status);

        debugView.findViewById(R.id.button_reset_endpoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Null is the signal for updateEndpoint to restore the default endpoint rather
                // than store a value.
                updateEndpoint(null);
            }
        });

        debugView.findViewById(R.id.button_dev_endpoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                updateEndpoint(getString(R.string.linktree_dev_endpoint));
            }
        });

        debugView.findViewById(R.id.view_cached_lt_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openCachedLT();
            }
        });

        debugView.findViewById(R.id.view_remote_lt_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openRemoteLT();
            }
        });

        pushView(debugView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mExecutorService = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 fills the status at once, then it refreshes every 2 seconds.
        // runOnUiThread is needed because the scheduler thread must not touch views.
        mExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLinkTreeStatus();
                    }
                });
            }
        }, 0, 2, TimeUnit.SECONDS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards against onPause running when no executor has been created.
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
    }

    private void updateEndpoint(String endpoint) {
        // The reset path asks for the default endpoint after resetting, so the box shows the value
        // now in effect instead of staying empty.
        if (endpoint == null) {
            LinkTreeFetcher.resetEndpoint();
            endpoint = LinkTreeFetcher.getDefaultEndpoint();
        } else {
            LinkTreeFetcher.setEndpoint(endpoint);
        }

        mEndpointEditText.setText(endpoint);
        // Both caches are cleared so that data fetched under the previous endpoint is discarded.
        mLinkTreeFetcher.clearLinkTreeCache();
        mPromoSlotAmabotFetcher.clearPromoResponseCache();
        Toast.makeText(LinkTreeDebugSettingsActivity.this, "LinkTree endpoint updated and cache cleared!", Toast.LENGTH_SHORT).show();
    }
    private void updateLinkTreeStatus() {
        StringBuilder sb = new StringBuilder();
        long lastCacheTime = mLinkTreeFetcher.getLastModifiedCacheTimestamp();

        // A timestamp of 0 is taken to mean that no cache file exists.
        if (lastCacheTime == 0L) {
            sb.append("LT Cache doesn't exist");
        } else {
            // Integer division truncates the age to whole seconds. For example, a cache written
            // 5,900 ms ago shows as 5 seconds.
            sb.append(String.format("LT Cache (re)created %d seconds ago", ((System.currentTimeMillis() - lastCacheTime) / 1000)));
        }

        mLinkTreeStatusTextView.setText(sb.toString());
    }

    private void openCachedLT() {
       try {
           Intent intent = new Intent(Intent.ACTION_VIEW);
           // The cached file is copied under a fixed name in the external cache directory, and
           // Guava's Files.copy overwrites that copy each time. The viewer therefore opens the
           // copy rather than the fetcher's own file.
           File destination = new File(getExternalCacheDir(), "appnav_temp_cached_lt");
           Files.copy(mLinkTreeFetcher.getCachedFile(), destination);
           intent.setDataAndType(Uri.fromFile(destination), "text/plain");
           startActivity(intent);
       }catch (IOException ex) {
           DebugUtil.Log.e(TAG, "Unable to open LT cache", ex);
           Toast.makeText(LinkTreeDebugSettingsActivity.this, "Unable to open cached LT!", Toast.LENGTH_SHORT).show();
       }
    }

    private void openRemoteLT() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Hands the fetcher's link tree URL to any app that can view it as plain text.
        intent.setDataAndType(Uri.parse(mLinkTreeFetcher.getLinkTreeUrl()), "text/plain");
        startActivity(intent);
    }
}
