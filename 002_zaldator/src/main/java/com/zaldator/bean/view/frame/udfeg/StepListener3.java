/*
 * Drives the last wizard step. It ignores view actions and, once initialized, queues client script
 * that activates the layout editor after page load, if a layoutController exists.
 */
package com.zaldator.bean.view.frame.udfeg;

import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;

public class StepListener3 extends UeStepListener {
	private static final long serialVersionUID = 7493017921394601466L;

	public StepListener3(UdfEditorDto dto) {
		super(dto);
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {

	}

	@Override
	protected void initialized() {
		FacesUtil.getAssistant().execute("$(function() {if(layoutController){layoutController.activeEditor();}});");
	}
}
