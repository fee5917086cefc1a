/*
 * Shows a list of address cards in a RecyclerView and lets the user pick one as the delivery
 * location. The constructor moves the address whose id matches the stored "addressId" preference
 * to the front of the list. onBindViewHolder then fills each card, marks the selected one as
 * activated, and turns the entry with id "-999" into a manage-addresses link. Clicking an enabled
 * address card records targetCardPosition and starts an UpdatePinCodeTask with an address-change
 * URL. handleSuccessfulAddressUpdate later uses that target to move the activated state away from
 * currentSelectedCardPosition. Both positions start at AdapterView.INVALID_POSITION, and all
 * preferences are read through a UserPreferenceHelper built on the bottom sheet delegate.
 */
package com.amazon.mShop.location;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.location.model.LocUXAddressModel;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.smash.ext.BottomSheetDelegate;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder>
{
    /**
     * Holds only the inflated card root, so each bind looks up the child views again instead of
     * caching them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout addressCard;

        public ViewHolder(RelativeLayout v)
        {
            super(v);
            addressCard = v;
        }
    }

    /**
     * Positions used by binding, clicks and selection all index into this list, and
     * reArrangeAddressList may replace it with a reordered copy.
     */
    private List<LocUXAddressModel> addressList;
    private Activity activity;
    private static final String MANAGE_YOUR_ADDRESS_URL = "gp/aw/address-book/ref=locux_manage_address_book";
    private LocationDelegate locationDelegate;
    private BottomSheetDelegate bottomSheetDelegate;

    private String defaultAddressId;
    private UserPreferenceHelper userPreferenceHelper;
    private String pageType;
    private String ingressType;
    private String manageYourAddressLabel;
    private String manageYourAddressLink;
    private String defaultAddressText;
    public static final String SPACE = " ";
    public static final String EMPTY_STRING = "";
    public static final String NEW_LINE = "\n";
    public static final String UNDERSCORE = "_";
    /**
     * Position of the card currently shown as selected. It stays at INVALID_POSITION until a bind
     * matches the stored address id or handleSuccessfulAddressUpdate copies the target into it.
     */
    private int currentSelectedCardPosition = AdapterView.INVALID_POSITION;
    /**
     * Position of the last clicked enabled card whose address change was requested.
     * handleSuccessfulAddressUpdate reads it.
     */
    private int targetCardPosition = AdapterView.INVALID_POSITION;
    private RecyclerView parentRecyclerView;
    public static final String NULL = "null";
    /**
     * Set to false after the first card matches the stored address id, so rebinding that card
     * later does not pull currentSelectedCardPosition back to it after the user picked another
     * card.
     */
    private boolean adapterSpeedCardsViewedFirstTime = true;

    public AddressListAdapter(List<LocUXAddressModel> addressList,
                              Activity activity,
                              LocationDelegate callBack,
                              BottomSheetDelegate bottomSheetDelegate,
                              RecyclerView callingRecyclerView,
                              String manageYourAddressLabel,
                              String manageYourAddressLink,
                              String defaultAddressText)
    {
        this.addressList = addressList;
        this.activity = activity;
        this.locationDelegate = callBack;
        this.bottomSheetDelegate = bottomSheetDelegate;
        this.defaultAddressId = defaultAddressId;
        this.pageType = pageType;
        this.ingressType = ingressType;
        this.manageYourAddressLabel = manageYourAddressLabel;
        this.manageYourAddressLink = manageYourAddressLink;
        this.defaultAddressText = defaultAddressText;
        userPreferenceHelper = new UserPreferenceHelper(bottomSheetDelegate);
        parentRecyclerView = callingRecyclerView;
        // Runs after userPreferenceHelper is assigned, because the reordering reads the
        // "addressId" preference through it.
        reArrangeAddressList();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(main.locux.R.layout.address_block, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // The bind code resets view visibility but never resets the card background or its enabled
        // flag. Keeping holders out of recycling stops the manage card's gray border or a disabled
        // state from carrying over to another position.
        vh.setIsRecyclable(false);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        RelativeLayout addressCard = holder.addressCard;

        // "-999" marks the trailing "manage your addresses" entry
        if (addressList.get(position).getAddressId().equals("-999"))
        {
            buildManageAddress(holder);
            return;
        }

        final TextView addressTitleView = (TextView) addressCard.findViewById(main.locux.R.id.addressTitle);
        TextView editAddressView = (TextView) addressCard.findViewById(main.locux.R.id.completeAddress);
        final TextView defaultAddressView = (TextView) addressCard.findViewById(main.locux.R.id.defaultAddress);
        TextView manageYourAddressView = (TextView) addressCard.findViewById(main.locux.R.id.manage_address_book);

        // The same layout serves both the manage card and address cards, so the address views are
        // made visible again and the manage label is hidden.
        manageYourAddressView.setVisibility(View.GONE);
        addressTitleView.setVisibility(View.VISIBLE);
        addressTitleView.setEllipsize(TextUtils.TruncateAt.END);
        editAddressView.setVisibility(View.VISIBLE);
        addressTitleView.setEllipsize(TextUtils.TruncateAt.END);
        defaultAddressView.setVisibility(View.VISIBLE);

        final LocUXAddressModel locUXAddressModel = addressList.get(position);
        addressTitleView.setText(getString(locUXAddressModel.getName()));
        editAddressView.setText(constructCompleteAddress(locUXAddressModel));
        holder.addressCard.setId(position);

        // Every card starts with the non-default label, and default addresses overwrite it below.
        defaultAddressView.setText(activity.getResources().getString(main.locux.R.string.loc_ux_non_default_address));

        // Restores the activated state from currentSelectedCardPosition, so a card rebound after
        // scrolling keeps its selection.
        if (currentSelectedCardPosition == position)
        {
            holder.addressCard.setActivated(true);
        }
        else
        {
            holder.addressCard.setActivated(false);
        }

        holder.addressCard.refreshDrawableState();

        //initial selected state
        if (locUXAddressModel != null)
        {
            if (locUXAddressModel.isDefaultAddress())
            {
                editAddressView.setMaxLines(4);
                defaultAddressView.setText(defaultAddressText);
            }

            // The selection check runs only when both the card id and the stored preference are
            // non-empty. For example, a stored id "ABC" matches a card id "abc" through
            // equalsIgnoreCase, and on the first such bind that position becomes
            // currentSelectedCardPosition.
            if (!TextUtils.isEmpty(locUXAddressModel.getAddressId())
                && !TextUtils.isEmpty(userPreferenceHelper.getValue("addressId")))
            {
                String defaultAddressId = userPreferenceHelper.getValue("addressId");
                if (locUXAddressModel.getAddressId().equalsIgnoreCase(defaultAddressId)
                        && adapterSpeedCardsViewedFirstTime) // Adding condition to handle speed option cards
                {
                    currentSelectedCardPosition = position;
                    holder.addressCard.setActivated(true);
                    holder.addressCard.refreshDrawableState();
                    adapterSpeedCardsViewedFirstTime = false;
                }
            }

            // Disabled cards are forced to look unselected even if they matched above, and the
            // click handler below also ignores them.
            if (!locUXAddressModel.isEnabled())
            {
                holder.addressCard.setActivated(false);
                holder.addressCard.setEnabled(false);
                holder.addressCard.refreshDrawableState();
            }
        }

        holder.addressCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The ref marker is logged before any check, so clicks on disabled cards are
                // counted as well; position 2 gets the mapped marker followed by "_2".
                RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("address_update") + UNDERSCORE + position);
                if (position == AdapterView.INVALID_POSITION) return;

                /**
                 * Return if current card is disabled
                 */

                if (!addressList.get(position).isEnabled())
                {
                    return;
                }

                // Only the target is recorded here. currentSelectedCardPosition keeps the old card
                // until handleSuccessfulAddressUpdate runs.
                targetCardPosition = position;

                Uri.Builder builder = new Uri.Builder();
                LocUXAddressModel clickedModel = addressList.get(position);
                if (clickedModel == null) return;

                // The path joins "ref=" with the reftag for the stored pageType and with the
                // stored ingressLocation, with no separator between the two.
                // isDefaultShippingAddress is sent as "1" or "0".
                String query = builder
                    .scheme("https")
                    .authority(LocationTaskUtils.getCurrentDomain())
                    .path("gp/delivery/ajax/address-change.html/ref=" + LocationWidgetUtils.getReftag(userPreferenceHelper.getValue("pageType")) + userPreferenceHelper.getValue("ingressLocation"))
                    .appendQueryParameter("addressId", clickedModel.getAddressId())
                    .appendQueryParameter("addressLabel", clickedModel.getLabel())
                    .appendQueryParameter("locationType", LocationWidgetUtils.LocType.ACCOUNT_ADDRESS.toString())
                    .appendQueryParameter("isDefaultShippingAddress", clickedModel.isDefaultAddress() ? "1" : "0")
                    .appendQueryParameter("deviceType", "mobileApp")
                    .appendQueryParameter("pageType", userPreferenceHelper.getValue("pageType"))
                    .appendQueryParameter("actionSource", "glow")
                    .appendQueryParameter("ingressLocation", userPreferenceHelper.getValue("ingressLocation"))
                    .appendQueryParameter("storeContext", userPreferenceHelper.getValue("storeContext"))
                    .build()
                    .toString();
                new UpdatePinCodeTask(locationDelegate, LocationWidgetUtils.LocType.ACCOUNT_ADDRESS.name()).execute(query);
            }
        });
    }

    /**
     * Turns the card into a single manage-addresses link. It hides the three address views, shows
     * the server label when one is present (otherwise the layout's own text stays), and applies a
     * gray border.
     */
    private void buildManageAddress(final ViewHolder holder)
    {
        TextView manageYourAddressView = (TextView) holder.addressCard.findViewById(main.locux.R.id.manage_address_book);
        /**
         * Buiding Manage Your Address needs the URL which comes from server as part of response
         * if its available the URL specified is taken from response else
         * static url is used
         */
        manageYourAddressView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(manageYourAddressLabel))
            manageYourAddressView.setText(manageYourAddressLabel);
        holder.addressCard.setBackgroundDrawable(activity.getResources().getDrawable(main.locux.R.drawable.gray_light_border));
        holder.addressCard.findViewById(main.locux.R.id.addressTitle).setVisibility(View.GONE);
        holder.addressCard.findViewById(main.locux.R.id.completeAddress).setVisibility(View.GONE);
        holder.addressCard.findViewById(main.locux.R.id.defaultAddress).setVisibility(View.GONE);

        holder.addressCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("manageAddress"));
                Uri.Builder builder = new Uri.Builder();
                // Uses the server-supplied manageYourAddressLink when it is non-empty, and
                // otherwise the fixed MANAGE_YOUR_ADDRESS_URL path.
                String url = builder
                    .scheme("https")
                    .authority(LocationTaskUtils.getCurrentDomain())
                    .path(TextUtils.isEmpty(manageYourAddressLink) ? MANAGE_YOUR_ADDRESS_URL : manageYourAddressLink)
                    .appendQueryParameter("pageType", userPreferenceHelper.getValue("pageType"))
                    .appendQueryParameter("ingressLocation", userPreferenceHelper.getValue("ingressLocation"))
                    .build()
                    .toString();

                // The bottom sheet is cancelled before the web view opens.
                bottomSheetDelegate.cancel(false);
                WebUtils.openWebview(activity, url);
            }
        });
    }

    /**
     * Joins the address parts, skipping empty ones. For example, line1 "12 Main St", an empty
     * line2, city "Springfield", no district, postal code "12345" and state "IL" give "12 Main
     * St\nSpringfield 12345\nIL". When the district is shown, it follows the city after a space,
     * and the postal code and state are left out.
     */
    private String constructCompleteAddress(LocUXAddressModel model)
    {
        StringBuffer restOfAddress = new StringBuffer();
        restOfAddress.append(getAddressString(model.getAddressLine1(), NEW_LINE));
        restOfAddress.append(getAddressString(model.getAddressLine2(), NEW_LINE));
        restOfAddress.append(getAddressString(model.getCity(), SPACE));

        if(model.isDisplayDistrict())
        {
            restOfAddress.append(getAddressString(model.getDistrict(), EMPTY_STRING));
        }
        else
        {
            restOfAddress.append(getAddressString(model.getPostalCode(), NEW_LINE));
            restOfAddress.append(getAddressString(model.getState(), EMPTY_STRING));
        }

        return restOfAddress.toString();
    }

    /**
     * An empty part returns "" without its suffix, so a missing line never adds a stray newline or
     * space.
     */
    private String getAddressString(String addressString, String suffix)
    {
        String result;
        if(getString(addressString).equals(EMPTY_STRING))
        {
            result = EMPTY_STRING;
        }
        else
        {
            result = addressString + suffix;
        }

        return result;
    }

    /**
     * Maps null, "" and the text "null" in any letter case to "", and returns any other input
     * unchanged.
     */
    private String getString(String addressString)
    {
        return TextUtils.isEmpty(addressString) ? EMPTY_STRING : (addressString != null && addressString.equalsIgnoreCase(NULL) ? EMPTY_STRING : addressString);
    }

    @Override
    public int getItemCount()
    {
        return addressList.size();
    }

    /**
     * Skips index 0, since that entry is already first, and finds the first later entry whose id
     * matches the stored "addressId" ignoring case. That entry is removed from the passed-in list
     * and placed first in a new ArrayList; for example, [A, B, C] with stored id C becomes [C, A,
     * B]. It does nothing when the preference is empty or the list is null or empty.
     */
    private void reArrangeAddressList()
    {
        if (TextUtils.isEmpty(userPreferenceHelper.getValue("addressId")))
        {
            return;
        }
        if (addressList == null || addressList.size() == 0)
        {
            return;
        }
        int i = 0;
        LocUXAddressModel selectedAddress = null;
        for (LocUXAddressModel addressModel : addressList)
        {
            if (i == 0)
            {
                i++;
                continue;
            }
            if (addressModel.getAddressId() != null && addressModel.getAddressId().equalsIgnoreCase(userPreferenceHelper.getValue("addressId")))
            {
                selectedAddress = addressModel;
                break;
            }
            i++;
        }
        if (selectedAddress != null)
        {
            addressList.remove(selectedAddress);
            List<LocUXAddressModel> updatedAddressList = new ArrayList<LocUXAddressModel>();
            updatedAddressList.add(selectedAddress);
            updatedAddressList.addAll(addressList);
            addressList = updatedAddressList;
        }
    }

    /**
     * Marks the target card as selected and the previously selected card as unselected.
     */
    void handleSuccessfulAddressUpdate()
    {
        // Fetch the position from the parent recycleview's viewholder instance

        ViewHolder targetViewHolder = ((AddressListAdapter.ViewHolder) parentRecyclerView.findViewHolderForAdapterPosition(targetCardPosition));
        // findViewHolderForAdapterPosition returns null for INVALID_POSITION or for a position not
        // currently laid out. Such a card picks up its state on its next bind from
        // currentSelectedCardPosition.
        if (targetViewHolder != null)  //getViewHolder Might return NULL
        {
            targetViewHolder.addressCard.setActivated(true);
            targetViewHolder.addressCard.refreshDrawableState();
        }
        ViewHolder currentViewHolder = ((AddressListAdapter.ViewHolder) parentRecyclerView.findViewHolderForAdapterPosition(currentSelectedCardPosition));
        // The position check stops the same card from being deactivated right after it was
        // activated when the user taps the already-selected card.
        if (currentViewHolder != null && currentSelectedCardPosition != targetCardPosition) //getViewHolder Might return NULL
        {
            currentViewHolder.addressCard.setActivated(false);
            currentViewHolder.addressCard.refreshDrawableState();
        }

        // Set current index
        currentSelectedCardPosition = targetCardPosition;
    }
}
