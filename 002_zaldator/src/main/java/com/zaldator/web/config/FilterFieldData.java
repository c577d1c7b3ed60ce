package com.zaldator.web.config;

import com.zaldator.ui.config.ZTreeSimpleData;

import java.io.Serializable;

/**
 * Tree data that collects filter nodes; both add methods hand the node unchanged to addNode.
 */
public class FilterFieldData extends ZTreeSimpleData implements Serializable {

	private static final long serialVersionUID = -1848026531618106905L;

	public void addField(FilterField field) {
		this.addNode(field);
	}

	public void add(FilterFieldDto field) {
		this.addNode(field);
	}
}
