/*
 * Shows a grid of products related to the current product, under a heading that names it. The
 * first update builds an adapter that requests up to 16 similar items on a 10-thread pool. Once
 * the list arrives, each visible cell requests its own image on that pool. Each finished image
 * triggers a redraw that fills in the cell's title, byline, price, Prime icon and click handler.
 * The pool is shut down when the view leaves the window and rebuilt when it returns.
 */
package com.amazon.windowshop.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.android.util.DimenUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.Item;
import com.amazon.windowshop.net.GetSimilarItemsFetcher;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimilaritiesView extends GridView {
    private static final int NUM_SIMILARITIES_PORT = 15;
    private static final int NUM_SIMILARITIES_LAND = 16;
    /**
     * One request asks for the larger of the two orientation counts, 16, so the item list can fill
     * the grid in either orientation.
     */
    private static final int NUM_SIMILARITIES = Math.max(NUM_SIMILARITIES_LAND, NUM_SIMILARITIES_PORT);
    private static final int MAX_THREADS = 10;
    private SimilaritiesAdapter mAdapter;
    private TextView mSimilaritiesTitle;
    
    public SimilaritiesView(Context context) {
        super(context);
    }
    public SimilaritiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SimilaritiesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Only the first call creates the adapter and so starts the item request. Later calls keep
     * that adapter and its first product controller, and only point the heading at the given
     * TextView and set its text.
     */
    public void update(ProductController productController, TextView similaritiesTitle) {
        if (mAdapter == null) {
            ExecutorService executor = Executors.newFixedThreadPool(SimilaritiesView.MAX_THREADS);
            mAdapter = new SimilaritiesAdapter(getContext(), productController, executor);
            setAdapter(mAdapter);
        }
        mSimilaritiesTitle = similaritiesTitle;
        String title = ProductDetailsView.ellipsize(productController.getTitle());
        
        title = getResources().getString(R.string.sims_customers_who_bought_x_also_bought, title);
        mSimilaritiesTitle.setText(title);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the pool after a detach shut it down. getView reads mAdapter.mExecutor at each
        // image fetch, so later requests go to the new pool.
        if (mAdapter != null && mAdapter.mExecutor.isShutdown()) {
            mAdapter.mExecutor = Executors.newFixedThreadPool(SimilaritiesView.MAX_THREADS);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pool from taking new work while the view is off screen.
        if (mAdapter != null) {
            mAdapter.killThreads();
        }
    }
    
    private class SimilaritiesAdapter extends BaseAdapter implements HttpFetcher.Subscriber<Bitmap> {
        private Context mContext;
        private ProductController mProductController;
        private List<Item> mItemList;
        
        private ExecutorService mExecutor;
        
        public SimilaritiesAdapter(Context context, ProductController productController, ExecutorService executor) {
            mContext = context;
            mProductController = productController;
            GetSimilarItemsFetcher loadItemRunnable = new GetSimilarItemsFetcher(mProductController.getAsin(), NUM_SIMILARITIES, jsonFetcherSubscriber);
            mExecutor = executor;
            loadItemRunnable.fetch(mExecutor);
        }

        @Override
        public int getCount() {
            // The cell count follows orientation, not the list size: 15 in portrait and 16 in
            // landscape. Positions past the end of mItemList, or any position before the list
            // arrives, get an empty inflated cell.
            return (UIUtils.isPortrait(mContext)) ? NUM_SIMILARITIES_PORT : NUM_SIMILARITIES_LAND;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh layout is inflated for every position; convertView is not reused.
            LinearLayout similarity = (LinearLayout) View.inflate(mContext, R.layout.similarity_view, null);
            if ((mItemList != null) && (position < mItemList.size())) {
                // A cell whose item has no bitmap yet stays blank and starts an image fetch tagged
                // with its position. When the bitmap arrives, onHttpResponseReceived stores it on
                // the item, and the redraw takes the else branch to fill the cell.
                if (mItemList.get(position).getItemImageBitmap() == null) {
                    int columnSizePx = DimenUtils.convertToPixels(mContext.getResources(), 
                                        R.dimen.similarity_column_size);
                    BitmapFetcher bitmapFetcher = new BitmapFetcher(mItemList.get(position).getItemImageUrl(), 
                                                    Integer.valueOf(columnSizePx), 
                                                    position, this);
                    bitmapFetcher.fetch(mAdapter.mExecutor);
                }
                else {
                    
                    final Item item = mItemList.get(position);

                    TextView similarityTitle = (TextView) similarity.findViewById(R.id.similarity_product_title);
                    similarityTitle.setText(item.getTitle());

                    TextView similarityByLine = (TextView) similarity.findViewById(R.id.similarity_product_by_line);
                    if (item.getGridByLine() != null) {
                        similarityByLine.setText(Html.fromHtml(item.getGridByLine().trim()).toString());
                    }
                    
                    if (!Util.isEmpty(item.getPrice())) {
                        TextView similarityPrice = (TextView) similarity.findViewById(R.id.similarity_product_price);
                        similarityPrice.setText(item.getPrice());
                        
                        // The Prime icon is only considered when a price is shown.
                        if (item.isEligibleForPrimeShipping()) {
                            ImageView similarityPrime = 
                                (ImageView) similarity.findViewById(R.id.similarity_prime_icon);
                            similarityPrime.setVisibility(View.VISIBLE);
                        }
                    }
        
                    ImageView similarityImage = (ImageView) similarity.findViewById(R.id.similarity_product_image);
                    similarityImage.setImageBitmap(item.getItemImageBitmap());

                    // Add click listener to the similarity
                    similarity.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The cast assumes the cell's context is a DetailsActivity; the tapped
                            // item is handed to pushSim.
                            DetailsActivity detailsActivity = (DetailsActivity) v.getContext();
                            detailsActivity.pushSim(item);
                        }
                    });
                }
            }
            
            return (similarity);
        }
        
        private final HttpFetcher.Subscriber<SimilarList> jsonFetcherSubscriber = 
                                            new HttpFetcher.Subscriber<SimilarList>() {
            @Override 
            public void onHttpResponseReceived(SimilarList response, HttpFetcher.Params<SimilarList> params) {
                // A null response leaves any earlier list in place. An absent or empty list
                // replaces the heading with a no-related-items message, and the grid is redrawn
                // either way.
                if (response != null) {
                    mItemList = response.getAsinInfo();
                }
                if ((mItemList == null) || (mItemList.isEmpty())) {
                    mSimilaritiesTitle.setText(R.string.sims_there_are_no_related_items);
                }
                notifyDataSetChanged();
            }
            
            @Override 
            public void onHttpRequestFailed(HttpFetcher.Params<SimilarList> params) {
                UIUtils.showNetworkFailureAlert(getContext());
            }
        };
        
        @Override
        public void onHttpResponseReceived(Bitmap response, HttpFetcher.Params<Bitmap> params) {
            BitmapFetcher.BitmapFetcherParams parameters = (BitmapFetcher.BitmapFetcherParams)params;
            // The tag is the Integer position passed in getView, so it indexes the same item in
            // mItemList.
            int index = ((Integer) parameters.getTag()).intValue();
            
            Item item = mItemList.get(index);
            item.setItemImageBitmap(response);
            
            notifyDataSetChanged();
        }
        
        @Override
        public void onHttpRequestFailed(HttpFetcher.Params<Bitmap> params) {
            UIUtils.showNetworkFailureAlert(getContext());
        }
        
        public void killThreads() {
            // shutdown lets already submitted fetches run but refuses new ones; onAttachedToWindow
            // checks isShutdown to replace the pool.
            mExecutor.shutdown();
        }
    }
}
