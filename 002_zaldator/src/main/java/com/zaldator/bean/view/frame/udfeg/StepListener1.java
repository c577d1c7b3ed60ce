/*
 * Drives the second wizard step. It hides the same toolbar actions as step 0, plus print. After a
 * successful save or read, it searches the UDF menu tree for the editor code that step 0 stored in
 * the dto. It then records the matching menu key and text in the dto, or clears both when no node
 * matches. The wizard advances only after a save that found a menu.
 */
package com.zaldator.bean.view.frame.udfeg;

import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleViewListener;
import com.zaldator.core.share.menu.ImenuInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;

public class StepListener1 extends UeStepListener implements ModuleViewListener, ToolbarStatusDecorator {
	private static final long serialVersionUID = -5360692132803244256L;

	public StepListener1(UdfEditorDto dto) {
		super(dto);
	}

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
			case print:
				status.setVisible(false);
				break;
			default:
				break;
		}
	}

	@Override
	public void afterAction(ModuleAction action) {
		if ((action.getActionType() == ModuleAction.ActionType.save || action.getActionType() == ModuleAction.ActionType.read)
			&& Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
			// The search key is the code that StepListener0 copied into the shared dto, so step 0
			// must have succeeded first.
			final ImenuInfo editorMenu = findMenu(CawGlobal.getUdfMenu().getMenuRoot(), dto.getCode());
			if (editorMenu != null) {
				dto.setMenuCode(editorMenu.getMenuKey());
				dto.setMenuDescription(editorMenu.getMess());

				if (action.getActionType() == ModuleAction.ActionType.save) {
					FacesUtil.getAssistant().execute("top.myApp.getWizard().next()");
				}
			} else {
				// Clearing the menu code makes UdfEditorGuide.validateStep reject the
				// "moduleFuncSetting" step.
				dto.setMenuCode(null);
				dto.setMenuDescription(null);
			}
		}
	}

	/**
	 * Depth-first search that checks each node before its children, in list order, and returns the
	 * first match or null. For example, with root R whose children are A (holding X) and B,
	 * searching "X" visits R, A and X, then returns X without visiting B. Each node's menu key
	 * must be non-null because equals is called on it.
	 */
	private ImenuInfo findMenu(ImenuInfo node, String menuCode) {
		if (node.getMenuKey().equals(menuCode)) {
			return node;
		}

		if (node.getChilds() != null && !node.getChilds().isEmpty()) {
			for (ImenuInfo child : node.getChilds()) {
				final ImenuInfo findNode = findMenu(child, menuCode);
				if (findNode != null) {
					return findNode;
				}
			}
		}

		return null;
	}

}
