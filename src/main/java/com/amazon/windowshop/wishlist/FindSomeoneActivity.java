/*
 * Search form for wish lists by name and location. The Find button and the keyboard search action
 * on the location field both run doSearch, and Cancel finishes the screen. doSearch keeps the user
 * here with a hint when the name is blank. Otherwise it closes the keyboard and opens
 * PersonResultActivity with both fields.
 */
package com.amazon.windowshop.wishlist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;

public class FindSomeoneActivity extends WindowshopBaseActivity
{
	
	@Override
	protected String getMetricIdentifier() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle icicle)
	{
	    super.onCreate(icicle);
	    
        View contentView = UIUtils.constructContentView(this, R.layout.ws_wishlist_find_someone_view);
	    setContentView(contentView);

	    Button find = (Button)findViewById(R.id.ws_wish_list_find_someone_find_button);
	    find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                doSearch();
            }
        });
	    
	    Button cancel = (Button)findViewById(R.id.ws_wish_list_find_someone_cancel_button);
	    cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    	EditText editText = (EditText)findViewById(R.id.ws_wish_list_find_someone_location_input);
    	editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed; returning false for any other action leaves
				// it to the editor's default handling.
				switch(actionId)
				{
				case EditorInfo.IME_ACTION_SEARCH:{
					doSearch();
					handled = true;
					break;
				}
				default:{
					handled = false;
					break;
				}
				}
				return handled;
			}
		});
	}
	
	public void doSearch()
	{
		EditText nameInput = (EditText)findViewById(R.id.ws_wish_list_find_someone_name_input);
		String name = nameInput.getText().toString();
		
		EditText locationInput = (EditText)findViewById(R.id.ws_wish_list_find_someone_location_input);
		String location = locationInput.getText().toString();
		
		//Name is required.
		if(name.trim().equals(""))
		{
			// A whitespace-only name counts as blank, but the whitespace is kept, so the new hint
			// is visible only once the field is cleared.
			nameInput.setHint(getResources().getString(R.string.wish_list_someone_name_required_hint));
			nameInput.requestFocus();
		}
		else
		{
			UIUtils.closeSoftKeyboard(nameInput);
			// The untrimmed name is passed; the location may be empty but is never null here,
			// which satisfies PersonResultActivity's check.
			PersonResultActivity.startActivity(this, name, location);
		}
	}
	
}
