/*
 * Names the layout settings a fluid layout reads from a component's attributes, each with the
 * attribute key it is stored under and the type its value is coerced to.
 */
package com.zaldator.ui.layout.fluid;

public enum FluidConstraints {
	
	style("fluid.style"),
	styleClass("fluid.styleClass"),
	rowSpan("fluid.rowSpan", Integer.class),
	colSpan("fluid.colSpan", Integer.class),
	colIndex("fluid.colIndex", Integer.class),
	udfLayoutHeight("fluid.udfLayoutHeight", Integer.class),
	newLine("fluid.newLine", Boolean.class),
	rowFill("fluid.rowFill", Boolean.class),
	rowHold("fluid.rowHold", Boolean.class);
	
	;
	
	String key;
	Class<?> type;
	
	FluidConstraints(final String name) {
		this(name, String.class);
	}
	
	FluidConstraints(final String name, final Class<?> type) {
		this.key = name;
		this.type = type;
	}
	
	public String getKey() {
		return key;
	}
	
	public Class<?> getType() {
		return type;
	}
	
	/**
	 * The constant name is the tag attribute name, while toString returns the stored key.
	 */
	public String getName() {
		return super.toString();
	}
	
	@Override
	public String toString() {
		return key != null ? key : super.toString();
	}

}
