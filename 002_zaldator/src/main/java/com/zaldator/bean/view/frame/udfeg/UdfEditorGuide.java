/*
 * View-scoped bean behind the UDF editor wizard. On initialization it creates one UdfEditorDto and
 * four step listeners that share it, indexed by step. The listeners fill the dto as saves and
 * reads succeed. validateStep then checks that data for the steps udfMenu, moduleFuncSetting and
 * editLayout. The exitAndOpen action and getFrameParams build frame parameters from the dto's menu
 * code and be id. getDiagram and getEndDiagram supply four-node flow pictures of the wizard.
 */
package com.zaldator.bean.view.frame.udfeg;

import com.zaldator.CawContext;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.searchdto.BeLookupDto;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.ViewListener;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.wizard.FrameWizardChangeEvent;
import com.zaldator.web.component.wizard.FrameWizardCompleteEvent;
import com.zaldator.web.diagram.DiagramElement;
import com.zaldator.web.diagram.DiagramObject;
import com.zaldator.web.diagram.DiagramUtil;
import com.zaldator.web.diagram.DiagramView;
import com.zaldator.web.diagram.EPoint;
import com.zaldator.web.diagram.ElementView;
import com.zaldator.web.theme.ThemeUtil;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

@ViewScoped
@ManagedBean(name = "ueGuide")
public class UdfEditorGuide extends ViewBean {
	private static final long serialVersionUID = -7663581101897246459L;
	/**
	 * Static, so one instance serves every view and session. It is built lazily by getDiagram, and
	 * volatile is needed so that double-checked locking publishes a fully built object to other
	 * threads.
	 */
	private static volatile DiagramObject diagram;

	/**
	 * Single dto per view; the same reference is handed to every step listener.
	 */
	private UdfEditorDto dto;
	/**
	 * Array index equals the wizard step number, 0 to 3.
	 */
	private ViewListener[] stepListeners;

	@Override
	protected void initialized() {
		// The dto must exist before the listeners are built, since each one keeps this reference.
		dto = new UdfEditorDto();
		String ueId = FacesUtil.getRequestParamMap().get("id");
		if (StringLib.isNotEmpty(ueId)) {
			// The ueId controller variable is set only when the request carries a non-empty id
			// parameter.
			controller.setVariable("ueId", ueId);
		}
		stepListeners = new ViewListener[4];
		stepListeners[0] = new StepListener0(dto);
		stepListeners[1] = new StepListener1(dto);
		stepListeners[2] = new StepListener2(dto);
		stepListeners[3] = new StepListener3(dto);
	}

	/**
	 * The step must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public ViewListener getStepListener(int step){
		return stepListeners[step];
	}

	public UdfEditorDto getUdfDto() {
		return dto;
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		final String actionCommand = vae.getActionCommand();
		if (actionCommand.equals("grantAccess")) {
			CawLog.info("xxx");
		} else if ("exitAndOpen".equals(actionCommand)) {
			Map<String, String> frameParams = new HashMap<>();
			// Uses the be id chosen by step 2 or validateStep; the client exitAndOpen call
			// receives "#" followed by the frame hash.
			frameParams.put("beId", String.valueOf(dto.getBeId()));
			final String frameUrl = WebUtil.getFrameHash(dto.getMenuCode(), frameParams);
			FacesUtil.getAssistant().execute("exitAndOpen('#" + frameUrl + "');");
		}
	}

	/**
	 * Only step 3 gets parameters; for example, be id 5 yields {beId=5, editLayout=true}. Every
	 * other step gets an empty map.
	 */
	public Map<String, String> getFrameParams(int step) {
		Map<String, String> frameParams = new HashMap<>();
		switch (step) {
			case 3:
				frameParams.put("beId", String.valueOf(dto.getBeId()));
				frameParams.put("editLayout", "true");
				break;
		}
		return frameParams;
	}

	public DiagramObject getDiagram() {
		// The first check avoids locking once the diagram exists; the second, taken under the
		// class lock, stops two threads from each building one.
		if (diagram == null) {
			synchronized (UdfEditorGuide.class) {
				if (diagram == null) {
					diagram = createDiagram();
				}
			}
		}
		return diagram;
	}

	public void onWizardChange(FrameWizardChangeEvent event) {
	}

	public void onWizardComplete(FrameWizardCompleteEvent event) {
	}

	public void validateComplete(FacesContext context, UIComponent component, FrameWizardCompleteEvent event) {
	}

