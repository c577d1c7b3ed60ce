/*
 * Tree node type for the bookmark dialog. It adds two flags telling the client tree whether to
 * offer add and remove buttons on a node, and it includes both flags in the node's JSON.
 */
package com.zaldator.bean.view.dialog.bookmark;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.tree.TreeNode;

public class BookmarkNode extends TreeNode<BookmarkNode> {

    private static final long serialVersionUID = -1293700359923945731L;

    /**
     * The defaults describe a plain leaf that has no add button and can be removed; the dialog
     * bean changes them for folders and the top node.
     */
    private boolean showAddBtn = false;
    private boolean showRemoveBtn = true;

    public BookmarkNode() {
        super();
    }

    public BookmarkNode(String treeNodeKey, String treeNodeMess) {
        super(treeNodeKey, treeNodeMess);
    }

    public BookmarkNode(String treeNodeKey, String treeNodeMess, BookmarkNode parent) {
        super(treeNodeKey, treeNodeMess, parent);
    }

    /**
     * Returns a blank BookmarkNode, so any node made through this hook has this type.
     */
    @Override
    protected BookmarkNode getTreeNodeInstance() {
        return new BookmarkNode();
    }

    public boolean isShowAddBtn() {
        return showAddBtn;
    }

    public void setShowAddBtn(boolean showAddBtn) {
        this.showAddBtn = showAddBtn;
    }

    public boolean isShowRemoveBtn() {
        return showRemoveBtn;
    }

    public void setShowRemoveBtn(boolean showRemoveBtn) {
        this.showRemoveBtn = showRemoveBtn;
    }

    /**
     * Adds both flags to the inherited JSON so the client tree can decide the buttons per node.
     */
    @Override
    public JSONObject getTreeNodeJSON() {
        JSONObject nodeJson = super.getTreeNodeJSON();
        nodeJson.put("showAddBtn", showAddBtn);
        nodeJson.put("showRemoveBtn", showRemoveBtn);
        return nodeJson;
    }
}
