/*
 * Gson fills each node from a JSON object with a "data" payload and an optional "children" array,
 * and the same type nests for every level of the tree.
 */
package com.amazon.mShop.gno.linktree;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Single node of LinkTree JSON.
 */
public class LinkTreeNode {
    @SerializedName("data")
    private LinkTreeDataNode mMenuData;

    @SerializedName("children")
    private List<LinkTreeNode> mChildren;

    public List<LinkTreeNode> getChildren() {
        return mChildren;
    }

    public LinkTreeDataNode getMenuData() {
        return mMenuData;
    }

    @Override
    public String toString() {
        return "{ data: " + mMenuData + ", children: [" + mChildren + "] }";
    }

    /**
     * Checks the tree depth-first and throws at the first node without data, which makes the
     * fetcher reject the whole tree. A null or empty children list is treated as a leaf.
     */
    public void verify() {
        if (mMenuData == null) {
            throw new JsonParseException("Missing required field: data");
        }

        List<LinkTreeNode> children = getChildren();

        if (children != null) {
            for (LinkTreeNode child : children) {
                child.verify();
            }
        }
    }
}
