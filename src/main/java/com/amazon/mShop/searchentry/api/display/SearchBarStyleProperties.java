package com.amazon.mShop.searchentry.api.display;

import android.graphics.Typeface;

/**
 * Contains properties that define the styling of a {@link SearchEntry}, which can be applied
 * at any point after {@link SearchEntry} is inflated using
 * {@link SearchEntry#styleSearchBar(Context, SearchBarStyleProperties)}.
 */
public interface SearchBarStyleProperties {
    /**
     * Set the search bar margin top in pixels.
     *
     * @param marginTop margin top in pixels.
     */
    void setMarginTopDimenId(int marginTop);

    /**
     * Set the search bar margin right in pixels.
     *
     * @param marginRight margin right in pixels.
     */
    void setMarginRightDimenId(int marginRight);

    /**
     * Set the search bar margin bottom in pixels.
     *
     * @param marginBottom margin bottom in pixels.
     */
    void setMarginBottomDimenId(int marginBottom);

    /**
     * Set the search bar margin left in pixels.
     *
     * @param marginLeft margin left in pixels.
     */
    void setMarginLeftDimenId(int marginLeft);

    /**
     * Set the search bar text size.
     *
     * @param textSize text size for the search bar text.
     */
    void setTextSizeDimenId(int textSize);

    /**
     * Set the search bar text padding top.
     *
     * @param paddingTop text padding top in pixels.
     */
    void setTextPaddingTopDimenId(int paddingTop);

    /**
     * Set the search bar text padding left.
     *
     * @param paddingLeft text padding left in pixels.
     */
    void setTextPaddingLeftDimenId(int paddingLeft);

    /**
     * Set the search bar text padding right.
     *
     * @param paddingRight text padding right in pixels.
     */
    void setTextPaddingRightDimenId(int paddingRight);

    /**
     * Set the search bar text padding bottom.
     *
     * @param paddingBottom text padding bottom in pixels.
     */
    void setTextPaddingBottomDimenId(int paddingBottom);

    /**
     * Set the search icon padding.
     *
     * @param searchIconPadding search icon padding in pixels.
     */
    void setSearchIconPaddingDimenId(int searchIconPadding);

    /**
     * Set the search icon drawable.
     *
     * @param searchIconDrawable search icon drawable.
     */
    void setSearchIconDrawableId(int searchIconDrawable);

    /**
     * Set the search bar text background drawable. This also applies to the clear text
     * button drawable and the vocie hint drawable if the the search bar voice is enabled
     * in {@link SearchEntry#setVoiceEnabled}.
     *
     * @param textBackroundDrawable search bar text background drawable for the edit box.
     */
    void setSearchBarTextBackroundDrawableId(int textBackroundDrawable);

    /**
     * Set the search bar hint text color.
     *
     * @param hintTextColor search bar hint text color.
     */
    void setHintTextColorId(int hintTextColor);

    /**
     * Set the search bar typeface for the input text.
     *
     * @param typeface search bar input text typeface.
     */
    void setTypeface(Typeface typeface);

    // Getters

    /**
     * @return search bar margin top in pixels
     */
    int getMarginTopDimenId();

    /**
     * @return search bar margin right in pixels
     */
    int getMarginRightDimenId();

    /**
     * @return search bar margin bottom in pixels
     */
    int getMarginBottomDimenId();

    /**
     * @return search bar margin left in pixels
     */
    int getMarginLeftDimenId();

    /**
     * @return search bar text size in pixels
     */
    int getTextSizeDimenId();

    /**
     * @return search bar text padding top in pixels
     */
    int getTextPaddingTopDimenId();

    /**
     * @return search bar text padding left in pixels
     */
    int getTextPaddingLeftDimenId();

    /**
     * @return search bar text padding right in pixels
     */
    int getTextPaddingRightDimenId();

    /**
     * @return search bar text padding bottom in pixels
     */
    int getTextPaddingBottomDimenId();

    /**
     * @return search icon padding in pixels
     */
    int getSearchIconPaddingDimenId();

    /**
     * @return search icon drawable
     */
    int getSearchIconDrawableId();

    /**
     * @return search bar edit box text background drawable id
     */
    int getSearchBarTextBackroundDrawableId();

    /**
     * @return search bar hint text color
     */
    int getHintTextColorId();

    /**
     * @return the amount of left padding for the clear text button.
     */
    int getClearTextButtonPaddingLeftDimenId();

    /**
     * @return the amount of right padding for the clear text button.
     */
    int getClearTextButtonPaddingRightDimenId();

    /**
     * @return container background resource id
     */
    int getContainerBackgroundResourceId();

    /**
     * @return Container background color id
     */
    int getContainerBackgroundColorId();

    /**
     * @return Typeface for search bar input text
     */
    Typeface getTypeface();

    /**
     * Set container background resource id
     */
    void setContainerBackgroundResourceId(int containerBackgroundResourceId);

    /**
     * Set container background color id
     */
    void setContainerBackgroundColorId(int containerBackgroundColorId);
}
