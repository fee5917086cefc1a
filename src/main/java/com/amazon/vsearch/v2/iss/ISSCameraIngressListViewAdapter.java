package com.amazon.vsearch.v2.iss;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a9.metrics.A9VSMetricsIngressHelper;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.vsearch.R;
import com.amazon.vsearch.VSearchEntryActivity;
import com.amazon.vsearch.mshoplib.api.A9VSService;
import com.amazon.vsearch.v2.iss.metrics.IngressMetrics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Standard-ish {@link android.support.v7.widget.RecyclerView.Adapter} for {@link ISSCameraIngressListView}.
 *
 * Binds the ISS ingresses and navigates to the selected mode when one is tapped
 */
public class ISSCameraIngressListViewAdapter extends RecyclerView.Adapter<ISSCameraIngressListViewAdapter.ISSIngresViewHolder> {

    private String TAG = ISSCameraIngressListViewAdapter.class.getName();

    /** Maximum limit for the ingress text length to wrap to next line when displayed in multiple ingress */
    private static int INGRESS_TITLE_WRAP_LIMIT = 16;

    /** LayoutInflater instance is used to construct UI layout for Ingress ViewHolder */
    private LayoutInflater mInflater;

    /** Context of the current visual search Client calling the service */
    private Context mISSContext;

    /** List of ISS Ingress Component which have to be displayed */
    private List<ISSCameraIngressComponent> mISSIngressList;

    /** Boolean for determining whether the ingress has to scale down the font or not */
    private boolean mHasSmallFont;

    /**
     * Constructs an instance of this Adapter.
     */
    public ISSCameraIngressListViewAdapter(Context context, List<ISSCameraIngressComponent> data) {
        this.mISSContext = context;
        this.mISSIngressList = data;
        // The font choice is computed once from the list passed in. It only reflects titles
        // present at construction.
        mHasSmallFont = false;

        // Use the scaled down font if any title exceeds the wrap limit
        for (ISSCameraIngressComponent issIngressComponent : mISSIngressList) {
            // Null titles are ignored when deciding the font size.
            if (issIngressComponent.getIssIngressTitle() != null &&
                    issIngressComponent.getIssIngressTitle().length() > INGRESS_TITLE_WRAP_LIMIT) {
                mHasSmallFont = true;
            }
        }
    }

    /**
     * Holds the {@link ImageView} "issIngressImageView" and the {@link TextView} "issIngressTitle" of an ingress,
     * and handles clicks on it.
     */

    public class ISSIngresViewHolder extends RecyclerView.ViewHolder {

        /** ViewHolder Holds an ImageView and TextView of ISS ingress */
        ImageView issIngressImageView;
        TextView issIngressTitle;

