package com.amazon.platform.navigation.api.state;

import android.os.Bundle;

/**
 * Told how a requested change of the navigation state ended.
 */
public interface NavigationStateChangeResultHandler {
    void onSuccess(Bundle resultData);

    void onError(Exception exception);
}
