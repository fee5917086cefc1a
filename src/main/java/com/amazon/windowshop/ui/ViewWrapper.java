package com.amazon.windowshop.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.windowshop.R;

/**
 * A wrapper that displays a view inside the view wrapper modal.
 */
@SuppressLint("ViewConstructor")
public final class ViewWrapper extends FrameLayout {
    final ViewGroup mContentView;
    final TextView mTitle;

    /**
     * Constructor
     * 
     * @param contentView
     *            View to be displayed
     * @param context
     *            Activity from where the master view is displayed (not the wrapper). This is required to pop the modal
     *            view from the stack and restore the header.
     */
    public ViewWrapper(final View contentView, final AmazonActivity context) {
        this(contentView, context, false);
    }

    /**
     * Constructor
     * 
     * @param contentView
     *            should implement a TitleProvider interface to display a content view title
     * @param context
     *            Activity from where the master view is displayed (not the wrapper). This is required to pop the modal
     *            view from the stack and restore the header.
     * @param addCloseButton
     *            if needs to display a button to close modal view on top right corner.
     */
    public ViewWrapper(final View contentView, final AmazonActivity context, final boolean addCloseButton) {
        this(contentView, context, addCloseButton, null);
    }

    /**
     * Constructor
     * 
     * @param contentView
     *            View to be displayed
     * @param context
     *            Activity from where the master view is displayed (not the wrapper). This is required to pop the modal
     *            view from the stack and restore the header.
     * @param addCloseButton
     *            if needs to display a button to close modal view on top right corner.
     * @param title
     *            Content view title.
     */
    public ViewWrapper(final View contentView, final AmazonActivity context, final boolean addCloseButton,
        final String title) {
        super(context);

        // The layout is inflated with no parent and attached through addView at the end of the
        // constructor.
        View wrapper = LayoutInflater.from(getContext()).inflate(R.layout.ws_view_wrapper, null);
        mContentView = (ViewGroup) wrapper.findViewById(R.id.content_view);
        mTitle = (TextView) wrapper.findViewById(R.id.view_title);

        // An explicit title wins, then a TitleProvider content view. Otherwise the title keeps the
        // text the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        } else if (contentView instanceof TitleProvider) {
            final TitleProvider titleProvider = (TitleProvider) contentView;
            mTitle.setText(titleProvider.getTitle());
        }

        // Add the content view
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
        ((LinearLayout) wrapper.findViewById(R.id.central_view)).addView(contentView, params);

        // Inject activity context for recycling the modal on button click
        final View closeBtn = wrapper.findViewById(R.id.top_close_button);
        if (addCloseButton) {
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The close button pops the view from the given activity's stack, which is why
                    // an AmazonActivity is required.
                    context.popView();
                }
            });
        } else {
            closeBtn.setVisibility(View.GONE);
        }

        // This is called once here so the width is set before the first layout, not only after a
        // configuration change.
        onConfigurationChanged(getResources().getConfiguration());

        addView(wrapper);
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        // Size seems to be based on orientation. The view will auto-rotate.
        final Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay();
        final Point outSize = new Point();
        display.getSize(outSize);
        // The shorter display side is used so the modal keeps the same width in both orientations.
        // For example, 1280x800 with 24px insets gives 800 - 2*24 = 752.
        int width = Math.min(outSize.x, outSize.y);
        width -= 2 * getResources().getDimensionPixelSize(R.dimen.modal_product_details_insets);

        final ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        // if parent layout is set add new params to keep all the current properties.
        if (params != null) {
            params.height = LayoutParams.WRAP_CONTENT;
            params.width = width;
        } else {
            final ViewGroup.LayoutParams wrapperParams = new ViewGroup.LayoutParams(width, LayoutParams.WRAP_CONTENT);
            setLayoutParams(wrapperParams);
        }
    }
}
