/*
 * Lists the attribute keys and value types for a component's edit settings in a fluid layout, such
 * as size limits and whether it may be dragged or resized. Keys given without a type hold strings.
 */
package com.zaldator.ui.layout.fluid;

public enum FluidEditable {
	
	animate("fluid.edit.animate", Boolean.class),
	minWidth("fluid.edit.minWidth", Integer.class),
	maxWidth("fluid.edit.maxWidth", Integer.class),
	minHeight("fluid.edit.minHeight", Integer.class),
	maxHeight("fluid.edit.maxHeight", Integer.class),
	draggable("fluid.edit.draggable", Boolean.class),
	resizable("fluid.edit.resizable", Boolean.class),
	editKey("fluid.edit.key");
	
	;
	
	String key;
	Class<?> type;
	
	FluidEditable(final String name) {
		this(name, String.class);
	}
	
	FluidEditable(final String name, final Class<?> type) {
		this.key = name;
		this.type = type;
	}
	
	public String getKey() {
		return key;
	}
	
	public Class<?> getType() {
		return type;
	}
	
	public String getName() {
		return super.toString();
	}
	
	@Override
	public String toString() {
		return key != null ? key : super.toString();
	}
	
}
