/*
 * Backs the maintenance screen for OAuth applications. Scope choices are kept as a list
 * (chosenScope) while the record stores them as one joined string: after a read or refresh the
 * string is split into the list, and beforeSave joins the list back. scopes maps translated labels
 * to scope codes for the picker and is rebuilt on initialization and on a language change.
 * Built-in records get their delete button disabled and the isBuildIn variable set, and
 * updateToolbar blocks the create, save, delete and saveAs actions when the feature flag check
 * fails, except in debug mode.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.flag.FlagLib;
import com.zaldator.core.share.restful.base.WsScope;
import com.zaldator.core.share.restful.base.WsScopeLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.BpmShareUtil;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class OauthAppBean extends ModuleBean implements Serializable, ToolbarStatusDecorator {

	private static final long serialVersionUID = 1L;
	/**
	 * Label to code map; LinkedHashMap keeps options in the order of the scope map's groups.
	 */
	private Map<String, String> scopes = new LinkedHashMap<>();
	private List<String> chosenScope = new ArrayList<>();

	/**
	 * @return the scopes
	 */
	public Map<String, String> getScopes() {
		return scopes;
	}

	/**
	 * @param scopes
	 *            the scopes to set
	 */
	public void setScopes(Map<String, String> scopes) {
		this.scopes = scopes;
	}

	@Override
	public void afterCreated(ModuleAction action) {
		// A new record starts with no scopes and is never treated as built-in.
		chosenScope.clear();
		controller.setVariable("isBuildIn", false);
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		String id = vce.getComponent().getId();
		// Only the IP range field triggers a redraw of the IP list area.
		if ("oauthapp_ipRange".equals(id)) {
			WebUtil.update("ipListDiv");
		}
	}

	@Override
	public void afterRead(ModuleAction action) {
		super.afterRead(action);
		String scope = getMainData().getString(1, "scope");
		if (!StringLib.isEmpty(scope)) {
			// Scope is stored as one joined string and split into a list for the picker; an empty
			// value clears the list.
			chosenScope = BpmShareUtil.splitModules(scope);
		} else {
			chosenScope = new ArrayList<>();
		}
		// Reads the ToolbarStatus variable, which must already be set on the controller when the
		// record is built-in.
		boolean sysBuildIn = getMainData().getBoolean(1, "sysBuildin");
		if (sysBuildIn) {
			ToolbarStatus ts = (ToolbarStatus) controller.getVariable("ToolbarStatus");
			ts.getDelete().setDisable(true);
		}
		controller.setVariable("isBuildIn", sysBuildIn);
	}

	@Override
	public void afterRefresh(ModuleAction action) {
		super.afterRefresh(action);
		// Same steps as afterRead, so the list and the built-in state stay in step with reloaded
		// data.
		String scope = getMainData().getString(1, "scope");
		if (!StringLib.isEmpty(scope)) {
			chosenScope = BpmShareUtil.splitModules(scope);
		} else {
			chosenScope = new ArrayList<>();
		}
		boolean sysBuildIn = getMainData().getBoolean(1, "sysBuildin");
		if (sysBuildIn) {
			ToolbarStatus ts = (ToolbarStatus) controller.getVariable("ToolbarStatus");
			ts.getDelete().setDisable(true);
		}
		controller.setVariable("isBuildIn", sysBuildIn);
	}

	@Override
	protected void initialized() {
		super.initialized();
		initScopes();
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
		String actionCommand = vae.getActionCommand();
		// Labels are translated messages, so they must be rebuilt when the language changes.
		if ("langChanged".equals(actionCommand)) {
			initScopes();
		}
	}

	@Override
	public void updateToolbar(ToolbarStatus.ActionStatus status) {
		// Debug mode leaves every toolbar button as it is.
		if (CawLib.isApDebug()) {
			return;
		}
		// Checks only enabled buttons of the four editing actions. If the flag fails, the button
		// gets a "not allowed" title and is disabled and hidden.
		if ((ModuleAction.ActionType.create.name().equals(status.getName()) || ModuleAction.ActionType.save.name().equals(status.getName())
				|| ModuleAction.ActionType.delete.name().equals(status.getName()) || ModuleAction.ActionType.saveAs.name().equals(status.getName()))
				&& !status.isDisable()) {
			boolean flagPass = FlagLib.check("m18.wsapi");
			if (!flagPass) {
				status.applyTile(CawGlobal.getMess("core.notAllow"));
				status.setDisable(true);
				status.setVisible(false);
				return;
			}
		}
	}

	private void initScopes() {
		scopes.clear();
		// Each group contributes its first scope's message as the label and its code as the value;
		// null or empty groups are skipped. Two groups whose labels translate alike leave only the
		// later code.
		Collection<List<WsScope>> allScope = WsScopeLib.getScopemap().values();
		for (List<WsScope> wsScope : allScope) {
			if (wsScope == null || wsScope.size() <= 0) {
				continue;
			}
			scopes.put(CawGlobal.getMess(wsScope.get(0).getMess()), wsScope.get(0).getCode());
		}
	}

	@Override
	public void beforeSave(ModuleAction action) {
		super.beforeSave(action);
		// convert scope list to string
		SqlEntity entity = (SqlEntity) action.getData(ModuleAction.ActionParam.entity);
		// Writes into the entity being saved, taken from the action, not into the bean's main
		// data.
		entity.getMainData().setString(1, "scope", BpmShareUtil.connectStrings(chosenScope));
	}

	public void resetSecret() {
		// A fresh secret is put on the form, and the frame is marked modified so the change counts
		// as unsaved.
		getMainData().setString(1, "clientSecret", BpmShareUtil.genUniqueId());
		WebUtil.update("basicInfo_tab");
		FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true);}");
	}

	public void revokeTokens() {
	}

	public List<String> getChosenScope() {
		return chosenScope;
	}

	public void setChosenScope(List<String> chosenScope) {
		this.chosenScope = chosenScope;
	}
}
