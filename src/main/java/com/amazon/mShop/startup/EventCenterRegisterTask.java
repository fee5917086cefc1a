package com.amazon.mShop.startup;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.amazon.mShop.eventcenter.EventCenter;
import com.amazon.mShop.mash.event.MASHEventTranslator;
import com.amazon.platform.extension.core.AppStartListener;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Registers the EventCenter translator after app start via a handler message.
 */
public class EventCenterRegisterTask {

    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class, so
     * registration runs on that thread after onAppStarting returns.
     */
    private static InnerHandler sHandler = new InnerHandler();

    public final static class AppStartHandler implements AppStartListener {
        @Override
        public void onAppStarting(final Application application) {
            // After the first message is handled, sHandler is null, so this must run only once per
            // process.
            sHandler.sendEmptyMessage(InnerHandler.MSG_REGISTER_EVENTCENTER_TASK);
        }
    }

    /**
     * Perform event center registration
     */
    private static final class InnerHandler extends Handler {

        private static final int MSG_REGISTER_EVENTCENTER_TASK = 100;

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == MSG_REGISTER_EVENTCENTER_TASK) {


                // Register EventCenter translator
                ShopKitProvider.getService(EventCenter.class).register(new MASHEventTranslator());

                // Clear the reference to ensure this is only run once.
                sHandler = null;
            }
        }
    }
}
