/*
 * Display states of a view; only editing sets a non-empty styleClass.
 */
package com.zaldator.bean.view;

public enum ViewStatus {
	normal,
	editing("layout-editing"), 
	readonly;
	private String styleClass = "";
	
	ViewStatus() {
	}
	
	ViewStatus(String styleClass) {
		this.styleClass = styleClass;
	}
	
}
