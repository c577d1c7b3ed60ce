/*
 * Carries a list of tree nodes through a JSF Ajax behavior event, alongside the request parameters
 * kept by the base tree event.
 */
package com.zaldator.web.component.tree.event;

import com.zaldator.core.share.tree.TreeNode;

import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.Behavior;

public class TreeAddBehaviorEvent extends TreeBehaviorEvent {

    private static final long serialVersionUID = -2762467004601698884L;
    private List<TreeNode<?>> addNodes;

    public TreeAddBehaviorEvent(UIComponent component, Behavior behavior, List<TreeNode<?>> addNodes, Map<String, String> params) {
        // No single node is passed up, so getTreeNode() returns null for this event, and callers
        // read getAddNodes() instead.
        super(component, behavior, null, params);
        this.addNodes = addNodes;
    }

    public List<TreeNode<?>> getAddNodes() {
        return addNodes;
    }
}
