package com.amazon.pantry.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.util.LocaleUtils;
import com.amazon.mShop.util.WebUtils;
import com.amazon.pantry.HttpRequestCallback;
import com.amazon.pantry.R;
import com.amazon.pantry.boxinfo.PantryBoxInfoModel;
import com.amazon.pantry.boxinfo.PantryBoxInfoRequest;
import com.amazon.pantry.config.PantryConfigModel;
import com.amazon.pantry.config.RequestConfigTask;
import com.amazon.pantry.flyout.SearchWidgetFlyout;
import com.amazon.pantry.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pantry wayfinder bar that PantrySearchWidget shows in the pantry search store: the state of
 * the customer's pantry box (from PantryBoxInfoModel; tapping it opens the pantry box page) and a
 * menu button that opens the flyout menu of the cached widget config (PantryConfigModel).
 */
public class PantryWayfinderWidgetView extends LinearLayout implements HttpRequestCallback {

    private static final String TAG = "PantryWayfinderWidget";

    private final TextView mBoxInfoView;

    public PantryWayfinderWidgetView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pantry_wayfinder_widget, this, true);
        // SearchWidgetFlyout places itself below the view of this id
        setId(R.id.wayfinder_widget);
        mBoxInfoView = (TextView) findViewById(R.id.wayfinder_box_info);
        mBoxInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebUtils.openWebview(getContext(), LocaleUtils.getCurrentMarketplaceUrl() + "/" + Constants.URL_PANTRY_CART);
            }
        });
        findViewById(R.id.wayfinder_menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });
        // refreshes the cached widget config when it is missing or a day old
        new RequestConfigTask().run();
        showBoxInfo();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PantryBoxInfoModel boxInfo = PantryBoxInfoModel.getInstance();
        boxInfo.addCallback(this);
        if (!boxInfo.isInitialized()) {
            new PantryBoxInfoRequest(getContext()).startRequest();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        PantryBoxInfoModel.getInstance().removeCallback(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSuccess(JSONObject json) {
        showBoxInfo();
    }

    @Override
    public void onFailure(JSONObject json) {
        mBoxInfoView.setVisibility(View.GONE);
    }

    private void showBoxInfo() {
        PantryBoxInfoModel boxInfo = PantryBoxInfoModel.getInstance();
        if (!boxInfo.isInitialized() || !boxInfo.hasBoxInfo()) {
            mBoxInfoView.setVisibility(View.GONE);
            return;
        }
        mBoxInfoView.setText(getResources().getString(R.string.pantry_wayfinder_box_info,
                boxInfo.getBoxCount(), (int) boxInfo.getPercentageFull()));
        mBoxInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the flyout with the menu of the current locale's cached config; without one nothing
     * opens.
     */
    private void showMenu() {
        PantryConfigModel config = PantryConfigModel.getInstance();
        try {
            config.update();
            if (config.getMenuJson() != null) {
                new SearchWidgetFlyout((Activity) getContext(), new JSONArray(config.getMenuJson())).show();
            }
        } catch (JSONException e) {
            Log.d(TAG, "pantry config: " + e);
        }
    }
}
