/*
 * Decides the toaster's colors and buttons when it is built, then handles button taps. With a glow
 * bar style it uses that style's colors; otherwise, for a non-FRESH theme, it uses the current
 * skin. It then asks the view to draw, and to show buttons when both actions exist. The left
 * button sends a dismiss request. The right button either sends an address change or asks the
 * listener to select a location. Service results come back through getCallback, which notifies the
 * action listener only when a response arrives.
 */
package com.amazon.mShop.packard;

import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.packard.model.GlowToasterActionModel;
import com.amazon.mShop.packard.model.GlowToasterChangeAddressRequestModel;
import com.amazon.mShop.packard.model.GlowToasterDismissRequestModel;
import com.amazon.mShop.packard.service.CondoServiceListener;
import com.amazon.mShop.packard.util.ActionType;
import com.amazon.mShop.packard.util.PackardUtils;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.util.DebugUtil;

import configurations.GlowBarStyle;

import java.util.Map;

import retrofit2.Response;

/**
 * On interaction with the toaster message, calls the respective Condo service API based on users'
 * interaction and notifies the toaster action listener once the API call is successful.
 */
public class GlowToasterPresenter implements GlowToasterContract.Presenter {

    private final GlowToasterContract.View mView;
    private final GlowToasterContract.GlowToasterViewModel mViewModel;
    private GlowBarStyle mGlowBarStyle;

    /**
     * Calls initialize at once, so the view and view model must already be usable. GlowToasterView
     * passes itself while its own constructor is still running.
     */
    GlowToasterPresenter(GlowToasterContract.View view, GlowToasterContract.GlowToasterViewModel viewModel, GlowBarStyle glowBarStyle) {
        mView = view;
        mViewModel = viewModel;
        mGlowBarStyle = glowBarStyle;
        initialize();
    }

    @Override
    public void onLeftButtonClicked() {
        // Headers carry the toaster's CSRF token. The state key comes from the dismiss action's
        // params, or is null.
        final Map<String, String> map = PackardUtils.getHeaderMapWithCsrfToken(mViewModel.getContext(), mViewModel.getToasterModel().getCsrfToken());
        String stateKey = getStateKeyFromToasterAction(mViewModel.getToasterModel().getDismissAction());
        final GlowToasterDismissRequestModel dismissRequestModel = new GlowToasterDismissRequestModel(mViewModel.getStoreContext(), mViewModel.getToasterModel().getType(), PackardUtils.getDeviceTypeUrlParam(),
                    "android", stateKey);

        // onDismiss runs only when the service returns a response. A failure is only logged.
        mViewModel.getCondoService().dismissToaster(map, dismissRequestModel, getCallback("dismissToaster", new Runnable() {
                @Override
                public void run() {
                    mViewModel.getToasterActionListener().onDismiss();
                }
        }));
    }

    @Override
    public void onRightButtonClicked() {
        // Compares the type to the SET_ADDRESS name, ignoring case. Any other type goes to the
        // listener with no service call. The submit action and its type are assumed non-null.
        if (mViewModel.getToasterModel().getSubmitAction().getType().equalsIgnoreCase(ActionType.SET_ADDRESS.toString()))
        {
            setAddress();
        } else {
            mViewModel.getToasterActionListener().onSelectLocation();
        }
    }

    /**
     * Color precedence: a glow bar style wins and gives raw color values; otherwise a non-FRESH
     * theme takes skin colors with the background as a resource id; a FRESH theme keeps the view
     * model's defaults.
     */
    private void initialize() {
        //Get Skin colors
        if (mGlowBarStyle != null) {
            // colors have been provided by the glow bar style
            setToasterColors(mGlowBarStyle.getBarTextColor(), mGlowBarStyle.getBarBackgroundColor(), false);
        } else if (!"FRESH".equals(mViewModel.getToasterModel().getTheme())) {
            // if the theme is returned as fresh from Packard, then we should use the colors from the fresh theme resources file
            // and not the skin colors
            SkinConfig skinConfig = PhoneLibShopKitModule.getComponent().getSkinConfigService().getSkinConfig();
            setToasterColors(PackardUtils.getTextColorForCurrentSkin(mViewModel.getContext(), skinConfig), PackardUtils.getBackgroundColorForCurrentSkin(skinConfig), true);
        }
        // Must follow the color setup, since initializeViews reads the colors from the view model.
        mView.initializeViews();
        //Only show the buttons if they are defined
        if (mViewModel.getToasterModel().getDismissAction() != null && mViewModel.getToasterModel().getSubmitAction() != null) {
            // Both actions are required because the view's button setup reads the text of each
            // one.
            mView.setupButtons();
        }
    }

    /**
     * The separator reuses the text color. The flag records how the view must interpret
     * backgroundColor.
     */
    private void setToasterColors(int textColor, int backgroundColor, boolean backgroundColorIsResourceId) {
        mViewModel.setTextColor(textColor);
        mViewModel.setBackgroundColor(backgroundColor);
        mViewModel.setSeparatorColor(textColor);
        mViewModel.setBackgroundColorIsResourceId(backgroundColorIsResourceId);
    }

    private void setAddress() {
        // The cast assumes the addressID param is a String; a missing key gives null.
        final String addressId = (String) mViewModel.getToasterModel().getSubmitAction().getParams().get("addressID");
        final Map<String, String> map = PackardUtils.getHeaderMapWithCsrfToken(mViewModel.getContext(), mViewModel.getToasterModel().getCsrfToken());
        final String pageType = PackardUtils.getPageType(mViewModel.getContext());
        String stateKey = getStateKeyFromToasterAction(mViewModel.getToasterModel().getSubmitAction());
        final GlowToasterChangeAddressRequestModel requestModel = new GlowToasterChangeAddressRequestModel("ACCOUNT_ADDRESS", addressId, pageType,
                "glow-toaster", mViewModel.getToasterModel().getType(), PackardUtils.getDeviceTypeUrlParam(), "android", stateKey);

        // Store context is not a constructor argument, so it is set here before sending.
        requestModel.setStoreContext(mViewModel.getStoreContext());
        mViewModel.getCondoService().changeAddress(map, requestModel, getCallback("changeAddress", new Runnable() {
            @Override
            public void run() {
                mViewModel.getToasterActionListener().onSetAddress();
            }
        }));
    }

    /**
     * Builds a listener that, on a response, logs the API name and runs onSuccess. On failure it
     * only logs the error and runs nothing.
     */
    private CondoServiceListener getCallback(final String apiCall, final Runnable onSuccess) {
        return new CondoServiceListener() {
            @Override
            public void onResponse(Response response) {
                DebugUtil.Log.i(this.getClass().getSimpleName(), apiCall);
                onSuccess.run();
            }

            @Override
            public void onFailure(Throwable e) {
                DebugUtil.Log.e(this.getClass().getSimpleName(), apiCall + " failed:  " + e);
            }
        };
    }

    /**
     * Returns the stateKey param, or null when the action, its params or the key is missing. For
     * example, params holding stateKey "abc" give "abc".
     */
    private String getStateKeyFromToasterAction(GlowToasterActionModel glowToasterActionModel) {
        if (glowToasterActionModel == null) {
            return null;
        }
        final Map<String, Object> params = glowToasterActionModel.getParams();
        if (params != null) {
            if (params.containsKey("stateKey")) {
                return (String) params.get("stateKey");
            }
        }
        return null;
    }

}
