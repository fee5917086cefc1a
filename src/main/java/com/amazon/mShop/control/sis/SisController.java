/*
 * Keeps one static, lock-guarded instance slot behind a private constructor so no outside code can
 * construct it; clearInstance resets that slot to null.
 */
package com.amazon.mShop.control.sis;

import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.util.Logger;

/**
 * Singleton SisController Controller
 */
public class SisController {

    private static final Logger logger = Platform.Factory.getInstance()
            .getLogger(SisController.class);

    private static SisController sInstance = null;

    private SisController() {
    }

    public synchronized static void clearInstance() {
        sInstance = null;
    }

}
