/*
 * Builds an app bar view from menu items. Each item becomes an icon button when a drawable named
 * by its icon image name exists, or a text button otherwise, placed in the left or right wrapper
 * by its icon placement. A click logs a click metric and navigates to the item's URI through the
 * NavigationService. Each button's container is kept in buttonMap so buttons can be hidden or
 * shown later, and the whole bar can be hidden too. Flag treatments decide whether the bar is
 * active and whether it sits at the top or bottom.
 */
package com.amazon.mShop.chrome.appbar;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.menu.rdc.model.IconPlacement;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mShop.weblab.Weblab;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListAppBar implements AppBar {

    private static final String TAG = AppBar.class.getSimpleName();
    LogMetricsUtil mLogMetricsUtil = new LogMetricsUtil();

    /**
     * These keys are hidden right after the buttons are built; a key with no matching button is
     * ignored.
     */
    private final List<String> buttonsHiddenByDefault = Arrays.asList("share_android", "chat");
    /**
     * Maps a key to the container wrapping a button, not to the button, so hiding affects the
     * whole container. Image buttons are keyed by the item's icon image name, and text buttons by
     * its item id.
     */
    private final Map<String, ViewGroup> buttonMap = new HashMap<String, ViewGroup>();

    private View mListAppBarView;
    private NavigationService mNavigationService;
    private Context mContext;

    public ListAppBar(Context context, List<com.amazon.mShop.menu.rdc.model.Item> items,
                      NavigationService navigationService) {

        mNavigationService = navigationService;
        mContext = context;

        // Inflated with no parent, so the view is not attached anywhere until it is added
        // elsewhere.
        mListAppBarView = View.inflate(context, R.layout.list_appbar, null);
        initializeAppBar(mListAppBarView, items);
    }

    @Override
    public View getView() {
        return mListAppBarView;
    }

    @Override
    public boolean isVisible() {
        // Only VISIBLE counts, so after hideBar the bar reports itself not visible.
        return (mListAppBarView != null && mListAppBarView.getVisibility() == View.VISIBLE);
    }

    public static boolean listAppBarWeblabActive() {
        Weblab weblab;
        if (GNOUtils.isBeta()) {
            weblab = Weblab.LIST_ACTION_BAR_BETA;
        } else {
            weblab = Weblab.LIST_ACTION_BAR;
        }
        // Any treatment other than "C" counts as active, and reading it also records a trigger.
        return !"C"
                .equals(weblab.getWeblab().getTreatmentAndRecordTrigger().getTreatment());

    }

    @Override
    public AppBar.AppBarPosition getPosition() {
        // BOTTOM when beta and the beta flag is T2, or when the non-beta flag is T2 on any build;
        // for example, beta with the beta flag C but the non-beta flag T2 still gives BOTTOM.
        if ((GNOUtils.isBeta() && "T2".equals(Weblab.LIST_ACTION_BAR_BETA.
                getWeblab().getTreatmentAssignment())) ||
                "T2".equals(Weblab.LIST_ACTION_BAR.
                        getWeblab().getTreatmentAssignment())) {
            return AppBarPosition.BOTTOM;
        }
        return AppBar.AppBarPosition.TOP;
    }

    public void hideBar() {
        // INVISIBLE keeps the bar's layout space, unlike GONE, and makes isVisible return false.
        mListAppBarView.setVisibility(View.INVISIBLE);
    }

    Map<String, ViewGroup> getButtonMap() {
        return buttonMap;
    }

    public void hideButton(String itemId) {
        // Unknown keys are silently ignored, and INVISIBLE leaves a blank slot where the button
        // was.
        if (buttonMap.get(itemId) != null) {
            buttonMap.get(itemId).setVisibility(View.INVISIBLE);
        }
    }

    public void showButton(String itemId) {
        if (buttonMap.get(itemId) != null) {
            buttonMap.get(itemId).setVisibility(View.VISIBLE);
        }
    }

    public void showBar() {
        mListAppBarView.setVisibility(View.VISIBLE);
    }

    private void initializeAppBar(View view, List<com.amazon.mShop.menu.rdc.model.Item> items) {

        // The inflated layout must be a ViewGroup holding both alignment wrappers, or these casts
        // and the later inflates into them fail.
        ViewGroup appbar = (ViewGroup) view;

        ViewGroup leftWrapper = (ViewGroup) appbar.findViewById(R.id.list_appbar_align_left);
        ViewGroup rightWrapper = (ViewGroup) appbar.findViewById(R.id.list_appbar_align_right);

        if (items != null) {
            for (final com.amazon.mShop.menu.rdc.model.Item item : items) {

                final AppBarButton appBarButton = resolveAppBarId(item);
                // Only a null item or a null context yields null here; every other item gets a
                // button.
                if (appBarButton == null) {
                    continue;
                }

                ViewGroup wrapper;

                // Any placement other than LEFT, including null, goes to the right wrapper.
                if (IconPlacement.LEFT.equals(appBarButton.getPosition())) {
                    wrapper = leftWrapper;
                } else {
                    wrapper = rightWrapper;
                }

                View newButton = null;

                // getResourceId returns 0 when the icon name is null or no such drawable exists,
                // so those items become text buttons labelled with the item's text.
                if (appBarButton.getDrawableId() != 0) {
                    newButton = inflateImageButton(wrapper, appBarButton, item.getIconImageName());
                } else {
                    newButton = inflateTextButton(wrapper, appBarButton, item.getItemId());
                }

                // Applied after either helper returns, so both button kinds end up with this
                // background, replacing the null background set for image buttons.
                newButton.setBackgroundResource(R.drawable.list_appbar_bg_drawable);
            }
        }

        // Hide the buttons that start out hidden
        for (String s : buttonsHiddenByDefault)
            hideButton(s);

        // Log impression metrics for app bar.
        mLogMetricsUtil.logMetrics("list_i_", AppChromeNexusMetricsLogger.MetricType.IMPRESSION,
                AppChromeNexusMetricsLogger.Category.UNDEFINED, Collections.singleton("bar"));
    }

    private TextView inflateTextButton(ViewGroup wrapper, AppBarButton appBarButton,
                                       String itemId) {
        // View.inflate with a root attaches the new layout to wrapper and returns wrapper, so the
        // new container is fetched as wrapper's last child.
        View.inflate(mContext, R.layout.list_appbar_button, wrapper);
        // Find the button container
        ViewGroup buttonContainer = (ViewGroup) wrapper.getChildAt(wrapper.getChildCount() - 1);
        // Makes the container as wide as its text instead of whatever width the layout file gives
        // it.
        buttonContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        View.inflate(mContext, R.layout.appnav_subnav_button, buttonContainer);
        // The subnav button layout's root must be a TextView for this cast to hold.
        TextView button = (TextView) buttonContainer.getChildAt(buttonContainer.getChildCount() - 1);
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        button.setLayoutParams(layoutParams);

        button.setText(appBarButton.getContentDescription());
        button.setContentDescription(appBarButton.getContentDescription());
        button.setOnClickListener(appBarButton.getOnClickListener());
        button.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            button.setAllCaps(false);

        // Text buttons get a fresh unique view id, while image buttons take their drawable id as
        // the view id.
        button.setId(View.generateViewId());

        int padding_left_right
                = (int) button.getResources().getDimension(R.dimen.action_bar_button_padding_left_right);
        int padding_top_bottom
                = (int) button.getResources().getDimension(R.dimen.action_bar_button_padding_top_bottom);

        // getDimension is cast to int, which truncates to whole pixels; image buttons use
        // getDimensionPixelOffset, which truncates too.
        button.setPadding(padding_left_right, padding_top_bottom, padding_left_right, padding_top_bottom);
        buttonMap.put(itemId, buttonContainer);
        return button;
    }

    private ImageButton inflateImageButton(ViewGroup wrapper, AppBarButton appBarButton,
                                           String itemId) {
        View.inflate(mContext, R.layout.list_appbar_button, wrapper);
        // Find the button container
        ViewGroup buttonContainer = (ViewGroup) wrapper.getChildAt(wrapper.getChildCount() - 1);

        ImageButton button = new ImageButton(mContext);

        // One fixed color filter, so every icon is drawn in that single color whatever the
        // drawable's own colors.
        button.setColorFilter(0XFFFFFFFF);

        int padding = button.getResources()
                .getDimensionPixelOffset(R.dimen.action_bar_button_padding_left_right);
        // MATCH_PARENT for both width and height, so the image fills its container.
        button.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        button.setPadding(padding, padding, padding, padding);
        button.setBackground(null);

        button.setContentDescription(appBarButton.getContentDescription());
        button.setImageResource(appBarButton.getDrawableId());
        button.setOnClickListener(appBarButton.getOnClickListener());
        button.setId(appBarButton.getDrawableId());
        buttonContainer.addView(button);
        buttonMap.put(itemId, buttonContainer);
        return button;
    }

    /**
     * Builds the button model from the item. The listener captures the item and its URI, so each
     * click logs the item's refmarker as a click metric and then navigates with the item's data.
     */
    private AppBarButton resolveAppBarId(final com.amazon.mShop.menu.rdc.model.Item item) {
        if (item == null || mContext == null) {
            return null;
        }

        final String contentDescription = item.getText();
        final String uri = item.getUri();
        final String iconImageName = item.getIconImageName();
        final IconPlacement iconPlacement = item.getIconPlacement();
        final int id = getResourceId(iconImageName, "drawable",
                mContext.getPackageName());

        return new AppBarButton(contentDescription, id,
                iconPlacement, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogMetricsUtil.logMetrics("list_c_",
                        AppChromeNexusMetricsLogger.MetricType.CLICK,
                        AppChromeNexusMetricsLogger.Category.UNDEFINED,
                        Collections.singleton(item.getRefmarker()));
                mNavigationService.navigateByUrl(mContext, uri, item.getData());
            }
        });
    }

    /**
     * Looks up a resource id by name, type and package. Returns 0 for a null name or a name
     * getIdentifier can't find, and also when the lookup throws, which is logged at debug level.
     */
    private int getResourceId(String pVariableName, String pResourcename, String pPackageName) {
        int id = 0;
        if (pVariableName != null) {
            try {
                id = mContext.getResources()
                        .getIdentifier(pVariableName, pResourcename, pPackageName);
            } catch (Exception e) {
                Log.d(TAG, "Could not find resource: " + pVariableName, e);
            }
        }

        return id;
    }
}
