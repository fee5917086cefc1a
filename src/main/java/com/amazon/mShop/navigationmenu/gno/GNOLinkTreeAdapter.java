package com.amazon.mShop.navigationmenu.gno;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mShop.gno.FontUtils;
import com.amazon.mShop.navigationmenu.R;
import com.amazon.mShop.navigationmenu.linktree.LinkTreeModel;
import com.amazon.mShop.navigationmenu.linktree.LinkTreeNode;
import com.squareup.picasso.Picasso;

/**
* Adapter class for single level link tree navigation.
*/
public class GNOLinkTreeAdapter extends ArrayAdapter<LinkTreeNode> {

    /**
     * Items form a flat list in which a null entry stands for a separator row, and getView relies
     * on that. Resource id 0 is passed because getView inflates its own layouts.
     */
    public GNOLinkTreeAdapter(Context context) {
        super(context, 0);
    }

    /**
    * Assimilate node objects in the adapter.
    * @param parent parent navigation node
    * @param tree tree type
    */
    public void updateParentNode(LinkTreeNode parent, LinkTreeModel.LinkTreeType tree) {
        // Every call rebuilds the whole list from scratch. A null parent leaves the adapter empty.
        clear();
        boolean isDigitalCategorySubheaderAdded = false;

        if (null != parent) {
            int childCount = 0;
            for (LinkTreeNode child : parent.getChildren()) {
                // childCount counts the children visited so far, so a subheader at index 0 gets no
                // separator above it.
                childCount++;
                //If the child is of type subheader, add it followed by the leaf elements
                //under it.
                if (child.isSubheader()) {
                    //The subheader itself is only shown when there is more than one child.
                    if (parent.getChildren().size() > 1) {
                        // Add a separator between subheaders which are not the first element
                        if (childCount > 1) {
                            super.add(null);
                        }
                        super.add(child);
                    }

                    // A subheader's leaf children are always added, even when the subheader row
                    // itself is skipped because it is the only child.
                    for (LinkTreeNode contentChild : child.getChildren()) {
                        super.add(contentChild);
                    }
                } else {
                    // Digital categories are grouped only in the SHOP_ALL tree. The first one gets
                    // a separator and a generated subheader above it, and later ones are simply
                    // appended. Example: children A, D1, B, D2 give A, null, subheader, D1, B, D2.
                    if (child.isDigitalCategory() && tree != null && tree.equals(LinkTreeModel.LinkTreeType.SHOP_ALL)) {
                        if (!isDigitalCategorySubheaderAdded) {
                            isDigitalCategorySubheaderAdded = true;
                            super.add(null);
                            // This subheader is created here from a string resource instead of
                            // being taken from the tree.
                            LinkTreeNode digitalSubheader = new LinkTreeNode(-1);
                            digitalSubheader.setText(getContext().getString(R.string.gno_digital_products_subheader));
                            super.add(digitalSubheader);
                        }
                        super.add(child);
                    } else {
                        super.add(child);
                    }
                }
            }
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null item is a separator inserted by updateParentNode.
        final LinkTreeNode link = super.getItem(position);
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        View view;

        if (null != link) {
            // Every non-separator row uses this regular font.
            Typeface typeface = FontUtils.getAmazonEmberRegularFont().get();
            // add root level of departments with a header image
            if (link.getLevel() == 1) {
                view = inflater.inflate(R.layout.gno_linktree_panel_view, parent, false);

                // If we have a category image, display it
                if (!TextUtils.isEmpty(link.getCategoryImageUrl())) {
                    // Start loading the image with Picasso; if it is not available yet, wait for the node's listener.
                    final ImageView image = (ImageView) view.findViewById(R.id.gno_panel_image);
                    Picasso.with(getContext()).load(link.getCategoryImageUrl()).into(image);

                    final Drawable categoryDrawable = link.getCategoryDrawable();
                    if (null != categoryDrawable) {
                        // Image had already been downloaded
                        image.setImageDrawable(link.getCategoryDrawable());
                    } else {
                        // Once the node reports a new image, the listener sets it on this row's
                        // ImageView.
                        link.addCategoryImageChangedListener(new LinkTreeNode.GNOImageListener() {
                            @Override
                            public void onGNOImageChanged(Drawable drawable) {
                                image.setImageDrawable(drawable);
                            }
                        });
                    }
                }

                //If there is a digital category, we hide the
                //arrow as we do not show an L2 for the category
                if (link.isDigitalCategory()){
                    hideArrow(view);
                }
            } else {
                if (link.isSubheader()) {
                    typeface = FontUtils.getAmazonEmberRegularFont().get();
                    view = inflater.inflate(R.layout.gno_linktree_panel_view_subheader_level_2, parent, false);
                    view.setEnabled(false); //headers are not clickable
                } else {
                    view = inflater.inflate(R.layout.gno_linktree_panel_view_level_2, parent, false);
                }

            }
            final TextView text = (TextView) view.findViewById(R.id.gno_panel_text);
            text.setText(link.getText());
            text.setContentDescription(link.getText() + getContext().getString(R.string.gno_accessibility_text_button));
            text.setTypeface(typeface);
            // Each row's view id is its list position.
            view.setId(position);
        } else {
            // Separator is represented as a null item
            view = inflater.inflate(R.layout.gno_linktree_panel_separator, parent, false);
            view.setEnabled(false); // separator is not clickable
        }
        return view;

    }

    /**
     * Hides the arrow view of the NavItem.
     * @param view panel view containing the arrow
     */
    public void hideArrow(View view) {
        View arrow = view.findViewById(R.id.gno_panel_arrow);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout.
        arrow.setVisibility(View.INVISIBLE);
    }
}
