/*
 * Gives TreeNode a concrete node type with no data of its own, so TreeNode code such as clone can
 * build plain nodes.
 */
package com.zaldator.core.share.tree;

/**
 * The plain tree node.
 */
public class DefaultTreeNode extends TreeNode<DefaultTreeNode> {

    private static final long serialVersionUID = 1L;

    public DefaultTreeNode() {
    }

    public DefaultTreeNode(String treeNodeKey, String treeNodeMess) {
        super(treeNodeKey, treeNodeMess);
    }

    public DefaultTreeNode(String treeNodeKey, String treeNodeMess, TreeNode<DefaultTreeNode> parent) {
        super(treeNodeKey, treeNodeMess, parent);
    }

    @Override
    protected DefaultTreeNode getTreeNodeInstance() {
        // clone calls this for each fresh copy before filling it from the source node's JSON.
        return new DefaultTreeNode();
    }
}
