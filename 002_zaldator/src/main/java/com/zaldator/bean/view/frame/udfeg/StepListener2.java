/*
 * Drives the third wizard step. After a successful save, it looks up the nav menu entry for the
 * menu code chosen in step 1. It then decides whether the user holds layout rights on that frame
 * and stores the grant flag and the chosen be id in the shared dto. Modules that show the be
 * option need layout right on at least one listed be. Other modules need both visit and layout
 * right for be id 0. The check mirrors the editLayout branch of UdfEditorGuide.validateStep, and
 * the wizard advances only when a right was granted.
 */
package com.zaldator.bean.view.frame.udfeg;

import com.zaldator.CawContext;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleViewListener;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.searchdto.BeLookupDto;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;

import java.util.ArrayList;
import java.util.List;

public class StepListener2 extends UeStepListener implements ModuleViewListener, ToolbarStatusDecorator {
	private static final long serialVersionUID = -4949831197752039061L;

	public StepListener2(UdfEditorDto dto){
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
		if (action.getActionType() == ModuleAction.ActionType.save
			&& Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
			final MenuItemConfig menuItem = CawGlobal.getNavMenu(dto.getMenuCode());
			// Resetting first keeps a grant or be id from an earlier save from surviving a check
			// that now fails.
			dto.setBeId(0L);
			dto.setRightGranted(false);
			if (menuItem != null) {
				final String module = menuItem.getModule();
				if (!FacesUtil.isEmpty(module)) {
					final Module moduleInfo = CawGlobal.getModule(module);
					if (moduleInfo.showBeOption()) {
						final FrameBeInfo info = WebUtil.getFrameBeInfo(dto.getMenuCode());
						if (info != null && !info.getBeList().isEmpty()) {
							// Collects, in be-list order, the ids on which the user has layout
							// right.
							final List<Long> beIds = new ArrayList<>();
							for (BeLookupDto beDto : info.getBeList()) {
								final FrameRight fr = WebUtil.getFrameRight(dto.getMenuCode(), beDto.getId());
								if (fr.isUdfLayout()) {
									beIds.add(beDto.getId());
								}
							}
							if (!beIds.isEmpty()) {
								// Starts from the first permitted id, then switches to the first
								// user default that is also permitted. For example, with beIds [5,
								// 9] and defaults [7, 9], the loop skips 7 and picks 9; with
								// defaults [7], beId stays 5.
								long beId = beIds.get(0);
								final UserSettingDto userDto = UserLib.getSetting(CawContext.getUser().getUid());
								// prefer the user's first default business entity that has layout right
								if (userDto != null) {
									final List<Long> defBes = userDto.getDefBeIds();
									if (defBes != null && !defBes.isEmpty()) {
										for (long defBe : defBes) {
											if (beIds.contains(defBe)) {
												beId = defBe;
												break;
											}
										}
									}
								}
								dto.setBeId(beId);
								dto.setRightGranted(true);
							}
						}
					} else {
						// Modules without the be option are checked against be id 0.
						final FrameRight fr = WebUtil.getFrameRight(dto.getMenuCode(), 0L);
						if (fr != null && fr.isVisit() && fr.isUdfLayout()) {
							dto.setRightGranted(true);
						}
					}
				}
				// With no grant, or no menu entry, the wizard stays on this step.
				if (dto.isRightGranted()) {
					FacesUtil.getAssistant().execute("top.myApp.getWizard().next()");
				}
			}
		}
	}
}
