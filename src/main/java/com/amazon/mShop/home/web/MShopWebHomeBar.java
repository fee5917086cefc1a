/*
 * Search bar container for the home screen that refreshes home state after each resume. onResume
 * posts a message to a handler holding the bar weakly, and onPostResume runs when that message is
 * handled. onPostResume asks HomeController to phone home, reloads the HTML gateway on later
 * resumes when tabs are off and phone-home returns true, then sets up the search bar. Skin changes
 * also trigger search bar setup. The bar hides itself when the lower navigation bar is available.
 */
package com.amazon.mShop.home.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.control.home.HomeController;
import com.amazon.mShop.home.HomeSearchBar;
import com.amazon.mShop.lowerNaviBar.LowerNaviBarHelper;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigListener;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.voice.api.VoiceAssistantService;
import com.amazon.platform.service.ShopKitProvider;

import java.lang.ref.WeakReference;

public class MShopWebHomeBar extends LinearLayout {

    protected static final String TAG = MShopWebHomeBar.class.getSimpleName();

    private HomeController mHomeController;
    private Context mContext;
    private InnerHandler mHandler;
    /**
     * True until the first onPostResume finishes. The first pass therefore passes true to both
     * phoneHome arguments and never reloads the gateway, while later passes use false.
     */
    private boolean mApplicationStarted = true;
    private BottomTabService mBottomTabService;

    private HomeSearchBar mSearchBar;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSearchBar = (HomeSearchBar) this.findViewById(R.id.web_home_search_bar);
        // Visibility is decided only here, once inflation finishes.
        updateVisibility();
    }

    private final SkinConfigListener mSkinConfigListener = new SkinConfigListener() {
        @Override
        public void skinConfigChanged(SkinConfig newConfig) {
            // Skin change implicitly means the search bar also needs a setup
            setupSearchBar(/* performUpdate */ true);
        }
    };

    public MShopWebHomeBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        mHomeController = HomeController.getInstance();
        mHandler = new InnerHandler(this);

        // Registered in the constructor, so skin changes reach the bar from construction onward.
        ShopKitProvider.getService(SkinConfigService.class).addSkinConfigListener(mSkinConfigListener);
        mBottomTabService = ShopKitProvider.getService(BottomTabService.class);
    }

    public void onResume() {
        // Message 1 defers the work to a later turn of the handler's looper instead of running it
        // inside onResume.
        mHandler.sendEmptyMessage(1);
    }

    private void onPostResume() {

        // Captured before phoneHome, so the reload's start time includes the phone-home call.
        long startTime = System.currentTimeMillis();
        boolean phoneHome = mHomeController
                .phoneHome(mApplicationStarted, mApplicationStarted);

        if(!mBottomTabService.isTabsEnabled()){

            // A reload needs all of these: not the first resume, a true phone-home result, a
            // gateway activity context, and gateway reload not disabled.
            if (!mApplicationStarted && phoneHome && mContext instanceof MShopWebGatewayActivity){
                //Reload the htmlgateway
                MShopWebGatewayActivity webGatewayActivity = (MShopWebGatewayActivity) mContext;
                if (!MShopWebGatewayActivity.isGatewayReloadDisabled()) {
                    webGatewayActivity.reloadHtmlGateway(startTime);
                }
            }
        }
        mApplicationStarted = false;
        setupSearchBar(/* performUpdate */ true);
    }

    public HomeSearchBar getSearchBar() {
        return mSearchBar;
    }

    public void setupSearchBar(boolean performUpdate) {
        // With tabs enabled, setup is skipped, so resumes and skin changes leave the bar as it is.
        if (!mBottomTabService.isTabsEnabled()) {
            // The context is cast to Activity, so a bar inflated with any other context throws
            // ClassCastException here.
            ShopKitProvider.getService(VoiceAssistantService.class).
                setupSearchBar((Activity) mContext, this, "HomeSearchBar", true, performUpdate);
        }
    }

    private void updateVisibility() {
        if (LowerNaviBarHelper.isLowerNaviBarAvailable()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private static class InnerHandler extends Handler {
        /**
         * The weak reference lets the bar be collected while a message is still queued; a cleared
         * reference turns the message into a no-op.
         */
        private final WeakReference<MShopWebHomeBar> mMShopWebHomeBarRef;

        public InnerHandler(MShopWebHomeBar homeBar) {
            super();
            mMShopWebHomeBarRef = new WeakReference(homeBar);
        }

        @Override
        public void handleMessage(Message msg) {
            MShopWebHomeBar homeBar = mMShopWebHomeBarRef.get();

            if (null != homeBar) {
                if (1 ==msg.what) {
                    homeBar.onPostResume();
                }
            }
        }
    }
}
