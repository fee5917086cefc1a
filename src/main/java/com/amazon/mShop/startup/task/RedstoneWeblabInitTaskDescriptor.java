/*
 * Registers a startup task that initialises the Redstone weblab controller once a session id
 * exists, then may delay the startup thread according to a latency experiment. If no session id is
 * known yet, initialisation is moved into a session-id callback. That callback removes itself
 * after the first non-empty id; otherwise initialisation runs immediately. The data provider
 * handed to the controller reads context, version, session, account and URL through its getters.
 * The task reports success at the end of apply without waiting for a deferred initialisation.
 */
package com.amazon.mShop.startup.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.startup.sequence.service.impl.R;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.mShop.weblab.WeblabDataProvider;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;

class RedstoneWeblabInitTaskDescriptor extends StartupTaskDescriptor {

    private final static String TAG = RedstoneWeblabInitTaskDescriptor.class.getSimpleName();

    public RedstoneWeblabInitTaskDescriptor(final StartupTaskService.Priority priority, final String[] treatments) {
        super("taskRedstoneWeblabInit", new StartupTask() {

            @Override
            public void apply(final TaskStateResolver helper, final ContextHolder contextHolder) {
                // A null or empty session id means the controller can't be initialised yet, so the
                // work waits for the cookie bridge to announce an id.
                if (TextUtils.isEmpty(CookieBridge.getCurrentSessionId())) {
                    CookieBridge.addSessionIdCallback(new CookieBridge.SessionIdCallback() {
                        @Override
                        public void sessionIdIsReady(final String sessionId) {
                            // Empty ids leave the callback registered. Removing it right after the
                            // first real id means the deferred path initialises only once.
                            if (!TextUtils.isEmpty(sessionId)) {
                                RedstoneWeblabController.getInstance().initOrReset(getWeblabDataProvider());
                                CookieBridge.removeSessionIdCallback(this);
                            }
                        }
                    });
                } else {
                    RedstoneWeblabController.getInstance().initOrReset(getWeblabDataProvider());
                }
                // jit splay of startup latency
                String startupTreatment = Weblabs.getWeblab(R.id.APP_START_LATENCY_EXPERIMENT).triggerAndGetTreatment();
                int maxSplayTimeMS = 0;
                // Null, "T1", "T2" and any value not starting with "T" (for example "C") give no
                // delay. For "Tn", the delay is 2^n × 6.25 ms, so "T3" sleeps 50 ms and "T6"
                // sleeps 400 ms.
                if (startupTreatment != null && !"T1".equals(startupTreatment)
                        && !"T2".equals(startupTreatment) && startupTreatment.startsWith("T")) {
                    try {
                        maxSplayTimeMS =
                                (int) (Math.pow(2.0, Integer.parseInt(startupTreatment.substring(1))) * 6.25);
                        // The sleep blocks the thread running apply, so success below is reported
                        // only after the delay ends.
                        Thread.sleep(maxSplayTimeMS);
                    } catch (InterruptedException e) {
                        // an interruption just ends the splay early
                    } catch (NumberFormatException e) {
                        // A suffix that isn't an integer, such as a bare "T", lands here. It
                        // causes no delay, and the treatment string is counted in a concurrent
                        // metric event.
                        Log.e(TAG, "Invalid treatment: " + startupTreatment, e);
                        MetricEvent splayExceptionMetric = MetricsDcmWrapper.getInstance().createConcurrentMetricEvent("InvalidTreatment:MSHOP_146658");
                        splayExceptionMetric.addCounter(startupTreatment, 1.0);
                        DcmUtil.getDcmMetricsFactory().record(splayExceptionMetric);
                    }
                }

                // This can run while controller initialisation is still waiting on the session
                // callback.
                helper.success();
            }

            // Builds a new provider on each call. The app context is captured once, while the
            // version, session id, account and URL are looked up each time a getter is called.
            private WeblabDataProvider getWeblabDataProvider() {
                final Context appContext = ShopKitProvider.getService(ContextService.class).getAppContext();
                WeblabDataProvider weblabDataProvider = new WeblabDataProvider() {
                    @Override
                    public Context getApplicationContext() {
                        return appContext;
                    }

                    @Override
                    public String getAppVersion() {
                        return BuildUtils.getVersionName(appContext);
                    }

                    @Override
                    public String getSessionId() {
                        // Reads the cookie bridge at call time rather than the id that triggered
                        // the callback.
                        return CookieBridge.getCurrentSessionId();
                    }

                    @Override
                    public String getDirectedId() {
                        return SSOUtil.getCurrentAccount(appContext);
                    }

                    @Override
                    public String getMShopUrl() {
                        return CookieBridge.getMShopURL(appContext);
                    }
                };

                return weblabDataProvider;
            }
        }, priority, treatments, new String[] { "app_restone_weblab" });
    }
}
