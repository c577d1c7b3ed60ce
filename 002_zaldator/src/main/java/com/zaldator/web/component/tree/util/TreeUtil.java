/*
 * Static helpers for a tree model and its browser widget: key lookup, attaching and detaching
 * nodes, listing children, gathering leaf keys, and pushing node updates or removals to the client
 * as JavaScript run through FacesAssistant. Child lookups and listings print any exception they
 * catch and return null, while the attaching methods pass exceptions to the caller.
 */
package com.zaldator.web.component.tree.util;

import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.ITreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.web.WebUtil;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;

public class TreeUtil {

	public static TreeNode getTreeNodeByKey(TreeNode root, String key) {
		if(root.getTreeNodeKey().equals(key)) return root;
		try {
			return root.getChildByKey(key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void dragAndDrop(TreeNode source, TreeNode target) throws Exception {
		source.attachToParent(target);
	}
	
	public static void addChild(TreeNode parent, TreeNode child) throws Exception {
		child.attachToParent(parent);
	}
	
	public static void removeChild(TreeNode parent, TreeNode child) {
		if(child.isChild(parent)) child.removeSelf();
	}
	
	public static List<TreeNode> getChild(TreeNode parent) {
		try {
			return parent.getAllChild();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static ITreeNode getChild(TreeNode parent, int index) {
		try {
			// An index outside the child list throws inside the try, so the method returns null
			// rather than throwing.
			return (TreeNode)parent.getAllChild().get(index);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void getAllTreeNodeKey(DefaultTreeNode node, Set<String> keySet) {
		// Folders add no key of their own; only leaves do. For a folder holding two leaves a and
		// b, the set gains a and b but not the folder's key.
		if (node.isFolder()) {
			for (DefaultTreeNode childNode : node.getChildren()) getAllTreeNodeKey(childNode, keySet);
		} else {
			keySet.add(node.getTreeNodeKey());
		}
	}

	public static void updateNode(String treeId, TreeNode node) {
		FacesAssistant.getCurrentInstance()
			.execute("if($.CawFaces.cawTree){$.CawFaces.cawTree.updateNode('"+treeId+"_tree', '" + StringEscapeUtils.escapeJavaScript(node.getTreeNodeJSON().toString()) + "');}");
	}

	public static void removeNode(String treeId, String key) {
		FacesAssistant.getCurrentInstance().execute("$($.CawFaces.escapeClientId('"+ WebUtil.getFacesId(treeId) +"')).cawTree().removeNodeById('"+ StringEscapeUtils.escapeJavaScript(key) +"')");
	}
}
