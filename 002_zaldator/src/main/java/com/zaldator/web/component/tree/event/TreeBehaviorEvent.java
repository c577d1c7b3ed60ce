/*
 * Extends the JSF Ajax behavior event so it also carries one tree node and a map of string request
 * parameters, and it delivers itself only to Ajax behavior listeners.
 */
package com.zaldator.web.component.tree.event;

import com.zaldator.core.share.tree.TreeNode;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.Behavior;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.event.AjaxBehaviorListener;
import javax.faces.event.FacesListener;

public class TreeBehaviorEvent extends AjaxBehaviorEvent {

	private static final long serialVersionUID = -2762467004601698884L;
	private TreeNode<?> treeNode;
	private Map<String, String> params;

	public TreeBehaviorEvent(UIComponent component, Behavior behavior, TreeNode<?> treeNode, Map<String, String> params) {
		super(component, behavior);
		this.treeNode = treeNode;
		this.params = params;
	}

	/**
	 * Only AjaxBehaviorListener instances qualify. JSF checks this before it calls
	 * processListener, which is why the cast there holds.
	 */
	public boolean isAppropriateListener(FacesListener faceslistener) {
		return (faceslistener instanceof AjaxBehaviorListener);
	}

	public void processListener(FacesListener faceslistener) {
		((AjaxBehaviorListener) faceslistener).processAjaxBehavior(this);
	}

	public TreeNode<?> getTreeNode() {
		return treeNode;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
