/*
 * Supplies device display and network values to the app context from snapshots taken once in the
 * constructor, so later getters report the state at construction time, not the current state.
 * Width and height are stored in portrait order, and the density getters read the same
 * DisplayMetrics.
 */
package com.amazon.mShop.mash.context;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.amazon.mobile.mash.util.UIUtils;

public class MShopWebAppContext  extends MShopAppContext {

    private DisplayMetrics mDisplayMetrics;
    private int mWidth;
    private int mHeight;
    private NetworkInfo mCurrentNetworkInfo;

    public MShopWebAppContext (MShopWebCapabilityManager capabilityManager, Context context) {
        super(capabilityManager);

        mDisplayMetrics = UIUtils.getDeviceDisplayMetrics(context);
        mCurrentNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        //confirm we are using Portrait DisplayInfo,if not swap height and width
        if (mDisplayMetrics.heightPixels > mDisplayMetrics.widthPixels) {
            mWidth = mDisplayMetrics.widthPixels;
            mHeight = mDisplayMetrics.heightPixels;
        } else {
            // Landscape or square metrics land here, so width ends up as the smaller side: 1920
            // wide by 1080 high gives width 1080 and height 1920.
            mWidth = mDisplayMetrics.heightPixels;
            mHeight = mDisplayMetrics.widthPixels;
        }
    }

    @Override
    public String getDeviceConnectionType(Context context) {
        // A network that exists but is not connected yields null, not its type name.
        if(mCurrentNetworkInfo != null && mCurrentNetworkInfo.isConnected()) {
            return mCurrentNetworkInfo.getTypeName();
        }
        return null;
    }

    @Override
    public Integer getDeviceMobileConnectionType(Context context) {
        // Unlike the connection type, this does not check isConnected: it returns the subtype
        // whenever the active network is mobile.
        if(mCurrentNetworkInfo != null && mCurrentNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return mCurrentNetworkInfo.getSubtype();
        }
        return null;
    }

    @Override
    public int getDeviceDisplayWidth(Context context) {
        return mWidth;
    }

    @Override
    public int getDeviceDisplayHeight(Context context) {
        return mHeight;
    }

    @Override
    public float getDeviceLogicalDensity(Context context) {
        return mDisplayMetrics.density;
    }

    @Override
    public float getDevicePhysicalDensityX(Context context) {
        return mDisplayMetrics.xdpi;
    }

    @Override
    public float getDevicePhysicalDensityY(Context context) {
        return mDisplayMetrics.ydpi;
    }
}
