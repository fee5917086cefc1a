/*
 * Popup window that shows a two-level menu, built from JSON items, below the wayfinder bar. The
 * constructor inflates the layout and puts the top-level list and a submenu list inside a
 * ViewSwitcher. Both lists share one click listener: an item with a link opens that link in a
 * webview and dismisses the popup, while an item with children fills the submenu and slides over
 * to it. Clicks on the root or the flyout view, and touches outside the popup, dismiss it. show
 * sizes the window to fill the screen below the bar. setOnDismissListener makes the popup its own
 * PopupWindow dismiss listener and forwards each dismissal to the caller.
 */
package com.amazon.pantry.flyout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ViewSwitcher;

import com.amazon.mShop.util.WebUtils;
import com.amazon.pantry.R;
import com.amazon.pantry.ui.FlyoutMenuAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchWidgetFlyout extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Callback for callers; its onDismiss signature matches PopupWindow.OnDismissListener, so the
     * single onDismiss method below serves both.
     */
    public static interface OnDismissListener {
        void onDismiss();
    }

    private static final String TAG = "SearchWidgetFlyout";

    protected Activity mActivity;
    private ListView mMenuList;
    private View mRootView;
    private ViewSwitcher mMenuSwitcher;
    private ListView mSubMenuList;
    private OnDismissListener mDismissListener;

    public SearchWidgetFlyout(Activity context, JSONArray menuItems) {
        super(context);
        mActivity = context;

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.search_widget_flyout, null);
        setContentView(mRootView);
        // A click on the root background dismisses the popup.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null && view.getId() != R.id.menu_list_view) {
                    dismiss();
                }
            }
        });
        // switcher
        mMenuSwitcher = (ViewSwitcher) mRootView.findViewById(R.id.viewswitcher);
        // Used by showNext: the submenu slides in from the right while the top-level list slides
        // out to the left.
        Animation in = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
        mMenuSwitcher.setInAnimation(in);
        mMenuSwitcher.setOutAnimation(out);

        // menu list
        mMenuList = (ListView) mRootView.findViewById(R.id.menu_list_view);
        mSubMenuList = (ListView) mRootView.findViewById(R.id.submenu_list_view);

        mMenuList.setAdapter(new FlyoutMenuAdapter(menuItems));
        // Relies on FlyoutMenuAdapter returning JSONObject items. A link takes precedence over
        // children, and an item with neither does nothing.
        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject item = (JSONObject) parent.getItemAtPosition(position);
                if (!item.isNull("link")) {
                    try {
                        String url = item.getString("link");
                        String refTag = "";
                        // A missing or JSON-null reftag is passed on as an empty string.
                        if (!item.isNull("reftag")) {
                            refTag = item.getString("reftag");
                        }
                        WebUtils.openWebview(context, url, refTag);
                        dismiss();
                    } catch (JSONException e) {
                        Log.d(TAG, e.toString());
                    }
                } else if (!item.isNull("children")) {
                    try {
                        JSONArray subMenuItems = item.getJSONArray("children");
                        // Each tap on a parent item builds a new adapter for its children.
                        mSubMenuList.setAdapter(new FlyoutMenuAdapter(subMenuItems));
                        // showNext runs only while the top-level list is showing. Tapping a child
                        // that has its own children, from inside the submenu, therefore replaces
                        // the submenu contents in place, with no animation.
                        if (mMenuSwitcher.getCurrentView() != mSubMenuList) {
                            mMenuSwitcher.showNext();
                        }
                    } catch (JSONException e) {
                        Log.d(TAG, e.toString());
                    }

                }

            }
        };
        mMenuList.setOnItemClickListener(clickListener);
        mSubMenuList.setOnItemClickListener(clickListener);

        mRootView.findViewById(R.id.flyout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);

        // Gives the popup a non-null background, which PopupWindow needs on older Android versions
        // before outside touches and the back key can dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        // Touches outside the window dismiss the popup and are consumed. All other events return
        // false, so the popup handles them normally.
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Requires the activity's window to contain a laid-out wayfinder_widget view, because its
     * screen position and height set the offset. For example, with the bar top at 200 px, a bar
     * height of 100 and a screen height of 1920: yOff is 300, the height is 1920 - 300 - 1 = 1619,
     * and the window is placed at y 301, so it ends at the bottom edge.
     */
    public void show() {
        View wayfinderBar = mActivity.getWindow().getDecorView().findViewById(R.id.wayfinder_widget);
        int[] location = new int[2];
        wayfinderBar.getLocationOnScreen(location);
        int yOff = location[1] + wayfinderBar.getHeight();

        // fill the screen below the wayfinder bar
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        setHeight(dm.heightPixels - yOff - 1);
        showAtLocation(wayfinderBar, Gravity.TOP | Gravity.LEFT, 0, yOff + 1);
    }

    /**
     * Because this class implements PopupWindow.OnDismissListener, the inner call resolves to
     * PopupWindow's setter and registers the popup itself. The caller's listener may be null,
     * which onDismiss tolerates.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        this.setOnDismissListener(this);
        mDismissListener = listener;
    }

    @Override
    public void onDismiss() {
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

}
