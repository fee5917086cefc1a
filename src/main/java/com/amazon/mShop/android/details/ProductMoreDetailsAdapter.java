/*
 * Builds the list for a product's more details page: a header with the title block, then one row
 * per entry assembled from the product's extra info. The static factory creates the adapter and
 * returns its ProductListView. onPushViewCompleted adds the header and fills the rows once. After
 * that, the product subscriber rebuilds the rows and header whenever the product updates. Tapping
 * a row pushes a track listings view for the track entry, or otherwise a generic page showing that
 * entry's key as its title.
 */
package com.amazon.mShop.android.details;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.R;
import com.amazon.mShop.android.StandardView;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.control.item.ProductSubscriber;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.DiscListing;
import com.amazon.rio.j2me.client.services.mShop.ExtraProductInfo;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.ProductWarning;
import com.amazon.rio.j2me.client.services.mShop.SpecialOffer;
import com.amazon.rio.j2me.client.services.mShop.TrackListing;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class is the adapter that handles things for
 * the product details more page.
 *
 */
public class ProductMoreDetailsAdapter extends ProductSubscriberAdapter implements ProductListAdapter {


    /**
     * The list view contained in this adapter
     */
    final ProductListView listView = new ProductListView(this);

    /**
     * Have we been initialized yet
     */
    private boolean initialized = false;

    /**
     * The title block displayed at the top
     */
    private TitleBlockView titleBlock;

    /**
     * The list of details found in the product extra info
     */
    private List<KeyValuePair> detailsList;

    /**
     * Rebuilds the rows from scratch before notifying, so an update replaces entries instead of
     * appending duplicates.
     */
    private ProductSubscriber productSubscriber = new ProductSubscriberBase(getContext()) {
        @Override
        public void onProductUpdated() {
            initDetailsList();
            notifyDataSetChanged();
            updateHeader();
        }
    };


    /**
     * Get a list view specifically formulated to handle a more details view
     * @param activity The activity to use
     * @param controller The product controller containing the product to load
     * @return A list view for this product
     */
    public static ProductListView getProductMoreDetailsListView(AmazonActivity activity, ProductController controller) {
        ProductMoreDetailsAdapter adapter = new ProductMoreDetailsAdapter(activity, controller);
        // The constructor is private, so this factory is the only way to create the adapter, and
        // callers get back only its list view.
        return adapter.listView;
    }

    /**
     * Standard constructor
     * @param amazonActivity The activity this adapter is part of
     */
    private ProductMoreDetailsAdapter(AmazonActivity amazonActivity, ProductController controller) {
        super(amazonActivity, controller);
    }


    public void onPushViewCompleted() {
        // The flag keeps a repeated push from adding a second header.
        if(!initialized) {
            View header = View.inflate(getContext(), R.layout.product_more_details_header, null);
            titleBlock = (TitleBlockView) header.findViewById(R.id.product_details_title_price_block);
            updateHeader();
            // The header is added as non-selectable, yet it still counts in getHeaderViewsCount,
            // which onItemClick subtracts.
            listView.addHeaderView(header, null, false);
            initDetailsList();
            notifyDataSetChanged();
            initialized = true;
        }
    }

    public String getTitle() {
        return getContext().getResources().getString(R.string.details_features_and_more);
    }

    /**
     * Updates the contents of the header
     */
    private void updateHeader() {
        titleBlock.update(getProductController());
    }


    public ProductSubscriber getProductSubscriber() {
        return productSubscriber;
    }


