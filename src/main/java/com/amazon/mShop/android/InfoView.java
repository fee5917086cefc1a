/*
 * Shows a scrolling page of HTML-formatted text taken from a string resource, with a second string
 * resource supplying its title through TitleProvider. The constructor inflates the info layout,
 * fills its text view and adds it as the only child, while getTitle resolves the stored title id
 * each time it is asked.
 */
package com.amazon.mShop.android;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.windowshop.R;

@SuppressLint("ViewConstructor")
public class InfoView extends ScrollView implements TitleProvider {

    int titleId = 0;
    /**
     * Construct an InfoView, adding content given by the ids
     * @param context
     * @param titleId
     * @param contentId
     */
    public InfoView(final AmazonActivity context, final int titleId, final int contentId)
    {
        super(context);
        this.titleId = titleId;
        // Inflated without a parent, so the layout joins this ScrollView only through addView at
        // the end; a ScrollView takes a single direct child.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.info, null);
        TextView t = (TextView) viewGroup.findViewById(R.id.info_text_view_id);
        t.setText(Html.fromHtml(context.getString(contentId)));
        addView(viewGroup);
    }

    /* (non-Javadoc)
     * @see com.amazon.mShop.android.TitleProvider#getTitle()
     */
    public String getTitle() {
        return getResources().getString(this.titleId);
    }
}
