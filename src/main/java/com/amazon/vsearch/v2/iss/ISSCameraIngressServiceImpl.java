package com.amazon.vsearch.v2.iss;

import android.util.Log;
import android.view.ViewStub;

import com.amazon.vsearch.R;
import com.amazon.vsearch.config.VSearchApp;

/**
 * Provides the ingress view that is used to display the list of supported modes.
 */
public class ISSCameraIngressServiceImpl {

    private String TAG = ISSCameraIngressServiceImpl.class.getSimpleName();

    /**
     * Responsible for creating ISSCameraIngressListView from {@link ViewStub}
     *
     * @param issIngressListViewStub the place holding View which is to be replaced with the inflated ISS Layout
     * */
    public ISSCameraIngressListView inflateISSCameraIngressListView(ViewStub issIngressListViewStub) {
        //set the layout and inflate
        try {
            // A ViewStub needs its layout resource set before inflate.
            issIngressListViewStub.setLayoutResource(R.layout.iss_camera_ingresses);
            // The root of iss_camera_ingresses must be an ISSCameraIngressListView. Otherwise the
            // cast throws, and that exception is not caught here.
            return (ISSCameraIngressListView) issIngressListViewStub.inflate();
        }
        catch(NullPointerException exception) {
            // Fall back to a standalone view when the stub is missing
            Log.d(TAG, "Cannot Inflate ISSCameraIngressListView");
            // The fallback view has no parent and no attributes. The caller must still attach it
            // and call initialize.
            return new ISSCameraIngressListView(VSearchApp.getInstance().getContext(), null);
        }
    }
}