    public int getCount() {
        // Reports zero rows until initDetailsList has run.
        return detailsList == null ? 0 : detailsList.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View theConvertView = convertView;
        if(detailsList != null){
            // Positions beyond the list return convertView unchanged, which may be null.
            if(position < detailsList.size()) {
                DetailView detailView;
                if(theConvertView instanceof DetailView) {
                    detailView = (DetailView) theConvertView;
                } else {
                    // Only a DetailView is recycled; any other convertView is replaced by a fresh
                    // inflation.
                    detailView = (DetailView) View.inflate(getContext(), R.layout.product_more_details, null);
                }
                detailView.update(detailsList.get(position));
                theConvertView = detailView;
            }

        }
        return theConvertView;
    }


    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns a list position into a detail index by removing header rows. With one header,
        // position 3 gives index 2, and a tap on the header gives -1, which is ignored.
        int index = position - (listView == null ? 0 : listView.getHeaderViewsCount());
        if(index >= 0 && index < detailsList.size()) {
            final KeyValuePair details = detailsList.get(index);
            AmazonActivity activity = getAmazonActivity();
            // The entry is recognized by its private subclass rather than its key text, so a
            // warning or description whose key matches the track list header is not mistaken for
            // it.
            if(details instanceof TrackListingKeyValuePair) {
                activity.pushView(new TrackListingsView(getContext(), getProductController()));
            } else {
                activity.pushView(new StandardView(activity, Integer.valueOf(0)) {
                    public void onPushViewCompleted() {
                        // The entry's content is inflated only after the push completes, and the
                        // page title is the entry's key.
                        DetailView detailView = (DetailView) View.inflate(getContext(), R.layout.detail_view, null);
                        this.setContentView(detailView);
                        detailView.update(details, getProductController());
                    }
                    @Override
                    public String getTitle() {
                        return details.getKey();
                    }
                    @Override
                    protected void onFinishInflate() {
                        // no children in the default layout
                    }
                });
            }
        }
    }

    /**
     * This ensures we get a separate entry than the others
     *
     */
    private class TrackListingKeyValuePair extends KeyValuePair {
    }

    /**
     * Initializes the details list
     */
    private void initDetailsList() {
        // The same list object is cleared and reused rather than replaced.
        if(detailsList == null) {
            detailsList = new Vector<KeyValuePair>();
        } else {
            detailsList.clear();
        }
        ProductController controller = getProductController();
        ExtraProductInfo extra = controller.getExtraProduct();
        // Without extra info the list stays empty, even if warnings or a special offer exist.
        if(extra != null){
            Vector<DiscListing> trackListings = extra.getTrackListings();
            // Rows are added in this order: track list, warnings, descriptions, special offer,
            // then combined details.
            if(!Util.isEmpty(trackListings)){
                KeyValuePair kv = new TrackListingKeyValuePair();
                kv.setKey(getContext().getResources().getString(R.string.dp_trackListHeader));


                StringBuffer trackListingTextValue = new StringBuffer(200);
                TrackListing track;
                for(DiscListing disc : trackListings){
                    for(Iterator i = disc.getTracks().iterator(); i.hasNext(); ){
                        track = (TrackListing)i.next();

                        // Numbered tracks are formatted through key_dot_value with the number and
                        // the title, and unnumbered tracks use the title alone. Every track ends
                        // with a newline, so the value has a trailing one.
                        if(!Util.isEmpty(track.getTrackNumber())){
                            trackListingTextValue.append(getContext().getResources().getString(R.string.key_dot_value, track.getTrackNumber(), track.getTitle()));
                        } else {
                            trackListingTextValue.append(track.getTitle());
                        }
                        trackListingTextValue.append("\n");
                    }
                }
                kv.setValue(trackListingTextValue.toString());

                detailsList.add(kv);
            }
            List<ProductWarning> warnings = controller.getProductWarnings(false);
            if(warnings != null){
                // Each warning becomes its own row, with its header as the key and its message as
                // the value.
                for(ProductWarning warning : warnings){
                    KeyValuePair kv = new KeyValuePair();
                    String header = warning.getHeader();
                    String values = warning.getMessage();
                    kv.setKey(header);
                    kv.setValue(values);
                    detailsList.add(kv);
                }

            }

            BasicOfferListing basicOffer = controller.getBasicOffer();
            Vector<KeyValuePair> descriptions = extra.getDescs();
            SpecialOffer specialOffer = basicOffer == null ? null : basicOffer.getSpecialOffer();
            Vector<KeyValuePair> details = extra.getDetails();
            StringBuilder detailsText;
            KeyValuePair detail;
		    if(descriptions != null){
		    	// Descriptions are added as they are, one row each.
		    	detailsList.addAll(descriptions);
		    }
            final Resources res = getContext().getResources();
		    if(specialOffer != null) {
			    KeyValuePair sOffer = new KeyValuePair();
			    sOffer.setKey(res.getString(R.string.dp_special_offer));
			    sOffer.setValue(specialOffer.getOffer());
				detailsList.add(sOffer);
			}

			if(details != null){
                detailsText = new StringBuilder(200);
		        // Joins all details into a single row of key: value lines with no trailing
		        // newline, so A=1 and B=2 give "A: 1\nB: 2". An empty vector still adds a row with
		        // empty text.
		        for(int d = 0, count = details.size(); d < count; d++) {
		            if(d != 0) {
		                detailsText.append('\n');
		            }
		            detail = (KeyValuePair)details.elementAt(d);
                    detailsText.append(detail.getKey());
                    detailsText.append(": ");
		            detailsText.append(detail.getValue());
		        }
		        detail = new KeyValuePair();
		        detail.setKey(res.getString(R.string.dp_details));
                detail.setValue(detailsText.toString());
                detailsList.add(detail);
			}
        }
    }




}
