package com.amazon.vsearch.mshoplib.api;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * The visual search service that other features look up through ShopKit to open the camera
 * search screen, either plainly or for a result.
 */
public interface A9VSService {

    void startA9VSBaseFragment(Intent intent);

    /**
     * @return the id of the request, which the result carries back
     */
    String startA9VSBaseFragmentForResult(Fragment fragment, Intent intent, int response);

    void startA9VSBaseFragmentForResult(Activity activity, Intent intent, int response);
}
