/*
 * Android service that hosts the auto-upload delegate; onBind returns null, so clients cannot
 * bind.
 */
package com.amazon.clouddrive.library.service;

import android.content.Intent;
import android.os.IBinder;

import com.amazon.mShop.android.platform.services.ProxyService;

public class AutoUploadServiceProxy extends ProxyService {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
