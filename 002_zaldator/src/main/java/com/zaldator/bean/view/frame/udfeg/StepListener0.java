/*
 * Drives the first wizard step. It hides toolbar actions that do not apply to this step. After a
 * successful save or read of the editor record, it copies the record's id, code and description
 * into the shared UdfEditorDto. Only a successful save also moves the client-side wizard on to the
 * next step.
 */
package com.zaldator.bean.view.frame.udfeg;

import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ModuleViewListener;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.ui.util.FacesUtil;

public class StepListener0 extends UeStepListener implements ModuleViewListener, ToolbarStatusDecorator {
	private static final long serialVersionUID = -4660079825725443275L;

	public StepListener0(UdfEditorDto dto) {
		super(dto);
	}

	/**
	 * Sets visibility to false for the listed actions; any other action reaches the default branch
	 * and keeps its current status.
	 */
	@Override
	public void updateToolbar(ToolbarStatus.ActionStatus status) {
		switch (status.getAction()) {
			case udfLayout:
			case create:
			case dataExport:
			case dataImport:
			case delete:
			case rename:
			case saveAs:
			case saveAsDraft:
			case saveAsTemplate:
				status.setVisible(false);
				break;
			default:
				break;
		}
	}

	@Override
	public void afterAction(ModuleAction action) {
		// Acts only when the action's status parameter is Boolean.TRUE, so a null or false status
		// leaves the dto unchanged.
		if ((action.getActionType() == ModuleAction.ActionType.save || action.getActionType() == ModuleAction.ActionType.read)
			&& Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
			dto.setId(((ModuleController)controller).getId());
			final SqlTable mainData = ((ModuleController)controller).getEntity().getMainData();
			// Code and description come from row 1 of the entity's main data table, read by column
			// name.
			dto.setCode(mainData.getString(1, "code"));
			dto.setDescription(mainData.getString(1, "editorMess"));

			if (action.getActionType() == ModuleAction.ActionType.save) {
				FacesUtil.getAssistant().execute("top.myApp.getWizard().next()");
			}
		}
	}
}
