package com.amazon.mShop.control.item;

import com.amazon.mShop.ObjectSubscriberAdapter;
import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.ProductImagesRequest;
import com.amazon.rio.j2me.client.services.mShop.ProductImagesResponseListener;

import java.util.Vector;

/**
 * Fetches the images of a product for a gallery. The first image is the one the caller already
 * has; the others come from the product images call, no larger than the given dimension. Each
 * image reaches the subscriber with its position, on the UI thread.
 */
public class ImagesController extends BaseController implements ProductImagesResponseListener {

    private final BasicProductInfo basicProduct;
    private final ObjectSubscriberAdapter subscriber;
    private final int maxImageDimension;
    private final int maxImageCount;
    /**
     * The encoded images by position; position 0 is the first image given to the constructor.
     */
    private final Vector images = new Vector();

    public ImagesController(final BasicProductInfo basicProduct, final byte[] firstImage,
                            final ObjectSubscriberAdapter subscriber, final int maxImageDimension,
                            final int maxImageCount) {
        this.basicProduct = basicProduct;
        this.subscriber = subscriber;
        this.maxImageDimension = maxImageDimension;
        this.maxImageCount = maxImageCount;
        images.addElement(firstImage);
    }

    @Override
    protected GenericSubscriber getSubscriber() {
        return subscriber;
    }

    /**
     * Hands the first image to the subscriber, then asks for the product's other images, up to
     * the maximum count in all.
     */
    public void startImagesRequest() {
        subscriber.onObjectReceived(images.elementAt(0), 0);
        final int count = Math.min(basicProduct.imagesCount, maxImageCount) - 1;
        if (count > 0) {
            final ProductImagesRequest request = new ProductImagesRequest();
            request.setAsin(basicProduct.getAsin());
            request.setMaxImageDimension(maxImageDimension);
            request.setStartOffset(1);
            request.setCount(count);
            serviceCallStarted(ServiceController.getMShopService().productImages(request, this), null);
        }
    }

    /**
     * The number of images received so far, the first one included.
     */
    public int getRecievedImageCount() {
        return images.size();
    }

    /**
     * The encoded image at the position, or null if it hasn't arrived.
     */
    public Object imageAt(final int position) {
        return (position >= 0 && position < images.size()) ? images.elementAt(position) : null;
    }

    @Override
    public void aboutToReceiveArrayOfSize(final int arrayLength, final ServiceCall serviceCall) {
    }

    @Override
    public void receivedImage(final byte[] imageData, final int index, final ServiceCall serviceCall) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (isRunningServiceCall(serviceCall)) {
                    // The call starts at offset 1: its element 0 is the gallery's second image.
                    final int position = index + 1;
                    if (images.size() <= position) {
                        images.setSize(position + 1);
                    }
                    images.setElementAt(imageData, position);
                    subscriber.onObjectReceived(imageData, position);
                }
            }
        });
    }

    @Override
    public void completed(final ServiceCall serviceCall) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (isRunningServiceCall(serviceCall)) {
                    serviceCallCompleted();
                }
            }
        });
    }
}
