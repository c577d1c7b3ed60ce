/*
 * Decorator contract that receives a single toolbar ActionStatus to update.
 */
package com.zaldator.bean.decorator;

import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ViewDecorator;

public interface ToolbarStatusDecorator extends ViewDecorator {
	void updateToolbar(ToolbarStatus.ActionStatus toolbar);
}
