package com.zaldator.web;

import java.io.Serializable;

/**
 * A handler of the actions of one edit table (its buttons), set on the table's model with
 * TableData.setActionListener.
 */
public interface OnAction extends Serializable {

	/**
	 * Implementations, and anything a lambda captures, must be serializable.
	 */
	void onAction(ViewActionEvent event);
}
