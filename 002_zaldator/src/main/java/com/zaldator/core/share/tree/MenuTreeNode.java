/*
 * Extends TreeNode with menu fields that sit beside the base ones. Here key, name and icon are
 * separate from treeNodeKey, treeNodeMess and treeNodeIcon, and setting one never changes the
 * other.
 */
package com.zaldator.core.share.tree;

/**
 * A menu in the tree-grid of the menu function rights: its menu code (key), name, level and the
 * ids that link the grid's rows.
 */
public class MenuTreeNode extends TreeNode<MenuTreeNode> {

    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * parentId is a String while id is an int, so matching a row to its parent needs a conversion
     * by the caller.
     */
    private String parentId;
    private String key;
    private String name;
    private String nameMess;
    private String icon;
    private int level;
    /**
     * Kept apart from the base folder flag; setLeaf does not change isFolder, nor the other way
     * round.
     */
    private boolean leaf;

    @Override
    protected MenuTreeNode getTreeNodeInstance() {
        // clone fills each copy only from the base node's JSON, so in a cloned MenuTreeNode the
        // fields id, parentId, key, name, nameMess, icon, level and leaf come out at their
        // defaults.
        return new MenuTreeNode();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameMess() {
        return nameMess;
    }

    public void setNameMess(String nameMess) {
        this.nameMess = nameMess;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }
}
