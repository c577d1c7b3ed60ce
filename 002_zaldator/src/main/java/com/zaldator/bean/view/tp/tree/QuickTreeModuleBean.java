/*
 * Builds a second tree from the user's navigation menu next to the one the parent builds. This
 * tree has no data icons, its root is opened and checked, and its folder nodes are expanded.
 */
package com.zaldator.bean.view.tp.tree;

import com.zaldator.core.share.tree.DefaultTreeNode;

public class QuickTreeModuleBean extends TreeModuleBean {

	private static final long serialVersionUID = -5895653581907260705L;

	private DefaultTreeNode quickLookTree;

	@Override
	protected void initialized() {
		super.initialized();
		quickLookTree = new DefaultTreeNode("root", "");
		quickLookTree.setOpen(true);
		quickLookTree.setChecked(true);
		initTree(quickLookTree, false);
		for (DefaultTreeNode node : quickLookTree.getAllChild()) {
			if (node.isFolder())
				node.setOpen(true);
		}
	}

	/**
	 * Left empty, so the parent's after-create, after-read and after-refresh calls reload nothing
	 * here.
	 */
	@Override
	protected void prepareData() {

	}

	public DefaultTreeNode getQuickLookTree() {
		return quickLookTree;
	}

	public void setQuickLookTree(DefaultTreeNode quickLookTree) {
		this.quickLookTree = quickLookTree;
	}

}
