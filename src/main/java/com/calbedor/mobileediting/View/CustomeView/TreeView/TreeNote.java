/*
 * Holds one node of a tree shown by TreeView: a title, an id used to track selection and to refuse
 * repeated navigation, flags for whether it can be ticked and whether it has children, an
 * arbitrary bound object, and an optional child list. The has-children flag can be true before any
 * child list exists, since it comes from the constructor.
 */
package com.calbedor.mobileediting.View.CustomeView.TreeView;

import java.util.ArrayList;
import java.util.List;

public class TreeNote {

    private String mTitle = null;
    private String mId = null;
    private boolean mSelectable = false;
    private boolean mHasChildren = false;
    private Object mBondEntity = null;
    private List<TreeNote> mChildren = null;

    /*package*/
    TreeNote(String title) {
        this.mTitle = title;
    }

    public TreeNote(String id, String title, boolean selectable, boolean hasChildren, Object bondEntity) {
        this.mId = id;
        this.mTitle = title;
        this.mSelectable = selectable;
        this.mHasChildren = hasChildren;
        this.mBondEntity = bondEntity;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<TreeNote> getChildren() {
        return mChildren;
    }

    public boolean isHasChildren() {
        return mHasChildren;
    }

    /**
     * This can only raise the has-children flag. A non-empty list sets it, while a null or empty
     * list leaves the value it already had, including true from the constructor.
     */
    public void setChildren(List<TreeNote> children) {
        this.mChildren = children;
        if (children != null && !children.isEmpty() && !this.mHasChildren) {
            mHasChildren = true;
        }
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public void setSelectable(boolean selectable) {
        this.mSelectable = selectable;
    }

    public Object getBondEntity() {
        return mBondEntity;
    }

    public void setBondEntity(Object bondEntity) {
        this.mBondEntity = bondEntity;
    }

    /**
     * Creates the child list on first use and always marks the node as having children.
     */
    public void addChildren(TreeNote node){
        if (mChildren == null) {
            mChildren = new ArrayList<>();
        }
        mChildren.add(node);
        mHasChildren = true;
    }

    public static final TreeNote newTreeNote(String title){
        TreeNote treeNode = new TreeNote(title);

        return treeNode;
    }
}
