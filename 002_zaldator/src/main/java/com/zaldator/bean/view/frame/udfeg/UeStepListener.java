/*
 * Base for the wizard step listeners, holding the one UdfEditorDto through which each step's
 * results reach the later steps.
 */
package com.zaldator.bean.view.frame.udfeg;

import com.zaldator.bean.view.ViewListenerBase;

public abstract class UeStepListener extends ViewListenerBase {
	private static final long serialVersionUID = -7220020154709478256L;
	protected UdfEditorDto dto;

	public UeStepListener(UdfEditorDto dto) {
		this.dto = dto;
	}
}
