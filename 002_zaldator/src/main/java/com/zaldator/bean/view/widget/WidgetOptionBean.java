/*
 * Describes an option dialog bean and derives its temporary-storage key from its app and name.
 */
package com.zaldator.bean.view.widget;

import com.zaldator.bean.TemporaryBean;

public interface WidgetOptionBean extends TemporaryBean {
	String getApp();

	String getName();

	Object getOption();

	void setOption(Object option);

	default boolean isReady() {
		return true;
	}

	@Override
	default String getTemporaryKey() {
		// For app "caw" and name "wfTodoWidget" the key is "caw_wfTodoWidget"; a null part is
		// skipped.
		StringBuilder sb = new StringBuilder();
		if (getApp() != null) {
			sb.append(getApp());
		}
		if (getName() != null) {
			sb.append('_').append(getName());
		}
		return sb.toString();
	}
}
