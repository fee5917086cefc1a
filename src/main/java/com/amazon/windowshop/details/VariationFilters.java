package com.amazon.windowshop.details;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.mShop.android.details.VariationsController;
import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.control.item.Variations;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.Dimension;
import com.amazon.windowshop.R;

import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * This class turns the product's variations into a set of filters, one per
 * dimension.  When all the filters are filled out, it displays the buy-box
 * with the corresponding SelectedVariationChild when the "Continue..." button
 * is hit.  If only one dimension is used, the continue button is replaced by
 * an "Add to Cart" button and selecting an option shows the buy-box directly.
 */
public class VariationFilters extends LinearLayout implements HttpFetcher.Subscriber<Bitmap> {

    // The amount of time to wait before displaying another toast message
    private static final long TOAST_DELAY = 2000;
    
    private Context mContext;     
    private ProductController mProductController;     
    /**
     * Becomes true only when the buy box is shown, and is never reset here.
     */
    private boolean mMadeSelection = false;

    private LinearLayout mFilters;
    private Variations mVariations;
    private VariationsController mVariationsController;
    
    // FilterButtons are ordered by dimension display order.
    private Button mFilterButtons[];
    private Button mContinueButton;
    private Button mCartButton;
    
    // Values for dimensions are ordered according to the displayed order of
    // the dimensions.  This means they're also ordered according to the
    // order of mFilterButtons.
    private Vector<Integer> mCurrentSelections;
    /**
     * Index of the dimension whose picker is open. It is read by onOptionClicked and by
     * OptionsAdapter.
     */
    private int mCurrentDimension;
    
    // Arrow List View for variations
    private VariationsListView mArrowListView;
    private OptionsAdapter mOptionsAdapter;
    
    /**
     * Starts at 0, so the first must-select toast is always shown.
     */
    private long mLastToastTime;
    private ThreadPoolExecutor mExecutor;
    /**
     * Holds only the most recently started fetcher.
     */
    private BitmapFetcher mBitmapFetcher;

    public VariationFilters(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        mContinueButton = (Button)findViewById(R.id.variation_continue);
        // Both buttons start by showing the must-select toast. Continue is switched to onContinue
        // only once every dimension has a value.
        mContinueButton.setOnClickListener(onMustSelectOptions);

        mCartButton = (Button)findViewById(R.id.variation_add_to_cart);
        mCartButton.setOnClickListener(onMustSelectOptions);
    }

    public boolean madeSelection() {
        return mMadeSelection;
    }

    /**
     * Returns the number of available dimensions in the product
     * @return the number of available dimensions, 0 if mVariations is null.
     */
    public int getDimensionCount() {
        int dimensions = 0;
        if(mVariations != null) {
            Dimension [] temp = mVariations.getDimensions();
            dimensions = temp.length;
        }
        return dimensions;
    }

    public void update(ProductController productController) {
        mProductController = productController;
        mFilters = (LinearLayout)findViewById(R.id.variation_dimensions);
        // Building only once stops repeated update() calls from adding duplicate buttons. The
        // controller reference is still replaced first.
        if (mFilters.getChildCount() > 0) {
            // Views have already been instantiated, no point in doing this again.
            return;
        }
        
        mVariations = productController.getVariations();
        if (mVariations == null) {
            return;
        }
        mVariationsController = new VariationsController(mVariations);
        Dimension dimensions[] = mVariations.getDimensions();
        // Swatch vectors are sized here before any callback can index into them.
        startDownloadingSwatches();
        int padding = (int)getResources().getDimension(R.dimen.padding);

        mFilterButtons = new Button[dimensions.length];
        for (int i = 0; i < dimensions.length; i++) {
            Dimension dim = dimensions[i];
            mFilterButtons[i] = new Button(mContext);
            // Place the dropdown arrow on the right of the text
            mFilterButtons[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_smalltri_down, 0);
            mFilterButtons[i].setText(dim.getDisplayLabel());
            mFilterButtons[i].setTypeface(Typeface.DEFAULT_BOLD);
            
            // Set tag for show click
            mFilterButtons[i].setTag(Integer.valueOf(i));
            
            mFilterButtons[i].setBackgroundResource(R.drawable.btn_variations);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = padding;
            mFilterButtons[i].setLayoutParams(params);
            mFilterButtons[i].setLines(1);
            mFilterButtons[i].setEllipsize(TextUtils.TruncateAt.END);
            mFilterButtons[i].setGravity(Gravity.CENTER);
            mFilterButtons[i].setOnClickListener(onDimensionButtonClicked);
            mFilters.addView(mFilterButtons[i]);
            
            // If there is only one value, select it by default.
            if (dim.getValues().size() == 1) {
                // This also fills mCurrentSelections through the controller, so isAllSelected
                // below can already be true.
                selectOption(i, 0);
            }
        }

        // With a single dimension, choosing its value goes straight to the buy box, so the cart
        // button stands in for continue.
        if (getDimensionCount() == 1) {
            // if it's just one dimension, then the continue button really means add to cart!
            mContinueButton.setVisibility(View.GONE);
            mCartButton.setVisibility(View.VISIBLE);
        }

        // When every dimension had a single value, nothing is left to pick, so the child is loaded
        // and the buy box shown right away.
        if (isAllSelected()) {
            loadSelectedChild();
            mContinueButton.setVisibility(View.VISIBLE);
            displayBuyBox();
        }
        
        // Restore a previously selected child
        if (productController.getSelectedVariationChild() != null) {
            displayBuyBox();
        }
    }
    
