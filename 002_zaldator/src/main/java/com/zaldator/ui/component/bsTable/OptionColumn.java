/*
 * Adapts a config Option to BsColumn by reading each column setting from the option's attributes.
 */
package com.zaldator.ui.component.bsTable;

import com.zaldator.ui.config.Option;

import javax.faces.convert.Converter;

public class OptionColumn implements BsColumn {

	private static final long serialVersionUID = 8520747815498403894L;

	private Option option;
	
	public OptionColumn(Option option) {
		this.option = option;
	}
	
	/**
	 * Returns the wrapped Option as passed in, so callers can reach attributes the column
	 * interface does not expose.
	 */
	public Option getOption() {
		return this.option;
	}

	@Override
	public String getName() {
		return (String)this.option.getAttributeValue("name");
	}

	@Override
	public Converter getConverter() {
		return null;
	}

	@Override
	public String getTitle() {
		return (String)this.option.getAttributeValue("title");
	}

	/**
	 * Passes 0 as the second argument of getAttributeValue; isSortable passes false in the same
	 * way.
	 */
	@Override
	public int getWidth() {
		return (Integer)this.option.getAttributeValue("width", Integer.valueOf(0));
	}

	@Override
	public boolean isSortable() {
		return (Boolean)this.option.getAttributeValue("sortable", Boolean.valueOf(false));
	}

	@Override
	public String getAlign() {
		return (String)this.option.getAttributeValue("align");
	}

	/**
	 * These last three read through getAttribute rather than getAttributeValue, with no fallback
	 * argument.
	 */
	@Override
	public boolean isBool() {
		return (Boolean)this.option.getAttribute("bool");
	}

	@Override
	public String getSortOrder() {
		return (String)this.option.getAttribute("sortOrder");
	}

	@Override
	public String getMess() {
		return (String)this.option.getAttribute("mess");
	}

}
