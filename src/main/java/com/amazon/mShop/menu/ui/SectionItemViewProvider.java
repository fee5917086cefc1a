package com.amazon.mShop.menu.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.menu.rdc.model.Section;
import com.google.common.base.Strings;

/**
 * A view provider for the section entries (separators and section headers) of the menu.
 */
public class SectionItemViewProvider {

    /**
     * Generate the view for a section
     * @param convertView   recycled view
     * @param parent        parent view group
     * @param data          the Section
     * @param isFirstItem   whether the section is at the top of the list; it then has no divider
     * @return              the section view: a divider line, then the section's text if it has any
     */
    public static View getView(View convertView, ViewGroup parent, Object data, boolean isFirstItem) {
        Section section = (Section) data;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.anp_menu_section, parent, false);
        }
        View divider = convertView.findViewById(R.id.drawer_section_divider);
        TextView title = (TextView) convertView.findViewById(R.id.drawer_section_title);

        divider.setVisibility(isFirstItem ? View.GONE : View.VISIBLE);
        if (Strings.isNullOrEmpty(section.getText())) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(section.getText());
            title.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
