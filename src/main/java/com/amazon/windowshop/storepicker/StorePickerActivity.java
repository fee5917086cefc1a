/*
 * Hosts the store picker screen: it inflates the layout, adds three controller fragments once, and
 * ties the screen's lifecycle to the shared ContentModel and the event bus. On start it applies
 * the marketplace locale and logs ref tags. On resume it posts AppResumed, then either reloads
 * cached content or fetches after the first layout pass, or hides the gallery when offline. Panel
 * fetch results come back as bus events that complete or fail the screen metric. mIsFromBackButton
 * is cleared on create and on new intents and set at the end of each resume, so onStart can tell a
 * fresh launch from a return to the screen.
 */
package com.amazon.windowshop.storepicker;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.amazon.mShop.platform.AppLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.ConnectionLostDialogFragment;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.fling.util.ViewUtil;
import com.amazon.windowshop.storepicker.events.AppEvents;
import com.amazon.windowshop.storepicker.events.ContentEvents;
import com.amazon.windowshop.ui.dialog.WSDialogFragment;
import com.amazon.windowshop.util.NetworkUtils;
import com.amazon.windowshop.util.WSUIUtils;

import de.greenrobot.event.EventBus;

/**
 * The main StorePicker Activity.
 * Displays the thumbnail gallery, the controls, and the store list.
 */
public class StorePickerActivity extends WindowshopBaseActivity {

    private WSDialogFragment mDialogFragment;
    private EventBus mBus = EventBus.getDefault();
    /**
     * False only between a create or new intent and the next onResume; onStart reads it to decide
     * whether the launch tag is logged.
     */
    private boolean mIsFromBackButton = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(View.inflate(this, R.layout.storepicker_native, null));

        // Always reset the fromBackButton flag if we are recreated - a restart of activity
        // should be treated as new launch context.
        mIsFromBackButton = false;

        // Create the fragments.
        if (getFragmentManager().findFragmentByTag(ButtonControllerFragment.class.getName()) == null) {
            // Guarded by the tag lookup so a recreated activity reuses the fragments the
            // FragmentManager restored instead of adding a second set.
            getFragmentManager().beginTransaction()
                .add(new ButtonControllerFragment(), ButtonControllerFragment.class.getName())
                .add(new RichMediaButtonControllerFragment(), RichMediaButtonControllerFragment.class.getName())
                .add(new AutoAdvanceControllerFragment(), AutoAdvanceControllerFragment.class.getName())
                .commit();
        }

        // Remove interfering UI from Tate devices.
        WSUIUtils.removeSearchAndMenuIconsFromTateSoftKeyBar(this);

