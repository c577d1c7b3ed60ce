/*
 * Tree menu node that carries one extra string, mType, on top of the generic TreeNode data and
 * keeps it through JSON round trips. getTreeNodeJSON adds it after the base fields, and
 * getTreeNodeDataFromJSON reads it back after the base parsing.
 */
package com.zaldator.web.diagram;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.tree.TreeNode;

public class DiagramMenuNode extends TreeNode<DiagramMenuNode> {
	
	private static final long serialVersionUID = -2511823450957399849L;
	
	private String mType;
	
	public DiagramMenuNode() {
	}
	
	public DiagramMenuNode(String nodeCode, String nodeMess) {
		super(nodeCode, nodeMess);
	}
	
	public DiagramMenuNode(String nodeCode, String nodeMess, DiagramMenuNode parentNode) {
		super(nodeCode, nodeMess, parentNode);
	}
	
	public String getmType() {
		return mType;
	}
	
	public void setmType(String mType) {
		this.mType = mType;
	}
	
	@Override
	protected DiagramMenuNode getTreeNodeInstance() {
		// Returns a fresh, empty node of this subclass for TreeNode to use.
		return new DiagramMenuNode();
	}
	
	@Override
	public JSONObject getTreeNodeJSON() {
		JSONObject json = super.getTreeNodeJSON();
		json.put("mType", mType);
		return json;
	}
	
	@Override
	public void getTreeNodeDataFromJSON(JSONObject json) {
		super.getTreeNodeDataFromJSON(json);
		// JSON without the key leaves the current mType unchanged.
		if (!json.isEmpty() && json.containsKey("mType")) {
			setmType(json.getString("mType"));
		}
	}
}
