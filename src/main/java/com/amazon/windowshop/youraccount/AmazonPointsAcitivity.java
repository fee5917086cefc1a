/*
 * Shows a grid of points help links, one button per cell. The string array holds alternating label
 * and link entries. Each button shows a label and opens the matching link in a modal web view. The
 * column count comes from an integer resource.
 */
package com.amazon.windowshop.youraccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.ui.ModalWebViewActivity;

public class AmazonPointsAcitivity extends WindowshopBaseActivity {
	private GridView mainGridView;
	String[] pointHelpLinksArr;
	private int numColumns;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pointHelpLinksArr = getResources().getStringArray(R.array.ya_points_help_map);
		numColumns = getResources().getInteger(R.integer.amazon_points_grid_view_column_count);
		
		View contentView = UIUtils.constructContentView(this, R.layout.ws_ya_amazon_points);
		setContentView(contentView);
		
		mainGridView = (GridView) contentView.findViewById(R.id.amazon_points_help_grid);
		mainGridView.setNumColumns(numColumns);
		// The help map holds pairs of (label, link)
		mainGridView.setAdapter(new BaseAdapter() {
			public final int getCount() {
			    // Integer division drops an unpaired trailing entry. For example, 7 entries give 3
			    // cells.
			    return pointHelpLinksArr.length / 2;
			}
			public final Object getItem(int position) {
			    return pointHelpLinksArr[position * 2];
			}
			public final long getItemId(int position) {
			    // The id is the label's index in the array.
			    return position * 2;
			}
			public final View getView(int position, View view, ViewGroup parent) {
			    // A recycled view is reused, but its text and listener are reset below so it shows
			    // and opens the right pair.
			    if (view == null)
			    	view = (ViewGroup) LayoutInflater.from(
							AmazonPointsAcitivity.this).inflate(R.layout.ws_ya_amazon_points_help_link_row, null, false);
			    Button helpLink = (Button) view.findViewById(R.id.ya_help_link);
			    helpLink.setText(pointHelpLinksArr[position * 2]);
			    helpLink.setOnClickListener(new View.OnClickListener() {
			    	public final void onClick(View v) {
			    		// The link sits right after its label. For example, position 2 reads the
			    		// label at 4 and the link at 5.
			    		ModalWebViewActivity.start(AmazonPointsAcitivity.this, pointHelpLinksArr[position * 2 + 1]);
			    }});
			    return view;
		}});
	}
}
