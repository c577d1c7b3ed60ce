package com.zaldator.core.share.tree;

/**
 * A node of a tree shown by the tree component: a key, a text, and whether it is a folder.
 */
public interface ITreeNode {

    String getTreeNodeKey();

    String getTreeNodeMess();

    /**
     * Shown by the client as isParent; a folder may have no children.
     */
    boolean isFolder();
}
