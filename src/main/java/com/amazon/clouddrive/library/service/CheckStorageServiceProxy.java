package com.amazon.clouddrive.library.service;

import android.content.Intent;
import android.os.IBinder;

import com.amazon.mShop.android.platform.services.ProxyService;

public class CheckStorageServiceProxy extends ProxyService {
    /**
     * There is no binding. onStartCommand() is used to start it instead.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not supported. The service is started with startService() and handled in
        // onStartCommand().
        return null;
    }
}
