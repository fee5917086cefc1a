/*
 * Holds the resource ids and typeface that style the search bar, starting from default color,
 * dimension and drawable resources. Each getter returns the stored value, and each setter replaces
 * it with no checks. Values are plain Android resource ids, so whoever applies them must resolve
 * them through Resources. The two clear-button paddings have getters but no setters.
 */
package com.amazon.mShop.searchentry.impl.display;

import android.graphics.Typeface;

import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;
import com.amazon.mShop.searchentry.impl.R;

public class DefaultSearchBarStyleProperties implements SearchBarStyleProperties {

    /**
     * The container starts with a color id. The resource id below starts at 0, which Android never
     * assigns to a resource, so it reads as "none set".
     */
    private int mContainerBackgroundColorId = R.color.action_bar_end_color;
    private int mContainerBackgroundResourceId;

    /**
     * All four margins start from the same dimension, so the bar has equal margins on each side
     * until one is changed.
     */
    private int mMarginLeftDimenId = R.dimen.search_entry_gray_bg_padding_start;
    private int mMarginTopDimenId = R.dimen.search_entry_gray_bg_padding_start;
    private int mMarginRightDimenId = R.dimen.search_entry_gray_bg_padding_start;
    private int mMarginBottomDimenId = R.dimen.search_entry_gray_bg_padding_start;
    private int mSearchBarTextBackroundDrawableId = R.drawable.search_entry_home_search_bar_selector;
    private int mSearchIconDrawableId = R.drawable.search_entry_bar_mag_glass;
    private int mSearchIconPaddingDimenId = R.dimen.search_entry_edit_text_drawable_padding;
    /**
     * Stays null until setTypeface is called; no default typeface is stored.
     */
    private Typeface mTypeface = null;
    private int mTextSizeDimenId = R.dimen.search_entry_bar_edit_text_size;

    private int mHintTextColorId = R.color.search_entry_home_gray_text_color;
    /**
     * With no setters in this class, these two paddings always keep their defaults.
     */
    private int mClearTextButtonPaddingLeftDimenId = R.dimen.search_entry_edit_text_clear_button_padding_left;
    private int mClearTextButtonPaddingRightDimenId = R.dimen.search_entry_edit_text_clear_button_padding_right;
    
    /**
     * The text paddings start from four separate dimensions, unlike the margins above.
     */
    private int mTextPaddingLeftDimenId = R.dimen.search_entry_edit_text_padding_left;
    private int mTextPaddingTopDimenId = R.dimen.search_entry_edit_text_padding_top;
    private int mTextPaddingRightDimenId = R.dimen.search_entry_edit_text_padding_right;
    private int mTextPaddingBottomDimenId = R.dimen.search_entry_edit_text_padding_bottom;

    @Override
    public int getContainerBackgroundColorId() {
        return mContainerBackgroundColorId;
    }

    @Override
    public void setContainerBackgroundColorId(int containerBackgroundColorId) {
        mContainerBackgroundColorId = containerBackgroundColorId;
    }

    /**
     * Returns 0 unless setContainerBackgroundResourceId has stored an id.
     */
    @Override
    public int getContainerBackgroundResourceId() {
        return mContainerBackgroundResourceId;
    }

    @Override
    public void setContainerBackgroundResourceId(int mContainerBackgroundResourceId) {
        // The parameter has the same name as the field, so this is needed to assign the field and
        // not the parameter.
        this.mContainerBackgroundResourceId = mContainerBackgroundResourceId;
    }

    @Override
    public int getMarginLeftDimenId() {
        return mMarginLeftDimenId;
    }

    @Override
    public void setMarginLeftDimenId(int marginLeftDimenId) {
        mMarginLeftDimenId = marginLeftDimenId;
    }

    @Override
    public int getMarginTopDimenId() {
        return mMarginTopDimenId;
    }

    @Override
    public void setMarginTopDimenId(int marginTopDimenId) {
        mMarginTopDimenId = marginTopDimenId;
    }

    @Override
    public int getMarginRightDimenId() {
        return mMarginRightDimenId;
    }

    @Override
    public void setMarginRightDimenId(int marginRightDimenId) {
        mMarginRightDimenId = marginRightDimenId;
    }

    @Override
    public int getMarginBottomDimenId() {
        return mMarginBottomDimenId;
    }

    @Override
    public void setMarginBottomDimenId(int marginBottomDimenId) {
        mMarginBottomDimenId = marginBottomDimenId;
    }

    @Override
    public int getSearchBarTextBackroundDrawableId() {
        return mSearchBarTextBackroundDrawableId;
    }

    @Override
    public void setSearchBarTextBackroundDrawableId(int searchBarTextBackroundDrawableId) {
        mSearchBarTextBackroundDrawableId = searchBarTextBackroundDrawableId;
    }

    @Override
    public int getSearchIconDrawableId() {
        return mSearchIconDrawableId;
    }

    @Override
    public void setSearchIconDrawableId(int searchIconDrawableId) {
        mSearchIconDrawableId = searchIconDrawableId;
    }

    @Override
    public int getSearchIconPaddingDimenId() {
        return mSearchIconPaddingDimenId;
    }

    @Override
    public void setSearchIconPaddingDimenId(int searchIconPaddingDimenId) {
        mSearchIconPaddingDimenId = searchIconPaddingDimenId;
    }

    /**
     * May return null when no typeface has been set.
     */
    @Override
    public Typeface getTypeface() {
        return mTypeface;
    }

    @Override
    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    @Override
    public int getTextSizeDimenId() {
        return mTextSizeDimenId;
    }

   @Override
    public void setTextSizeDimenId(int textSizeDimenId) {
        mTextSizeDimenId = textSizeDimenId;
    }

    @Override
    public int getHintTextColorId() {
        return mHintTextColorId;
    }

    @Override
    public void setHintTextColorId(int hintTextColorId) {
        mHintTextColorId = hintTextColorId;
    }

    /**
     * Fixed at its default; the class offers no way to change it.
     */
    @Override
    public int getClearTextButtonPaddingLeftDimenId() {
        return mClearTextButtonPaddingLeftDimenId;
    }

    /**
     * Fixed at its default; the class offers no way to change it.
     */
    @Override
    public int getClearTextButtonPaddingRightDimenId() {
        return mClearTextButtonPaddingRightDimenId;
    }

    /**
     * Each text padding getter returns the stored dimension id, which the default or the matching
     * setter supplies.
     */
    @Override
    public int getTextPaddingLeftDimenId() {
        return mTextPaddingLeftDimenId;
    }

    @Override
    public void setTextPaddingLeftDimenId(int textPaddingLeftDimenId) {
        mTextPaddingLeftDimenId = textPaddingLeftDimenId;
    }

    @Override
    public int getTextPaddingTopDimenId() {
        return mTextPaddingTopDimenId;
    }

    @Override
    public void setTextPaddingTopDimenId(int textPaddingTopDimenId) {
        mTextPaddingTopDimenId = textPaddingTopDimenId;
    }

    @Override
    public int getTextPaddingRightDimenId() {
        return mTextPaddingRightDimenId;
    }

    @Override
    public void setTextPaddingRightDimenId(int textPaddingRightDimenId) {
        mTextPaddingRightDimenId = textPaddingRightDimenId;
    }

    @Override
    public int getTextPaddingBottomDimenId() {
        return mTextPaddingBottomDimenId;
    }

    /**
     * Replaces only the bottom padding; the other three sides keep their own values.
     */
    @Override
    public void setTextPaddingBottomDimenId(int textPaddingBottomDimenId) {
        mTextPaddingBottomDimenId = textPaddingBottomDimenId;
    }


}
