/*
 * Reports an install event once, on the first app start, when the user allows ad tracking. setup
 * checks whether the app-start count across all locales is zero and, if so, starts a background
 * task. The task reads the advertising info through AdvertisingUtils and posts one
 * "mobile_app_install" device event to the mShop service. The response listener ignores every
 * outcome.
 */
package com.amazon.windowshop.genericclient.advertising;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.DeviceEvent;
import com.amazon.rio.j2me.client.services.mShop.PostEventsRequest;
import com.amazon.rio.j2me.client.services.mShop.PostEventsResponse;
import com.amazon.rio.j2me.client.services.mShop.PostEventsResponseListener;
import com.amazon.windowshop.advertising.AdvertisingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * GenericAdvertisingManager will fetch the advertiser id and make
 * postEvents call as appropriate.
 */
public class GenericAdvertisingManager implements AdvertisingManager {

    @Override
    public void setup(Context applicationContext) {
        //check if this is the first app start after advertised installation
        boolean firstAppStartAfterAdvertisedInstall =
                AndroidPlatform.getInstance()
                               .getAppStartCountForAllLocales() == 0;

        // Only a start count of exactly zero posts the event, so a count of 1 or more does
        // nothing.
        if (firstAppStartAfterAdvertisedInstall) {
            // An AsyncTask keeps the blocking advertising-id lookup off the calling thread.
            new PostFaceBookAdvertisedInstallation(applicationContext).execute();
        }
    }

    private static class PostFaceBookAdvertisedInstallation extends AsyncTask<Void, Void, Void> {
        /**
         * Only used for the Play Services lookup in doInBackground.
         */
        private final Context mContext;

        public PostFaceBookAdvertisedInstallation(final Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            AdvertisingUtils utils = new AdvertisingUtils();
            AdvertisingUtils.AndroidAdvertisingInfo androidAdvertisingInfo = utils.getAdvertisingInfo(mContext);

            // A null result means the lookup failed, and then nothing is posted.
            if (androidAdvertisingInfo != null) {
                // Nothing is sent when the user has turned on limit ad tracking.
                if (!androidAdvertisingInfo.isLimitAdTrackingEnabled()) {
                    PostEventsRequest eventRequest = new PostEventsRequest();
                    DeviceEvent eventData = new DeviceEvent();
                    // For an id "abc", this gives {"advertiser_id":"abc",
                    // "advertiser_tracking_enabled":false}, because the second value is always the
                    // literal false.
                    String eventValue = String.format(
                            "{\"advertiser_id\":\"%s\", \"advertiser_tracking_enabled\":%b}",
                            androidAdvertisingInfo.getAdId(),
                            false);

                    eventData.setName("mobile_app_install");
                    eventData.setValue(eventValue);
                    List<DeviceEvent> events = new ArrayList<DeviceEvent>();
                    events.add(eventData);
                    // The request carries a single-element event list.
                    eventRequest.setEvents(events);

                    // The listener methods are empty, so a success, error or cancellation is not
                    // reported or retried.
                    ServiceController.getMShopService().postEvents(
                            eventRequest,
                            new PostEventsResponseListener() {
                            @Override
                            public void error(Exception e, ServiceCall sc) {
                            }

                            @Override
                            public void cancelled(ServiceCall sc) {
                            }

                            @Override
                            public void completed(PostEventsResponse postEventsResponse,
                                                  ServiceCall sc) {
                            }
                    });
                }
            }
            // The task's result type is Void, so the only possible return value is null.
            return null;
        }
    }
}
