/*
 * Demo module bean that builds a fixed tree and provides handlers for tree events. initialized
 * creates the nodes, so root stays null until it runs. Each handler only reads from root and
 * discards the result, so no event causes any action.
 */
package com.zaldator.ui.test;

import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.web.component.tree.event.TreeAddBehaviorEvent;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.component.tree.event.TreeDropBehaviorEvent;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class TreeDemoBean extends ModuleBean {
	private static final long serialVersionUID = 5748106269524993706L;
	private DefaultTreeNode root;
	
	public TreeDemoBean() {
	}
	
	@Override
	protected void initialized(){
		DefaultTreeNode node1 = null;
		DefaultTreeNode node2 = null;
		DefaultTreeNode node3 = null;
		DefaultTreeNode node7 = null;
		DefaultTreeNode node9 = null;
		
		// Each node's parent is its third constructor argument. Root "0" is open and has node_1,
		// node_7, node_9 and node_11 as children. node_1 leads through node_2 to node_3, which
		// gets node_4, node_6 and node_5 in that order. node_7 gets node_8, and node_9 gets
		// node_10.
		this.root = new DefaultTreeNode("0", "");
		this.root.setOpen(true);
		// Only node_1 takes its label from the message "core.refresh", and it also keeps that
		// message code on the node.
		node1 = new DefaultTreeNode("node_1", CawGlobal.getMess("core.refresh"), root);
		node1.setTreeNodeMessCode("core.refresh");
		node2 = new DefaultTreeNode("node_2", "node2", node1);
		node3 = new DefaultTreeNode("node_3", "node3", node2);
		new DefaultTreeNode("node_4", "node4", node3);
		new DefaultTreeNode("node_6", "node6", node3);
		new DefaultTreeNode("node_5", "node5", node3);
		node7 = new DefaultTreeNode("node_7", "node7", root);
		new DefaultTreeNode("node_8", "node8", node7);
		node9 = new DefaultTreeNode("node_9", "node9", root);
		new DefaultTreeNode("node_10", "node10", node9);
		new DefaultTreeNode("node_11", "node11", root);
		
	}
	
	public void clickNode(TreeBehaviorEvent event){
		root.getChildCount();
	}
	
	public void checkNode(TreeBehaviorEvent event){
		root.getChildCount();
	}
	
	public void removeNode(TreeBehaviorEvent event){
		root.getChildCount();
	}
	
	public void renameNode(TreeBehaviorEvent event){
		root.getChildCount();
	}
	
	public void addNode(TreeAddBehaviorEvent event){
		root.getChildCount();
	}
	
	public void dropNode(TreeDropBehaviorEvent event){
		root.getChildCount();
	}
	
	public void expandNode(TreeBehaviorEvent event){
		root.getChildCount();
	}
	
	public void collapseNode(TreeBehaviorEvent event){
		root.getChildCount();
	}
	
	public void updateTree(TreeBehaviorEvent event){
		root.getAllChild();
	}

	public DefaultTreeNode getRoot() {
		return root;
	}

	public void setRoot(DefaultTreeNode root) {
		this.root = root;
	}

}
