/*
 * Gson-mapped model of the decorator JSON that comes with a visual search decode result. Each
 * annotated field is filled from the JSON key named in its SerializedName, and a key absent from
 * the input leaves the field at null. The getters expose those values. The one unannotated flag
 * records whether the raw JSON held displaySearchText at all. The decode listener sets that flag
 * after parsing, so callers can tell a missing key from a present null value.
 */
package com.amazon.vsearch.modes.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class DecoratorResponse {

    @SerializedName("selectedTags")
    public Set<String> mSelectedTags;

    @SerializedName("unselectedTags")
    public Set<String> mUnselectedTags;

    @SerializedName("messageItem")
    private MessageItem mMessageItem;

    @SerializedName("asinList")
    private List<String> mAsinList;

    @SerializedName("fseSessionId")
    public String mFseSessionId;

    @SerializedName("searchText")
    public String mSearchText;

    @SerializedName("winningRefTag")
    private String mWinningRefTag;

    @SerializedName("winningMetricsAlias")
    private String mWinningMetricAlias;

    /**
     * Keys are the tag strings and values are the ASIN lists for each tag, as given by the JSON
     * object under tagsToASINsList.
     */
    @SerializedName("tagsToASINsList")
    private Map<String, List<String>> mTagsToAsins;

    @SerializedName("textToASINsList")
    private Map<String, List<String>> mSearchTextToAsins;

    @SerializedName("url")
    private String mUrl;

    /**
     * Kept as the raw string from the JSON rather than parsed into a structure.
     */
    @SerializedName("reactTagsToMapsString")
    private String mReactTagsToMapsString;

    @SerializedName("cardList")
    private List<Card> mCardList;

    @SerializedName("displaySearchText")
    private String mDisplaySearchText;
    /**
     * Stays false unless a caller that inspected the raw JSON sets it, because a null
     * mDisplaySearchText alone cannot show whether the key was missing or explicitly null.
     */
    private boolean mHasDisplaySearchTextField = false;

    public String getFseSessionId() {
        return mFseSessionId;
    }

    public void setFseSessionId(String fseSessionId) {
        mFseSessionId = fseSessionId;
    }

    public Set<String> getSelectedTags() {
        return mSelectedTags;
    }

    public Set<String> getUnselectedTags() {
        return mUnselectedTags;
    }

    public List<String> getAsinList() {
        return mAsinList;
    }

    public String getSearchText() {
        return mSearchText;
    }

    public String getWinningRefTag()
    {
        return mWinningRefTag;
    }

    public MessageItem getMessageItem() {
        return mMessageItem;
    }

    public String getWinningMetricAlias()
    {
        return mWinningMetricAlias;
    }

    public Map<String, List<String>> getTagsToAsins()
    {
        return mTagsToAsins;
    }

    public Map<String, List<String>> getSearchTextToAsins()
    {
        return mSearchTextToAsins;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public String getReactTagsToMapsString()
    {
        return mReactTagsToMapsString;
    }

    public List<Card> getCardList() { return mCardList; }

    public void setCardList(List<Card> cardList) { this.mCardList = cardList; }

    public String getDisplaySearchText() {
        return mDisplaySearchText;
    }

    public boolean hasDisplaySearchTextField() {
        return mHasDisplaySearchTextField;
    }

    public void setHasDisplaySearchTextField(boolean hasDisplaySearchTextField) {
        mHasDisplaySearchTextField = hasDisplaySearchTextField;
    }
}