    /**
     * Inflates layout init
     */
        public ISSIngresViewHolder(View itemView){

            super(itemView);
            //Inflate View for imageview and textview
            issIngressImageView = (ImageView) itemView.findViewById(R.id.iss_ingress_imageview);
            issIngressTitle  = itemView.findViewById(R.id.iss_ingress_title);
            //listen to ingress clicks

            itemView.setOnClickListener(new View.OnClickListener(){
                /**
                 * Method called on a ISS Ingress View Click
                 * @param tappedView on which the click is performed
                 */
                @Override
                public void onClick(View tappedView) {
                    // The layout position is used directly as an index into mISSIngressList, so
                    // the adapter's list and the displayed items must stay in step.
                    int position = getLayoutPosition();
                    String destinationKey = mISSIngressList.get(position).getIssIngressDeeplinkKey();

                    // Required for metrics to be tagged to a particular search query
                    final A9VSMetricsIngressHelper a9VSMetricsIngressHelper = A9VSMetricsIngressHelper.getInstance();
                    // The origin is set before the metrics are logged and the mode is launched, so
                    // both are tagged with it.
                    a9VSMetricsIngressHelper.setIngressOrigin("ISSInFocus", "iss");

                    // Only these two keys log a selection metric. Any other key still launches,
                    // but without one.
                    if(destinationKey.equals("stylesnap"))
                        IngressMetrics.getInstance(mISSContext).logCameraIngressStyleSelected("ISSInFocus");
                    else if(destinationKey.equals("product_search"))
                        IngressMetrics.getInstance(mISSContext).logCameraIngressProductSearchSelected("ISSInFocus");

                    // Deep link params to open the selected mode through Visual Search Entry Activity
                    Map<String, String> flowActivatedFromDeepLinkParams = new HashMap<>();
                    // "modes" carries the destination key to the entry activity.
                    flowActivatedFromDeepLinkParams.put("modes", destinationKey);
                    flowActivatedFromDeepLinkParams.put("ref", "deep_link_fl");


                    Intent newActivityIntent = new Intent();
                    newActivityIntent.setClass(mISSContext, VSearchEntryActivity.class);
                    // If the entry activity is already in the task, it is brought to the front
                    // rather than started again.
                    newActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    newActivityIntent.putExtra("clickStreamOrigin", ClickStreamTag.ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_DEEP_LINK.getTag());
                    newActivityIntent.putExtra("ISSInFocus", true);

                    // The cast selects the Serializable overload of putExtra. HashMap is
                    // serializable, while Map as a declared type matches no overload.
                    newActivityIntent.putExtra("flowActivatedFromDeepLinkParams", (Serializable) flowActivatedFromDeepLinkParams);

                    // With the navigation service enabled, the tap does nothing if no A9VSService
                    // is registered.
                    if (ShopKitProvider.getService(NavigationService.class).isEnabled()) {
                        A9VSService a9vsService = ShopKitProvider.getServiceOrNull(A9VSService.class);
                        if (a9vsService != null) {
                            a9vsService.startA9VSBaseFragment(newActivityIntent);
                        }
                    }
                    else {
                        mISSContext.startActivity(newActivityIntent);
                    }
                }
            });
        }
    }

    @Override
    public ISSIngresViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the parent each time, so it matches the RecyclerView's
        // context.
        mInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View mView = mInflater.inflate(R.layout.iss_camera_ingress_container, parent, false);
        return new ISSIngresViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final ISSIngresViewHolder issIngresViewHolder, int position) {
        try {
            // Render and Style the View, if Text is available

            mISSIngressList.get(position).getIssIngressTitle().length();
            // Execution reaches here only with a non-null title. The length call above throws on
            // null, and the catch skips the rest of binding.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) issIngresViewHolder.itemView.getLayoutParams();


            //Adds a margin to the Ingress when only 1 mode is enabled
            if(mISSIngressList.size()==1){
                params.setMargins(mISSContext.getResources().getDimensionPixelSize(R.dimen.mode_name_list_margin),
                    mISSContext.getResources().getDimensionPixelSize(R.dimen.iss_ingress_margin),
                    mISSContext.getResources().getDimensionPixelSize(R.dimen.mode_name_list_margin),
                    mISSContext.getResources().getDimensionPixelSize(R.dimen.iss_ingress_margin));
                issIngresViewHolder.itemView.setLayoutParams(params);
            }
            //Set the icon
            issIngresViewHolder.issIngressImageView.setImageResource(mISSIngressList.get(position).getIssIngressDrawable());
            //Set the title
            issIngresViewHolder.issIngressTitle.setText(mISSIngressList.get(position).getIssIngressTitle());
            // Posting applies the size change on a later message-loop pass, after the text has
            // been set.
            issIngresViewHolder.issIngressTitle.post(new Runnable(){
                @Override
                public void run(){
                    // Shrink the text if any title is long and more than one ingress exists
                    if(mHasSmallFont && mISSIngressList.size()>1){
                        // getDimension returns pixels, hence the pixel unit.
                        issIngresViewHolder.issIngressTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mISSContext.getResources()
                                .getDimension(R.dimen.iss_ingress_title_small_size));
                    }
                }
            });
        } catch (Exception e) {
            // A failure leaves this item with no icon or title instead of crashing the list.
            issIngresViewHolder.issIngressImageView.setImageDrawable(null);
            issIngresViewHolder.issIngressTitle.setText(null);
            Log.e(TAG, "Exception in ISSCameraIngressListViewAdapter");
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mISSIngressList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change if the list order changes.
        return position;
    }
}
