/*
 * Web page-load listener that, when the PERMISSION_AUDIT weblab is in treatment T1, runs an audit
 * script in the loaded page by passing it to the view's loadUrl, then logs how long that took. The
 * constructor takes its dependencies from the permission component's injector, so they are set
 * before any page event arrives.
 */
package com.amazon.mShop.permission.v2.smash.ext;

import com.amazon.mShop.android.R;
import com.amazon.mShop.permission.di.MShopPermissionComponentProvider;
import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.util.WeblabAdapter;
import com.amazon.platform.extension.web.NoOpPageLoadListener;
import com.amazon.platform.extension.web.PageLoadEvent;

import javax.inject.Inject;

public class PermissionAuditPageListener extends NoOpPageLoadListener {

    @Inject
    WeblabAdapter weblabAdapter;

    @Inject
    PermissionAuditScriptLoader scriptLoader;

    @Inject
    EventLogger eventLogger;

    private String overridingScript;

    /**
     * Injects dependencies from the permission component.
     */
    public PermissionAuditPageListener() {
        MShopPermissionComponentProvider.getComponent().inject(this);
    }

    @Override
    public void onPageLoaded(PageLoadEvent event) {
        if ("T1".equalsIgnoreCase(weblabAdapter.getWeblab(R.id.PERMISSION_AUDIT).getTreatment())) {
            long start = System.currentTimeMillis();
            // The script is read on the first treated page load and then cached. The empty string
            // returned on a read error is not null, so it also stays cached, and the startsWith
            // check below skips it on every later load.
            if (overridingScript == null) {
                overridingScript = scriptLoader.getPermissionAuditScript();
            }

            if (overridingScript != null
                    && overridingScript.startsWith("javascript:")) {
                event.getView().loadUrl(overridingScript);
                eventLogger.recordTime(
                        "mShopPermission:Audit:OverridingLatency", start);
            }
        }
    }

}
