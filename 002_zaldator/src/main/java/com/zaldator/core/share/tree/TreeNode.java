package com.zaldator.core.share.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * A node of a tree that the tree component shows and edits. Nodes know their parent and their
 * children; a node's key is unique in its tree. In JSON (what the client tree sends and receives)
 * a node is {id, pId, name, title, messCode, icon, isParent, open, checked, isHidden}, with its
 * children under "children" where the whole tree is sent.
 *
 * @param <T> the node class of the tree
 */
public abstract class TreeNode<T extends TreeNode<T>> implements ITreeNode, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String treeNodeKey;
    private String treeNodeMess;
    private String treeNodeMessCode;
    private String treeNodeTitle;
    private String treeNodeIcon;
    private boolean folder;
    private boolean open;
    private boolean checked;
    private boolean hidden;
    /**
     * attachToParent and removeSelf change this together with the parent's children; the two must
     * always agree.
     */
    private T parent;
    /** The parent's key of a node that is not attached to its parent (yet). */
    private String parentNodeKey;
    /**
     * getChildren returns this list itself; adding to it directly leaves the child's parent unset,
     * so use addChildren.
     */
    private List<T> children = new ArrayList<>();

    public TreeNode() {
    }

    public TreeNode(String treeNodeKey, String treeNodeMess) {
        this.treeNodeKey = treeNodeKey;
        this.treeNodeMess = treeNodeMess;
    }

    public TreeNode(String treeNodeKey, String treeNodeMess, TreeNode<T> parent) {
        this(treeNodeKey, treeNodeMess);
        setParent(parent);
    }

    /** A new, empty node of the tree's node class. */
    protected abstract T getTreeNodeInstance();

    @SuppressWarnings("unchecked")
    private T self() {
        // Holds when each subclass passes itself as T, as DefaultTreeNode and MenuTreeNode do;
        // otherwise using the result throws ClassCastException.
        return (T) this;
    }

    @Override
    public String getTreeNodeKey() {
        return treeNodeKey;
    }

    public void setTreeNodeKey(String treeNodeKey) {
        this.treeNodeKey = treeNodeKey;
    }

    @Override
    public String getTreeNodeMess() {
        return treeNodeMess;
    }

    public void setTreeNodeMess(String treeNodeMess) {
        this.treeNodeMess = treeNodeMess;
    }

    public String getTreeNodeMessCode() {
        return treeNodeMessCode;
    }

    public void setTreeNodeMessCode(String treeNodeMessCode) {
        this.treeNodeMessCode = treeNodeMessCode;
    }

    public String getTreeNodeTitle() {
        return treeNodeTitle;
    }

    public void setTreeNodeTitle(String treeNodeTitle) {
        this.treeNodeTitle = treeNodeTitle;
    }

    public String getTreeNodeIcon() {
        return treeNodeIcon;
    }

    public void setTreeNodeIcon(String treeNodeIcon) {
        this.treeNodeIcon = treeNodeIcon;
    }

    @Override
    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public T getParent() {
        return parent;
    }

    /** Moves this node, as the last child, under the parent (null takes it out of its tree). */
    public void setParent(TreeNode<T> parent) {
        if (parent == null) {
            removeSelf();
        } else {
            attachToParent(parent);
        }
    }

    /** The key of the parent; for a node not attached to one, the key it was given. */
    public String getParentNodeKey() {
        // Once the node is attached, the stored parentNodeKey is ignored.
        return parent == null ? parentNodeKey : parent.getTreeNodeKey();
    }

    public void setParentNodeKey(String parentNodeKey) {
        this.parentNodeKey = parentNodeKey;
    }

    /** The ancestors of this node, nearest first. */
    public List<T> getParentGroup() {
        List<T> result = new ArrayList<>();
        // For root > a > b, b gives [a, root].
        for (T p = parent; p != null; p = p.getParent()) {
            result.add(p);
        }
        return result;
    }

    public List<T> getChildren() {
        return children;
    }

    /** The position of the node among this node's children, -1 when it is not one of them. */
    public int getIndexOfChild(TreeNode<T> child) {
        // The shown node classes do not override equals, so the match is by identity.
        return children.indexOf(child);
    }

    /** The children of this node (not their children). */
    public List<T> getAllDirectChild() {
        return children;
    }

    public int getChildCount() {
        return children.size();
    }

    /** Every node below this one, depth first (a parent before its children). */
    public List<T> getAllChild() {
        // With root > a > (b, c) and root > d, root gives [a, b, c, d].
        List<T> result = new ArrayList<>();
        for (T child : children) {
            result.add(child);
            result.addAll(child.getAllChild());
        }
        return result;
    }

    /** The node below this one with the key, null when there is none. */
    public T getChildByKey(String key) {
        for (T child : children) {
            // A node is checked before its children, so the first match depth first wins; a null
            // key finds the first node without a key.
            if (key == null ? child.getTreeNodeKey() == null : key.equals(child.getTreeNodeKey())) {
                return child;
            }
            T found = child.getChildByKey(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void addChildren(TreeNode<T> child) {
        addChildren(child, children.size());
    }

    /** Puts the node under this one at the index (clamped to the children's range). */
    public void addChildren(TreeNode<T> child, int index) {
        child.attachToParent(this, index);
    }

    public void attachToParent(TreeNode<T> newParent) {
        attachToParent(newParent, newParent.getChildren().size());
    }

    /**
     * Moves this node under the new parent at the index (clamped to the children's range). A node
     * cannot be put under itself or one of its own descendants.
     */
    public void attachToParent(TreeNode<T> newParent, int index) {
        // Walking up from the new parent and meeting this node would mean a cycle.
        for (TreeNode<T> p = newParent; p != null; p = p.getParent()) {
            if (p == this) {
                throw new IllegalArgumentException("a node cannot be put under itself: " + treeNodeKey);
            }
        }
        // Removed first, so an index in the same parent counts without it: moving a in [a, b, c]
        // to index 2 gives [b, c, a].
        removeSelf();
        List<T> siblings = newParent.getChildren();
        // -1 puts it first; an index past the end puts it last.
        siblings.add(Math.max(0, Math.min(index, siblings.size())), self());
        parent = newParent.self();
    }

    /** Whether this node is a child of the node. */
    public boolean isChild(TreeNode<T> node) {
        return node != null && parent == node;
    }

    /** Takes this node (with what is below it) out of its parent. */
    public void removeSelf() {
        if (parent != null) {
            parent.getChildren().remove(self());
            parent = null;
        }
    }

    /** This node as JSON, without its children. */
    public JSONObject getTreeNodeJSON() {
        // An ordered object, so the client gets the keys in this order.
        JSONObject json = new JSONObject(true);
        json.put("id", treeNodeKey);
        json.put("pId", getParentNodeKey());
        json.put("name", treeNodeMess);
        json.put("title", treeNodeTitle);
        json.put("messCode", treeNodeMessCode);
        json.put("icon", treeNodeIcon);
        json.put("isParent", folder);
        json.put("open", open);
        json.put("checked", checked);
        json.put("isHidden", hidden);
        return json;
    }

    /** Takes the values that the JSON holds (see {@link #getTreeNodeJSON()}); others stay. */
    public void getTreeNodeDataFromJSON(JSONObject json) {
        if (json == null) {
            return;
        }
        // Only the keys present change anything; a key present with null sets a String to null and
        // a boolean to false.
        if (json.containsKey("id")) {
            treeNodeKey = json.getString("id");
        }
        if (json.containsKey("pId")) {
            parentNodeKey = json.getString("pId");
        }
        if (json.containsKey("name")) {
            treeNodeMess = json.getString("name");
        }
        if (json.containsKey("title")) {
            treeNodeTitle = json.getString("title");
        }
        if (json.containsKey("messCode")) {
            treeNodeMessCode = json.getString("messCode");
        }
        if (json.containsKey("icon")) {
            treeNodeIcon = json.getString("icon");
        }
        if (json.containsKey("isParent")) {
            folder = json.getBooleanValue("isParent");
        }
        if (json.containsKey("open")) {
            open = json.getBooleanValue("open");
        }
        if (json.containsKey("checked")) {
            checked = json.getBooleanValue("checked");
        }
        if (json.containsKey("isHidden")) {
            hidden = json.getBooleanValue("isHidden");
        }
    }

    /** A copy of this node and everything below it, outside any tree. */
    @Override
    public T clone() {
        // The copy has no parent but keeps the original's parent key as parentNodeKey, so its pId
        // is unchanged.
        T copy = getTreeNodeInstance();
        copy.getTreeNodeDataFromJSON(getTreeNodeJSON());
        for (T child : children) {
            // Appended in turn, so the children keep their order.
            copy.addChildren(child.clone());
        }
        return copy;
    }
}