	/**
	 * The component id names the step being validated. Calling setValid(false) blocks the wizard,
	 * and most failures also post a warning to the wizard component.
	 */
	public void validateStep(FacesContext context, UIComponent component, FrameWizardChangeEvent event) {
		String step = component.getId();
		if (step.equals("udfMenu")) {
			// An id of 0 means step 0 has not yet recorded a successfully saved or read editor.
			if (dto.getId() == 0L) {
				event.setValid(false);
				MessageUtil.postMessage(WebUtil.getFacesId("wizard"), FacesMessage.SEVERITY_WARN, CawGlobal.getMess("udfEditor.editorNotExist"));
			}
		} else if (step.equals("moduleFuncSetting")) {
			// The menu code is empty when step 1's menu-tree search found no match.
			if (FacesUtil.isEmpty(dto.getMenuCode())) {
				event.setValid(false);
				MessageUtil.postMessage(WebUtil.getFacesId("wizard"), FacesMessage.SEVERITY_WARN, String.format(CawGlobal.getMess("udfEditor.menuNotExist"), dto.getDescription()));
			}
		} else if (step.equals("editLayout")) {
			// Reset so the result reflects only this check, as in StepListener2.
			dto.setBeId(0L);
			dto.setRightGranted(false);
			boolean visitRight = false;
			final MenuItemConfig menuItem = CawGlobal.getNavMenu(dto.getMenuCode());
			if (menuItem != null) {
				final String module = menuItem.getModule();
				if (!FacesUtil.isEmpty(module)) {
					final Module moduleInfo = CawGlobal.getModule(module);
					if (moduleInfo.showBeOption()) {
						final FrameBeInfo info = WebUtil.getFrameBeInfo(dto.getMenuCode());
						if (info != null && !info.getBeList().isEmpty()) {
							// The visit flag is set as soon as the be list is non-empty, even if
							// no be grants layout right; it only selects which warning is shown.
							visitRight = true;
							final List<Long> beIds = new ArrayList<>();
							for (BeLookupDto beDto : info.getBeList()) {
								final FrameRight fr = WebUtil.getFrameRight(dto.getMenuCode(), beDto.getId());
								if (fr.isUdfLayout()) {
									beIds.add(beDto.getId());
								}
							}
							if (!beIds.isEmpty()) {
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
						final FrameRight fr = WebUtil.getFrameRight(dto.getMenuCode(), 0L);
						// Outside the be option, visit right decides the warning and layout right
						// decides the grant.
						if (fr != null && fr.isVisit()) {
							visitRight = true;
							if (fr.isUdfLayout()) {
								dto.setRightGranted(true);
							}
						}
					}
				}

				// With visit but no layout right, the user gets notGrantUdfRight; with neither,
				// notGrantAccess.
				if (!dto.isRightGranted()) {
					if (visitRight) {
						MessageUtil.postMessage(WebUtil.getFacesId("wizard"), FacesMessage.SEVERITY_WARN, CawGlobal.getMess("udfEditor.notGrantUdfRight"));
					} else {
						MessageUtil.postMessage(WebUtil.getFacesId("wizard"), FacesMessage.SEVERITY_WARN, CawGlobal.getMess("udfEditor.notGrantAccess"));
					}
					event.setValid(false);
				}
			} else {
				// A menu code with no nav menu entry blocks the step without a message.
				event.setValid(false);
			}
		}

		// Runs for every step id, so posted warnings and validity changes are re-rendered.
		WebUtil.update("wizard");
	}

	/**
	 * Built anew on each call because the last node uses the current dto menu code. Nodes are 120
	 * by 80 and spaced 220 px apart, at x = 20, 240, 460 and 680.
	 */
	public DiagramObject getEndDiagram() {
		final DiagramObject diagram = new DiagramObject();
		final List<DiagramView> elements = new ArrayList<>();
		diagram.setWidth(820);
		diagram.setHeight(200);

		// Views are created between ThemeUtil.set and ThemeUtil.release, matching createDiagram.
		ThemeUtil.set();

		ElementView dv;
		dv = DiagramUtil.createMenuView("udfEditor", 120, 80);
		dv.setPosition(new EPoint(20, 40));
		elements.add(dv);
		dv = DiagramUtil.createMenuView("udfMenu", 120, 80);
		dv.setPosition(new EPoint(240, 40));
		elements.add(dv);
		dv = DiagramUtil.createMenuView("moduleFuncSetting", 120, 80);
		dv.setPosition(new EPoint(460, 40));
		elements.add(dv);
		dv = DiagramUtil.createMenuView(dto.getMenuCode(), 120, 80);
		dv.setPosition(new EPoint(680, 40));
		elements.add(dv);

		elements.add(DiagramUtil.createLink("udfEditor", "udfMenu"));
		elements.add(DiagramUtil.createLink("udfMenu", "moduleFuncSetting"));
		elements.add(DiagramUtil.createLink("moduleFuncSetting", dto.getMenuCode()));

		diagram.setElements(elements);

		ThemeUtil.release();

		return diagram;
	}

	/**
	 * Builds the fixed shared diagram. Its first three nodes match getEndDiagram, but the last is
	 * a 120 by 60 rectangle shape labelled editLayout. That shape uses the theme's primary token
	 * and #fff, so it must be built while ThemeUtil.set is active.
	 */
	private static DiagramObject createDiagram() {
		final DiagramObject diagram = new DiagramObject();
		final List<DiagramView> elements = new ArrayList<>();
		diagram.setWidth(820);
		diagram.setHeight(200);

		ThemeUtil.set();

		ElementView dv;
		dv = DiagramUtil.createMenuView("udfEditor", 120, 80);
		dv.setPosition(new EPoint(20, 40));
		elements.add(dv);
		dv = DiagramUtil.createMenuView("udfMenu", 120, 80);
		dv.setPosition(new EPoint(240, 40));
		elements.add(dv);
		dv = DiagramUtil.createMenuView("moduleFuncSetting", 120, 80);
		dv.setPosition(new EPoint(460, 40));
		elements.add(dv);
		dv = DiagramUtil.createShapeView("editLayout",
				DiagramElement.rectangle, 120, 60, "editLayout", ThemeUtil.getToken("primary"), "#fff");
		dv.setPosition(new EPoint(680, 45));
		elements.add(dv);

		elements.add(DiagramUtil.createLink("udfEditor", "udfMenu"));
		elements.add(DiagramUtil.createLink("udfMenu", "moduleFuncSetting"));
		elements.add(DiagramUtil.createLink("moduleFuncSetting", "editLayout"));

		diagram.setElements(elements);

		ThemeUtil.release();

		return diagram;
	}
}
