/*
 * Fetches smart cards off the main thread. Each SmartCardRequest is sent in order through
 * SmartCardServiceClient. The returned card is stored on the request's Item, if it has one, and on
 * its Sippable, and that sippable is then passed to the sip-flow integrator's hookup. The two
 * static helpers each build one request, start the task and return it so the caller can cancel it.
 * They start nothing and return null when the integrator's isNitroEnabled() is false. The
 * background result is the number of cards that reached hookup.
 */
package com.amazon.windowshop.sipflow;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.net.SmartCardServiceClient;
import com.amazon.windowshop.util.Device;

/**
 * Asynchronously retrieves smart cards for the given requests and hooks each
 * card up to the sippable item of its request.
 *
 */
public class SmartCardFetcher extends AsyncTask<SmartCardRequest, Void, Object> {

    private static final String TAG = SmartCardFetcher.class.getSimpleName();

    @Override
    protected Object doInBackground(final SmartCardRequest... smartCardRequests) {
        int numCardsLoaded = 0;

        // Cancellation is checked before each request, so a cancelled task issues no further
        // service calls; requests already made are not undone.
        for (int i = 0; i < smartCardRequests.length && !isCancelled(); ++i) {
            final long requestStart = SystemClock.elapsedRealtime();
            final SmartCard card = SmartCardServiceClient.getSmartCard(smartCardRequests[i]);
            // The Item gets its card and its pending flag is cleared even if the task was
            // cancelled during the call; the check after this then skips only the sippable hookup.
            if (smartCardRequests[i].getItem() != null) {
                final Item item = smartCardRequests[i].getItem();
                item.setSmartCard(card);
                item.setSmartCardRequestPending(false);
            }
            if (isCancelled()) {
                break;
            }
            // Requests must carry a Sippable at this point; the asin-only SmartCardRequest
            // constructor leaves it null.
            final Sippable sippableItem = smartCardRequests[i].getSippableItem();
            sippableItem.setSmartCard(card);
            SipFlowIntegration.getIntegrator().hookup(sippableItem);

            // Counts only requests that reached hookup. For example, with three requests and
            // cancellation during the second call, the result is 1, although the second request's
            // Item still receives its card.
            ++numCardsLoaded;
            final long requestTime = SystemClock.elapsedRealtime() - requestStart;
            if (AppUtils.isAppDebuggable()) {
                final String requestTimeMessage = "Request took: " + requestTime;
                final String cardReceivedMessage = "Card received: " + smartCardRequests[i].getAsin();
            }
        }
        // Autoboxed to Integer because the task's result type is Object; onPostExecute ignores it.
        return numCardsLoaded;
    }

    @Override
    protected void onPostExecute(final Object result) {
        // nop
    }

    /** Abstracts away the details of requesting the smart card */
    public static SmartCardFetcher retrieveSmartCardAsync(final Sippable sippable, final String asin) {
        if (!SipFlowIntegration.getIntegrator().isNitroEnabled()) {
            return null;
        }

        final SmartCardRequest request = new SmartCardRequest(sippable, asin);
        final SmartCardFetcher fetcher = new SmartCardFetcher();
        fetcher.execute(request);
        return fetcher;
    }

    /** Abstracts away the details of requesting the smart card */
    public static SmartCardFetcher retrieveSmartCardAsync(final Sippable sippable, final String asin, Item item) {
        if (!SipFlowIntegration.getIntegrator().isNitroEnabled()) {
            return null;
        }

        final SmartCardRequest request = new SmartCardRequest(sippable, asin, item);
        final SmartCardFetcher fetcher = new SmartCardFetcher();
        fetcher.execute(request);
        return fetcher;
    }
}
