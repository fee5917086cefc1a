package com.amazon.mShop.control.similarities;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.GetSimilarItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.SearchResult;
import com.amazon.rio.j2me.client.services.mShop.SimilarItemsRequest;

import java.util.Vector;

/**
 * Handles making webservice requests for similar items.
 */
public class SimilaritiesController extends BaseController implements GetSimilarItemsResponseListener
{

    /**
     * Each callback is re-posted with invokeLater and ignored unless isRunningServiceCall accepts
     * its call. This keeps responses from an older request out of these fields.
     */
    private final SimilaritiesSubscriber subscriber;
    private KeyValuePair datasetInfo;
    private int totalCount = 0;
    /**
     * Items and thumbnails are appended in arrival order. The index passed with each callback is
     * not used to place them.
     */
    private Vector items = new Vector();
    private Vector thumbnails = new Vector();

    public SimilaritiesController(final SimilaritiesSubscriber subscriber)
    {
        this.subscriber = subscriber;
    }

    /**
     * Get the thumbnail for the item at the given index.
     * @param index Index of the item
     * @return The byte array containing image data for a thumbnail image
     */

    public byte[] getImage(int index)
    {
        // Any index outside 0 to size minus one, including a negative one, gives null instead of
        // throwing.
        return (index < this.thumbnails.size() && index >= 0)
                ? (byte[]) this.thumbnails.elementAt(index) : null;
    }

    /**
     * Get the <code>SearchResult</code> for the given index.
     * @param index The index to retrieve
     * @return The searchResult if there is one for the given index, or null
     */
    public SearchResult getItem(final int index)
    {
        return (index < this.items.size() && index >= 0)
                ? (SearchResult) this.items.elementAt(index) : null;
    }

    /**
     * Get the <code>KeyValuePair</code> containing associated data for the items.
     * This will be null if no <code>DatasetInfo</code> was received.
     * @return The item data or null if not available
     */
    public KeyValuePair getKeyValuePair()
    {
        return this.datasetInfo;
    }

    public int getTotalCount()
    {
        return this.totalCount;
    }

    /**
     * Start asynchronous webservice call for <code>SimilarItems</code>.
     * @param asin The Amazon Standard Identification Number of the item to find similarty for.
     * @param datasetId The dataset to search.
     * @param count The number of results to return
     */
    public void startSimilarItemsRequest(final String asin,
                                         final String datasetId,
                                         final int count)
    {
        SimilarItemsRequest request = new SimilarItemsRequest();
        request.setAsin(asin);
        request.setCount(new Integer(count));
        request.setDatasetId(datasetId);
        // Earlier items, thumbnails, dataset info and total count are cleared before the new call
        // starts, so results of two requests are not mixed.
        resetData();
        // The returned call is handed to serviceCallStarted, and every callback below checks
        // isRunningServiceCall against it.
        this.serviceCallStarted(ServiceController.getMShopService().getSimilarItems(request, this), null);
    }

    private void resetData()
    {
        this.items.removeAllElements();
        this.thumbnails.removeAllElements();
        this.datasetInfo = null;
        this.totalCount = 0;
    }

    /**
     * Nothing to do here, because items are appended as they arrive rather than stored by slot.
     */
    public void aboutToReceiveArrayOfSize(final int size, final ServiceCall sc)
    {
    }

    public void completed(final ServiceCall sc)
    {
        Platform.Factory.getInstance().invokeLater(new Runnable()
        {

            public void run()
            {
                if (isRunningServiceCall(sc))
                {
                    // Completion is recorded before the subscriber is notified.
                    serviceCallCompleted();
                    subscriber.onCompleted();

                }
            }
        });

    }

    public void receivedDatasetInfo(final KeyValuePair value, final ServiceCall sc)
    {
        Platform.Factory.getInstance().invokeLater(new Runnable()
        {

            public void run()
            {
                if (isRunningServiceCall(sc))
                {
                    // Stored so getKeyValuePair can return it after the notification.
                    datasetInfo = value;
                    subscriber.onDatasetInfoReceived(value);
                }
            }
        });

    }

    public void receivedImage(final byte[] value, final int index, final ServiceCall sc)
    {

        Platform.Factory.getInstance().invokeLater(new Runnable()
        {

            public void run()
            {
                if (isRunningServiceCall(sc))
                {
                    // Images are only stored. The subscriber is not told, so they are read through
                    // getImage.
                    thumbnails.addElement(value);
                }
            }
        });

    }

    public void receivedSimilarItem(final SearchResult value,
                                    final int index,
                                    final ServiceCall sc)
    {

        Platform.Factory.getInstance().invokeLater(new Runnable()
        {

            public void run()
            {
                if (isRunningServiceCall(sc))
                {
                    items.addElement(value);
                    subscriber.onSimilarItemReceived(value, index);
                }
            }
        });

    }

    public void receivedTotalCount(final Integer value, final ServiceCall sc)
    {
        Platform.Factory.getInstance().invokeLater(new Runnable()
        {

            public void run()
            {
                if (isRunningServiceCall(sc))
                {
                    // Stored without notifying the subscriber and read through getTotalCount.
                    totalCount = value.intValue();
                }
            }
        });


    }

    public void cancelled(final ServiceCall sc)
    {

        Platform.Factory.getInstance().invokeLater(new Runnable()
        {

            public void run()
            {
                if (isRunningServiceCall(sc))
                {
                    // Cancellation ends the call without telling the subscriber.
                    serviceCallCompleted();
                }
            }
        });

    }

    public void error(final Exception e, final ServiceCall sc)
    {
        Platform.Factory.getInstance().invokeLater(new Runnable()
        {

            public void run()
            {
                if (isRunningServiceCall(sc))
                {
                    // Completion is recorded before the error is forwarded, and onCompleted is not
                    // called in this case.
                    serviceCallCompleted();
                    subscriber.onError(e, sc);
                }
            }
        });

    }

    protected GenericSubscriber getSubscriber()
    {
        return this.subscriber;
    }
}
