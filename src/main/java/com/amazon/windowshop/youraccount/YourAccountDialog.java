/*
 * Shows a view in a translucent, untitled dialog that is registered with its AmazonActivity. The
 * view is placed inside a wrapper layout, and its title is set when the view is a TitleProvider.
 * The close button clears the activity's dialog reference and dismisses the dialog.
 * onConfigurationChanged sizes the content from the shorter screen side, and the constructor calls
 * it once so the first display is already sized.
 */
package com.amazon.windowshop.youraccount;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.windowshop.R;

/**
 * Use this class to create the Your Account dialog.
 */
public final class YourAccountDialog extends Dialog
{
    private AmazonActivity mActivity;
    private ViewGroup mContentView;

    public YourAccountDialog(final View view, final AmazonActivity activity)
    {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);

        mActivity = activity;

        ViewGroup root;
        TextView titleView;

        root = new FrameLayout(mActivity);

        final View wrapperView = LayoutInflater.from(getContext()).inflate(R.layout.ws_view_wrapper, null);
        mContentView = (ViewGroup) wrapperView.findViewById(R.id.content_view);
        titleView = (TextView) wrapperView.findViewById(R.id.view_title);

        // Views that are not TitleProviders keep whatever title the wrapper layout defines.
        if (view instanceof TitleProvider)
        {
            titleView.setText(((TitleProvider) view).getTitle());
        }

        final LinearLayout centralView = (LinearLayout) wrapperView.findViewById(R.id.central_view);
        centralView.addView(view);

        root.addView(wrapperView);

        // The FrameLayout root holds only the wrapper, so the wrapper's own layout rules place the
        // content.
        setContentView(root);

        // Setup close button
        ((ImageButton) findViewById(R.id.top_close_button)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(final View v)
            {
                // The isShowing check means a second tap after dismissal does not clear the
                // activity's dialog again.
                if (isShowing())
                {
                    mActivity.clearDialog();
                    dismiss();
                }
            }
        });

        // Called once here so the dialog is sized before it is first shown.
        onConfigurationChanged(mActivity.getResources().getConfiguration());

        // Registered last, after the content and close button are set up, so the activity can
        // reach this dialog.
        mActivity.setDialog(this);
    }

    public final void onConfigurationChanged(final Configuration newConfig)
    {
        final WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        // Using the shorter side keeps the same width in both orientations. For example, a
        // 1280x800 screen with a 40 px inset gives 800 - 80 = 720 px.
        final int width = Math.min(size.x, size.y)
            - 2
            * mActivity.getResources().getDimensionPixelSize(
                R.dimen.modal_product_details_insets);

        final ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        if (lp != null)
        {
            // Height wraps the content, so only the width is fixed.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = width;
        }
        else
        {
            final ViewGroup.LayoutParams newLayoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setAttributes((WindowManager.LayoutParams) newLayoutParams);
        }
    }
}
