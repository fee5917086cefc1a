/*
 * Shows a filter banner whose colors, border size, text and filter URL come from a PeekabooFilter.
 * An animated banner can start collapsed to its border height and grow to full height once it
 * scrolls into the upper half of its parent. On an orientation change, build rebuilds the child
 * views, measures the full height in a one-shot pre-draw callback, and then pins the height to
 * borderSize. A scroll listener registered in the constructor calls checkAnimationStarted, which
 * starts the 500 ms height animation. That listener removes itself on a scroll that happens after
 * the banner is already marked visible. Switching the toggle on submits the filter URL as a
 * general query.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.retailsearch.R;
import com.amazon.retailsearch.android.ui.StyledSpannableString;
import com.amazon.retailsearch.android.ui.listadapter.ModelView;
import com.amazon.retailsearch.android.ui.results.layout.model.PeekabooFilterModel;
import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.searchapp.retailsearch.model.PeekabooFilter;
import com.amazon.searchapp.retailsearch.model.StyledText;

import java.util.List;

import javax.inject.Inject;

public class PeekabooFilterWidget extends LinearLayout implements ModelView<PeekabooFilterModel> {

    private static final String COLON = ": ";
    private static final String LINE_FEED = System.getProperty("line.separator");
    private static final int DURATION = 500;
    @Inject
    UserInteractionListener userInteractionListener;
    private LinearLayout background;
    private LinearLayout contentWrapper;
    private TextView description;
    private View divider;
    private SwitchCompat toggle;
    /**
     * -1 means build has not run yet. Otherwise this is the orientation seen at the last build,
     * compared later to detect rotation.
     */
    private int oldOrientation = -1;
    /**
     * Set once the banner counts as fully shown, either because the filter is not animated or
     * because the reveal animation has started. It blocks further collapsing and further
     * animation.
     */
    private boolean isPeekabooVisible = false;
    /**
     * True while the height is pinned to a fixed pixel value by the pre-draw collapse, so a later
     * rotation first restores WRAP_CONTENT before measuring again.
     */
    private boolean isFixedHeight = false;
    /**
     * Natural height measured just before a draw; this is the animation's end value.
     */
    private int peekabooFinalHeight;
    /**
     * Border thickness in pixels. It is used as the content's top and bottom margin and as the
     * collapsed height.
     */
    private int borderSize;

    public PeekabooFilterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectPeekabooFilterWidget(this);

        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isPeekabooVisible) {
                    getViewTreeObserver().removeOnScrollChangedListener(this);
                }
                checkAnimationStarted();
            }
        });
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.rs_widget_peekaboo_filter, this);

        background = (LinearLayout) findViewById(R.id.rs_widget_peekaboo_filter);
        contentWrapper = (LinearLayout) findViewById(R.id.rs_widget_peekaboo_wrapper);
        description = (TextView) findViewById(R.id.rs_widget_peekaboo_filter_description);
        divider = findViewById(R.id.rs_widget_peekaboo_filter_divider);
        toggle = (SwitchCompat) findViewById(R.id.rs_widget_peekaboo_filter_switch);
    }

    @Override
    public void build(PeekabooFilterModel model) {
        // Hidden first so that a null model leaves the widget gone.
        setVisibility(GONE);
        if (model != null) {
            final int newOrientation = getResources().getConfiguration().orientation;
            // After a rotation the children are removed and inflated again under the new
            // configuration. Removing them first keeps the old children from staying alongside the
            // new ones.
            if (oldOrientation != -1 && oldOrientation != newOrientation) {
                removeAllViews();
                init();
            }

            PeekabooFilter peekabooFilter = model.getPeekabooFilter();

            buildChildViews(peekabooFilter);

            // A non-animated filter is marked visible at once, so no collapse is set up and the
            // scroll check never animates it.
            if (!peekabooFilter.getAnimated()) {
                isPeekabooVisible = true;
            }
            // This is also true on the first build, because oldOrientation starts at -1. A later
            // build in the same orientation skips measuring and keeps whatever height the view
            // currently has.
            if (oldOrientation != newOrientation) {
                if (isFixedHeight) {
                    getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    isFixedHeight = false;
                }
                if (!isPeekabooVisible) {
                    // The callback removes itself on first use, so it runs once per setup. It
                    // records the laid-out height, then pins the height to borderSize. For
                    // example, a 200 px banner with a 4 px border collapses to 4 px and later
                    // animates from 4 to 200.
                    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            getViewTreeObserver().removeOnPreDrawListener(this);
                            peekabooFinalHeight = getHeight();
                            getLayoutParams().height = borderSize;
                            requestLayout();
                            isFixedHeight = true;

                            return true;
                        }
                    });
                }
            }
            oldOrientation = newOrientation;
            setVisibility(VISIBLE);
        }
    }

    private void buildChildViews(PeekabooFilter peekabooFilter) {
        background.setBackgroundColor(Color.parseColor(peekabooFilter.getBorderColor()));
        borderSize = peekabooFilter.getBorderSize();
        contentWrapper.setBackgroundColor(Color.parseColor(peekabooFilter.getBackgroundColor()));
        ((LayoutParams) contentWrapper.getLayoutParams()).setMargins(0, borderSize, 0, borderSize);
        contentWrapper.requestLayout();
        setText(description, peekabooFilter.getDescriptionText());
        divider.setBackgroundColor(Color.parseColor(peekabooFilter.getDividerColor()));
        setText(toggle, peekabooFilter.getFilterText());

        final String url = peekabooFilter.getFilterUrl();
        // A null or empty URL hides the switch, so no query can be submitted.
        if (TextUtils.isEmpty(url)) {
            toggle.setVisibility(GONE);
        } else {
            toggle.setVisibility(VISIBLE);
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only switching on submits the query; switching off does nothing.
                    if (isChecked) {
                        userInteractionListener.submitGeneralQuery(url);
                    }
                }
            });
        }
    }

    /**
     * Joins all runs into one spannable and replaces the view's whole text.
     */
    private void setText(TextView textView, List<StyledText> textList) {
        StyledSpannableString styledString = new StyledSpannableString(getContext());
        styledString.append(textList, null);
        textView.setText(styledString);
    }

    /**
     * Starts only if the banner is not yet visible, the orientation matches the last build (so the
     * measured height belongs to the current layout), the widget has a parent, and its top is at
     * or above half the parent's height. For example, with a 1000 px parent a top of 480 starts
     * the animation, while a top of 520 waits for more scrolling.
     */
    private void checkAnimationStarted() {
        if (!isPeekabooVisible && oldOrientation == getResources().getConfiguration().orientation &&
                getParent() != null && getTop() <= ((ViewGroup) getParent()).getHeight() / 2) {
            isPeekabooVisible = true;
            startAnimation();
        }
    }

    private void startAnimation() {
        // Each frame sets the layout height to the current value and requests layout. The view
        // keeps the final value as a fixed height after the animation ends.
        ValueAnimator va = ValueAnimator.ofInt(borderSize, peekabooFinalHeight);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                requestLayout();
            }
        });
        va.setDuration(DURATION);
        va.start();
    }
}
