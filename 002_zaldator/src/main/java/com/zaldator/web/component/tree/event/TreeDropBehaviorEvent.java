/*
 * Adds a second node, the target node, to the base tree event, so a listener receives both the
 * node given as treeNode and the target, plus the request parameters.
 */
package com.zaldator.web.component.tree.event;

import com.zaldator.core.share.tree.TreeNode;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.Behavior;

public class TreeDropBehaviorEvent extends TreeBehaviorEvent {

	private static final long serialVersionUID = -2762467004601698884L;

	private TreeNode<?> targetNode;

	public TreeDropBehaviorEvent(UIComponent component, Behavior behavior, TreeNode<?> treeNode, TreeNode<?> targetNode, Map<String, String> params) {
		super(component, behavior, treeNode, params);
		this.targetNode = targetNode;
	}

	public TreeNode<?> getTargetNode() {
		return targetNode;
	}
}
