/*
 * Feeds RTLA crash reports with app state. It supplies the session id from the cookie bridge, the
 * platform user agent, the current locale's string form as page type and no sub-page type. It also
 * reports the experiments' weblab assignments.
 */
package com.amazon.windowshop.genericclient.crash;

import android.content.Context;

import com.amazon.device.crashmanager.rtla.RtlaCrashDetails;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.locale.LocaleManager;

import java.util.ArrayList;
import java.util.List;

public class RtlaCrashDetailsProvider implements RtlaCrashDetails {

    private Context mContext;

    public RtlaCrashDetailsProvider(final Context context) {
        mContext = context;
    }

    @Override
    public String getSessionId() {
        return CookieBridge.getSessionId(mContext);
    }

    @Override
    public String getUserAgent() {
        return AndroidPlatform.getInstance().getUserAgent();
    }

    @Override
    public String getPageType() {
        return LocaleManager.getInstance().getCurrent().toString();
    }

    @Override
    public String getSubPageType() {
        return null;
    }

    @Override
    public List<String> getActiveWebLabs() {
        final List<String> weblabs = new ArrayList<String>();

        // Adds one entry per weblab name of every experiment, formed as the name, a colon and the
        // experiment's path. For example, an experiment with two weblab names yields two entries
        // that share the same path.
        for (FeatureController.Experiment exp : FeatureController.Experiment.values()) {
            for (String airlockName : exp.getWeblabNames()) {
                FeatureController.Path path = exp.getPath();
                weblabs.add(airlockName + ":" + path);
            }
        }

        return weblabs;
    }
}
