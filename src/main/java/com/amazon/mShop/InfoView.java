/*
 * Shows an HTML string resource as formatted text inside a scrolling view, and reports a title
 * resource as its page title. Either constructor records the title id, then inflates the info
 * layout, fills its text view with the parsed HTML and adds the layout to the view.
 */
package com.amazon.mShop;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class InfoView extends ScrollView implements TitleProvider {
	int titleId = 0;

	public InfoView(Context context, AttributeSet attrs) {
		super( context );
		// Both attributes are read with a null namespace and default to 0 when absent.
		titleId = attrs.getAttributeResourceValue(null,
				"amazon_titleResourceId", 0 );
		int htmlContentId = attrs.getAttributeResourceValue(null,
				"amazon_htmlContentId", 0 );
		setText( context, htmlContentId );
	}

	public InfoView(AmazonActivity amazonActivity, int titleId, int text ) {
		super( amazonActivity );
		this.titleId = titleId;
		setText( amazonActivity, text );
	}

	private void setText( Context context, int text ) {
		ViewGroup content = (ViewGroup) LayoutInflater.from(getContext())
				.inflate( com.amazon.mShop.android.lib.R.layout.info, null );
		TextView textView = (TextView) content.findViewById(com.amazon.mShop.android.lib.R.id.info_text_view_id);
		textView
				.setText( Html.fromHtml( context.getString( text ) ) );
		addView(content);
	}

	@Override
	public String getTitle() {
		return this.getResources().getString(titleId);
	}
}
