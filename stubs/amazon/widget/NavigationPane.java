/*
 * Stand-in for the device's widget kit (amazon.widget), which no registry serves: a column of menu entries (a side
 * panel's navigation, a header bar's refine menu); a tap on an entry goes to the listener.
 */
package amazon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NavigationPane extends LinearLayout {

    public interface OnNavigationMenuItemClickListener {
        /** @return whether the click was handled */
        boolean onNavigationMenuItemClick(NavigationPaneMenuItem item, View view);
    }

    private NavigationPaneMenu mMenu = new NavigationPaneMenu();
    private OnNavigationMenuItemClickListener mListener;

    public NavigationPane(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setMenu(mMenu);
    }

    public NavigationPane(Context context, HeaderActionBar.RefineMenuNavigationPaneConfiguration configuration) {
        this(context, (AttributeSet) null);
    }

    public NavigationPaneMenu getMenu() {
        return mMenu;
    }

    public void setMenu(NavigationPaneMenu menu) {
        mMenu.setOnChange(null);
        mMenu = menu;
        mMenu.setOnChange(new Runnable() {
            @Override
            public void run() {
                showItems();
            }
        });
        showItems();
    }

    public void setOnNavigationMenuItemClickListener(OnNavigationMenuItemClickListener listener) {
        mListener = listener;
    }

    private void showItems() {
        removeAllViews();
        for (int i = 0; i < mMenu.size(); i++) {
            final NavigationPaneMenuItem item = mMenu.getItem(i);
            TextView row = null;
            if (item.getCustomLayoutResourceId() != 0) {
                final View custom = LayoutInflater.from(getContext()).inflate(item.getCustomLayoutResourceId(), this, false);
                row = custom instanceof TextView ? (TextView) custom : null;
            }
            if (row == null) {
                row = new CheckedTextView(getContext());
            }
            row.setText(item.getTitle());
            if (row instanceof CheckedTextView) {
                ((CheckedTextView) row).setChecked(item.isChecked());
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onNavigationMenuItemClick(item, v);
                    }
                }
            });
            addView(row);
        }
    }
}