        ContentWarmerService.onStorePickerOpened(this);
        // Registered in onCreate and removed in onDestroy, so fetch results still arrive while the
        // activity is stopped.
        mBus.register(this, ContentEvents.PanelFetchCompleted.class);
        mBus.register(this, ContentEvents.PanelFetchFailed.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        setLocale();

        // The menu tag is logged on every start; the launcher tag is logged only for a fresh
        // launch or new intent, because resume sets the flag back to true.
        Utils.logRefTag("sp2_menu");
        if (!mIsFromBackButton) {
            Utils.logRefTag("sp2_launcher");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Undoes the GONE set by handleOfflineAndErrorCase in case connectivity has returned.
        findViewById(R.id.storepicker_gallery).setVisibility(View.VISIBLE);

        // Updates the shadow so it looks nice even if rotation happened
        // while in the background.
        updateStoreListShadows();

        mBus.post(new AppEvents.AppResumed());

        if (NetworkUtils.hasNetworkConnection(this)) {
            ContentModel model = ContentModel.getInstance(this);
            // Cached panels are reused only when the cache is both valid and non-empty; otherwise
            // a full fetch is deferred until the root view is laid out.
            if (model.isCacheValid() && model.hasData()) {
                model.loadContent();
            }
            else waitUntilStaticViewLoadsThenFetch();
        }
        else {
            handleOfflineAndErrorCase();
        }
        // Set after the network branch so that any later onStart without an intervening create or
        // new intent counts as a return rather than a launch.
        mIsFromBackButton = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checks isAdded because removing a fragment that is not attached to this manager would
        // fail or do nothing useful.
        if (mDialogFragment != null && mDialogFragment.isAdded()) {
            getFragmentManager().beginTransaction().remove(mDialogFragment).commit();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Only the in-memory panel cache is dropped here; the model itself is shut down in
        // onDestroy.
        ContentModel.getInstance(this).flushPanelMemCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        ContentModel.getInstance(this).shutdown();
        mBus.unregister(this, ContentEvents.PanelFetchCompleted.class);
        mBus.unregister(this, ContentEvents.PanelFetchFailed.class);
    }
    
    @Override
    public void onBackPressed() {
        RichMediaButtonControllerFragment fragment =
            (RichMediaButtonControllerFragment) getFragmentManager().findFragmentByTag(RichMediaButtonControllerFragment.class.getName());
        // While a sample plays, the first back press only stops playback and the activity stays
        // open.
        if (fragment.isShowingSample()) {
            fragment.stopAllSamples();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The locale is applied again because the configuration change replaces the configuration
        // that setLocale changed.
        setLocale();
        updateStoreListShadows();

        // StoreList and ThumbGallery listen for this event to rebuild their layout for the new
        // orientation.
        mBus.post(new AppEvents.AppOrientationChanged());
        // Reloads the active panel only when its index is below the panel count; with zero panels
        // and active index 0 the check fails and nothing is loaded.
        if (NetworkUtils.hasNetworkConnection(this)
                && ContentModel.getInstance(this).getNumPanels() > ContentModel.getInstance(this).getActivePanelIndex()) {
            ContentModel.getInstance(this).loadPanelContent(ContentModel.getInstance(this).getActivePanelIndex());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent is treated as a fresh launch: listeners are told the app resumed, and the
        // next onStart logs the launcher tag.
        mBus.post(new AppEvents.AppResumed());
        mIsFromBackButton = false;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The options menu is disabled.
        return false;
    }
    
    @Override
    public boolean onSearchRequested() {
        // Reuses the search button's click handling; the result is true only if the button has a
        // click listener to call.
        return ((TextView)findViewById(R.id.storepicker_button_search)).callOnClick();
    }
    
    private void setLocale() {
        final Resources res = getResources();
        final Configuration config = res.getConfiguration();
        // The locale comes from the marketplace settings, not from the device, so the screen can
        // show a language different from the system one.
        final AppLocale  locale = Utils.getStorePickerLocaleForPfm(this);
        config.locale = locale.locale;
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Changes the shared Resources configuration, so strings looked up after this point use
        // the marketplace locale.
        res.updateConfiguration(config, dm);
        
        ((TextView) findViewById(R.id.storepicker_button_search)).setText(res.getString(R.string.storepicker_search_text));
    }

    /**
     * Used when there is no valid cached content; loading waits until the root view has been laid
     * out once.
     */
    private void waitUntilStaticViewLoadsThenFetch() {
        final View staticView = findViewById(R.id.storepicker_root);
        com.amazon.windowshop.fling.util.ViewUtil.runAfterNextLayoutPass(staticView, new Runnable() {

            @Override
            public void run() {
                Utils.d("StorePickerActivity: Requesting content after root view layout.");
                ContentModel.getInstance(StorePickerActivity.this).loadContent();
            }
        });
    }

    public void onEvent(ContentEvents.PanelFetchCompleted event) {
        completeMetric();
    }

    public void onEvent(ContentEvents.PanelFetchFailed event) {
        failMetric();
        // A failed fetch marks the metric failed and shows the connection-lost dialog, while the
        // gallery keeps whatever it already shows.
        ConnectionLostDialogFragment.show(getFragmentManager());
    }

    private void updateStoreListShadows() {
        final Configuration config = getResources().getConfiguration();
        final View storeList = findViewById(R.id.storepicker_store_list);
        final View landscapeShadow = findViewById(R.id.storepicker_store_list_emphasis_shadow);

        // Any orientation other than landscape or portrait leaves the shadow's visibility
        // unchanged.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Wait for the next layout pass so the measured height is up to date
            // before deciding if the shadow should be shown.
            ViewUtil.runAfterNextLayoutPass(storeList, new Runnable() {
                @Override
                public void run() {
                    // Shows the shadow when the list is taller than two thirds of the screen
                    // height; for example, with screenHeightDp 600 the limit is 600 * 2 / 3 = 400,
                    // so a measured height of 450 shows the shadow and 400 hides it.
                    final boolean shouldShowShadow = storeList.getMeasuredHeight()
                            > config.screenHeightDp * 2 / 3;

                    if (shouldShowShadow) {
                        landscapeShadow.setVisibility(View.VISIBLE);
                    }
                    else {
                        landscapeShadow.setVisibility(View.GONE);
                    }
                }
            });
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscapeShadow.setVisibility(View.GONE);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected boolean shouldAnimateTransition() {
        return true;
    }

    @Override
    protected String getMetricIdentifier() {
        return "StorePicker";
    }

    /**
     * Only the gallery is hidden; the store list stays usable offline.
     */
    private void handleOfflineAndErrorCase() {
        // Hide the gallery while offline.
        findViewById(R.id.storepicker_gallery).setVisibility(View.GONE);
    }
}