    /**
     * Starts downloading all the swatches in the mVariations object as
     * Bitmap objects.  It prepares a Vector of Bitmaps for each dimension,
     * sized like the dimension's swatch URLs, and then requests each URL,
     * tagging it with the dimension and swatch indices.
     */
    private void startDownloadingSwatches() {
        Dimension[] dims = mVariations.getDimensions();
        
        // loop each dimension, loop each value in the image URL vector
        for (int d = 0; d < dims.length; d++) {
            Dimension dimension = dims[d];
            
            // ensure that swatches is sized correctly
            Vector<String> swatchUrls = dimension.getSwatchUrls();
            Vector<Bitmap> swatchBitmaps = new Vector<Bitmap>();
            // setSize fills every slot with null, so setElementAt in the bitmap callback can write
            // any index. Slots not yet loaded stay null.
            swatchBitmaps.setSize(swatchUrls.size());
            dimension.setSwatches(swatchBitmaps);
            
            // loop each value in the vector
            for (int i = 0; i < swatchUrls.size(); i++) {
                String url = swatchUrls.get(i);
                // The tag is {dimension index, swatch index}. An empty URL starts no fetch and
                // leaves its slot null.
                startUrl(url, new int[] { d, i });
            }
        }
    }

    private void startUrl(String url, Object tag) {
        if (!Util.isEmpty(url)) {
            mBitmapFetcher = new BitmapFetcher(url, Integer.valueOf(100), tag, this);
            mBitmapFetcher.fetch(getExecutor());
        }
    }

    /**
     * Lazily creates the thread pool executor.
     */
    private ThreadPoolExecutor getExecutor() {
        // The pool of 4 threads is created on the first swatch fetch.
        if (mExecutor == null) {
            synchronized (this) {
                if (mExecutor == null) {
                    mExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
                }
            }
        }
        return mExecutor;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (this) {
            if (mExecutor != null) {
                mExecutor.shutdown();
                mExecutor = null;
            }
        }
    }

    
    /** When a filter is selected, a dimension picker is brought up, this
     *  handles when a specific option is selected.
     *  @see showDimensionList
     */
    private AdapterView.OnItemClickListener onOptionClicked = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // mCurrentDimension was set when the picker was opened.
            selectOption(mCurrentDimension, position);

            if (isAllSelected()) {
                loadSelectedChild();
                if(getDimensionCount() == 1) {
                    displayBuyBox();
                } else {
                    // change the continue button so that it goes to the buybox
                    // when you click on it
                    mContinueButton.setOnClickListener(onContinue);                    
                }
            } else {
                // If any dimension lacks a value, continue goes back to showing the toast.
                mContinueButton.setOnClickListener(onMustSelectOptions);
            }

