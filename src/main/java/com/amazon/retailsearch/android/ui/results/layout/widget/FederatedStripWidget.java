/*
 * Renders one tappable strip from a FederatedStripModel. The model's styled text runs are joined
 * into a single spannable string, and runs whose style matches the highlight style are drawn in a
 * bold text style. Tapping the strip submits the model's URL as a general query through the
 * injected UserInteractionListener. Injection happens in the constructor before inflation, so the
 * listener is set before build can run. build hides the widget when the model, its URL or its text
 * is missing or empty, and otherwise makes it visible again, so a reused view is hidden rather
 * than showing content from an earlier model.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.retailsearch.R;
import com.amazon.retailsearch.android.ui.StyledSpannableString;
import com.amazon.retailsearch.android.ui.listadapter.ModelView;
import com.amazon.retailsearch.android.ui.results.RetailSearchResultStyles;
import com.amazon.retailsearch.android.ui.results.layout.model.FederatedStripModel;
import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.searchapp.retailsearch.model.StyledText;

import javax.inject.Inject;

/**
 * Building the layout for federated strip
 */
public class FederatedStripWidget extends LinearLayout implements ModelView<FederatedStripModel> {

    private TextView text;
    private LinearLayout contentLayout;
    @Inject
    UserInteractionListener userInteractionListener;

    public FederatedStripWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectFederatedStripWidget(this);
        inflate(context, R.layout.rs_widget_federated_strip, this);
        text = (TextView) findViewById(R.id.rs_widget_federated_strip_text);
        contentLayout = (LinearLayout) findViewById(R.id.rs_federated_strip_content);
    }

    @Override
    public void build(FederatedStripModel model) {
        // A non-null but empty text list also hides the strip, because appending no runs would
        // leave a blank but visible strip.
        if (model == null || model.getUrl() == null || model.getText() == null || model.getText().size() == 0) {
            setVisibility(GONE);
            return;

        }
        final String url = model.getUrl();
        final StyledSpannableString federatedStripString = new StyledSpannableString(getContext());
        for (StyledText styledText : model.getText()) {
            // Every run not marked as highlight, including one with a null style, is appended
            // unstyled.
            if (RetailSearchResultStyles.STYLE_HIGHLIGHT.equals(styledText.getStyle())) {
                federatedStripString.append(styledText.getText(), R.style.Rs_Widget_FederatedStrip_Bold);
            } else {
                federatedStripString.append(styledText.getText());
            }
        }

        text.setText(federatedStripString);

        final String urlReference = url;
        // An empty URL string passes the null check above but gets no click handler. Passing null
        // here also clears a handler left over from an earlier build of this reused view.
        setOnClickListener(TextUtils.isEmpty(urlReference) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userInteractionListener.submitGeneralQuery(urlReference);
            }
        });

        // The cast assumes the content view sits directly in a LinearLayout. The margins are
        // reapplied equally on all four sides on every build, taken from one dimension resource in
        // pixels.
        LayoutParams contentlayoutParams = (LayoutParams) contentLayout.getLayoutParams();
        int margin = getResources().getDimensionPixelSize(R.dimen.rs_widget_federatedstrip_layout_margin);
        contentlayoutParams.setMargins(margin, margin, margin, margin);
        contentLayout.setBackgroundResource(R.drawable.rs_widget_federated_strip_background);
        setVisibility(VISIBLE);
    }
}