            mArrowListView.dismiss();
        }
    };

    private OnClickListener onContinue = new OnClickListener() {
        @Override
        public void onClick(View v) {
            displayBuyBox();
        }
    };

    private OnClickListener onMustSelectOptions = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Limits the toast to at most one every 2000 ms, however often the button is tapped.
            if (mLastToastTime + TOAST_DELAY < System.currentTimeMillis()) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.toast_dark, 
                                (ViewGroup)findViewById(R.id.toast_dark_root));

                TextView text = (TextView) layout.findViewById(R.id.toast_dark_root);
                text.setText(R.string.must_select_options);
                Toast toast = new Toast(mContext);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
                mLastToastTime = System.currentTimeMillis();
            }
        }
    };

    private OnClickListener onDimensionButtonClicked = new OnClickListener() {
        public void onClick(View view) {
            showDimensionList(view, (Integer) view.getTag());
        }
    };
    
    /** When a filter is selected, a dimension picker is brought up
     *  @see onOptionClicked
     */
    public void showDimensionList(View variationsButtonView, Integer currentDimension) {
        mCurrentDimension = currentDimension;
        
        // One flag per option of this dimension. An option flagged false is drawn under a mask.
        Vector<Boolean> availabilities = mVariationsController.checkAvailabilitiesForDimension(mCurrentDimension);
        // A new adapter is made each time the picker opens, bound to the dimension current at that
        // moment.
        mOptionsAdapter = new OptionsAdapter(mContext, availabilities);
        
        mArrowListView = new VariationsListView(variationsButtonView);
        mArrowListView.setAdapter(mOptionsAdapter, onOptionClicked);
        mArrowListView.show();
    }

    private boolean isAllSelected() {
        if (mCurrentSelections == null) {
            return false;
        }

        boolean isAllSelected = true;
        for (int i = 0; i < mCurrentSelections.size(); i++) {
            // -1 marks a dimension with no value. As a side effect, its button label is reset to
            // the dimension name.
            if (mCurrentSelections.elementAt(i).intValue() == -1) {
                // Reset the label of an unselected dimension
                mFilterButtons[i].setText(mVariations.getDimensions()[i].getDisplayLabel());
                isAllSelected = false;
            }
        }
        return isAllSelected;
    }
    
    private void loadSelectedChild() {
        Variations.Child child = mVariationsController.getSelectedChild(mCurrentSelections);
        mProductController.setSelectedVariationChild(child);
    }

    private void displayBuyBox() {
        mMadeSelection = true;
        findViewById(R.id.variation_filters).setVisibility(View.GONE);
        ((DetailsActivity)mContext).findViewById(R.id.buy_box).setVisibility(View.VISIBLE);
    }

    /** 
     * Selects an option of a dimension and shows it on the dimension's button
     * @see onOptionClicked
     */
    private void selectOption(int dimensionIndex, int optionIndex) {
        // Indexes beyond the dimensions or their values are ignored without any change.
        if (dimensionIndex >= mVariations.getDimensions().length) {
            return;
        }
        
        Dimension dim = mVariations.getDimensions()[dimensionIndex];
        
        if (optionIndex >= dim.getValues().size()) {
            return;
        }
        
        mFilterButtons[dimensionIndex].setText((CharSequence) dim.getValues().get(optionIndex));
        // The controller returns the whole selection vector, which replaces the previous one.
        mCurrentSelections = mVariationsController.selectAndUpdate(dimensionIndex, optionIndex);
    }

    @Override
    public void onHttpResponseReceived(Bitmap response, HttpFetcher.Params<Bitmap> params) {
        
        int[] index = (int[])((BitmapFetcher.BitmapFetcherParams)params).getTag();
        
        // index[0] is the dimension and index[1] the swatch slot, as tagged in
        // startDownloadingSwatches.
        mVariations.getDimensions()[index[0]].getSwatches().setElementAt(response, index[1]);
        
        if (mOptionsAdapter != null) {
            mOptionsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Any open picker is closed when the configuration changes.
        if (mArrowListView != null) {
            mArrowListView.dismiss();
        }
    }
    
    @Override
    public void onHttpRequestFailed(HttpFetcher.Params<Bitmap> params) {
        UIUtils.showNetworkFailureAlert(getContext());
    }
    /**
     * Adapter for the options of the current dimension.
     */
    private class OptionsAdapter extends BaseAdapter implements ListAdapter {
        private final Context mContext;
        private final Vector<String> mValues;
        private final Dimension mDimension;
        private final Vector<Boolean> mAvailabilities;

        public OptionsAdapter(Context c, Vector<Boolean> availabilities) {
            mContext = c;
            mDimension = mVariations.getDimensions()[mCurrentDimension];
            mValues = mDimension.getValues();
            mAvailabilities = availabilities;

        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
        }

        public int getCount() {
            return mValues.size();
        }

        public Object getItem(int position) {
            return mValues.elementAt(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.variation_with_mask, null);
            }

            String title = mValues.elementAt(position);
            TextView titleView = (TextView) convertView.findViewById(R.id.item_title);
            titleView.setText(title);

            ImageView checkmark = (ImageView) convertView.findViewById(R.id.item_checkmark);
            // The stored Integer is unboxed for the comparison. A -1 entry matches no position.
            if (mCurrentSelections != null && mCurrentSelections.elementAt(mCurrentDimension) == position) {
                checkmark.setVisibility(View.VISIBLE);
            } else {
                checkmark.setVisibility(View.INVISIBLE);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.item_row_image);
            // Dimensions without swatches hide the image. A swatch that is still loading or failed
            // leaves its slot null and shows no bitmap.
            if (mDimension.getSwatches() != null && !mDimension.getSwatches().isEmpty()) {
                Bitmap bs = (Bitmap) mDimension.getSwatches().elementAt(position);
                imageView.setImageBitmap(bs);
            } else {
                imageView.setVisibility(View.GONE);
            }
            
            // Set the availability mask
            View mask = (View) convertView.findViewById(R.id.variation_mask);
            // An unavailable option is only masked; isEnabled still returns true, so it can be
            // clicked.
            mask.setVisibility(mAvailabilities.elementAt(position) ? View.GONE : View.VISIBLE);

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public boolean isEmpty() {
            // Always reports non-empty, even when the dimension has no values.
            return false;
        }
    }
}
