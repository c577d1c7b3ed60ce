/*
 * Edits a filter rule, and optionally a footer condition, in a dialog and hands both back as JSON.
 * initialized restores the rule from the "fitRule" parameter, then either hides the footer or
 * loads its condition and the module's footer fields. The view edits filterData and footerCond
 * through the accessors. "save" serializes them into the dialog's OK result, and "cancel" returns
 * nothing.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ApvFitRuleBean extends ViewBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty AND group, which is what the dialog edits when no usable rule is passed
	 * in.
	 */
	private FilterGroupDto filterData = new FilterGroupDto(FilterGroupDto.FilterMode.and);
	private FilterFieldData fields;
	
	private FilterGroupDto footerCond = null;
	private FilterFieldData footerCondFields = null;

	private boolean hideFooter = false;

	public void setFields(FilterFieldData fields) {
		this.fields = fields;
	}

	@Override
	protected void initialized() {
		Object fitRule = getController().getParam("fitRule");
		// The parameter may be any object and is turned into text first; null, empty text or the
		// literal "null" keep the default group.
		if (fitRule != null && !StringLib.isEmpty(StringLib.objToString(fitRule))
				&& !StringLib.objToString(fitRule).equals("null")) {
			filterData = JSON.parseObject(StringLib.objToString(fitRule), FilterGroupDto.class);
		}
		// The fields the rule may filter on; the value is cast directly, so the parameter must be
		// a FilterFieldData or null.
		fields = (FilterFieldData) getController().getParam("fields");
		Object hideF = getController().getParam("hideFooter");
		if (ConvertLib.toBoolean(hideF)) {
			hideFooter = true;
		} else {
			// The footer parameters are cast to String, so "footerCond" and "module" must be
			// passed as text or null; missing or "null" JSON yields a fresh FilterGroupDto.
			String footerCondJson = (String) ((DialogController) controller).getParam("footerCond");
			if (!StringLib.isEmpty(footerCondJson) && !footerCondJson.equals("null")) {
				footerCond = JSON.parseObject(footerCondJson, FilterGroupDto.class);
			} else {
				footerCond = new FilterGroupDto();
			}
			String module = (String) ((DialogController) controller).getParam("module");
			footerCondFields = FilterFieldUtil.getFooterFilterField(module);
		}
	}

	public FilterFieldData getFields() {
		return fields;
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if ("save".equals(vae.getActionCommand())) {
			JSONObject returnObject = new JSONObject();
			// Both conditions go into the result as JSON strings, so the opener has to parse them
			// again; footerCond is left out entirely while the footer is hidden.
			returnObject.put("fitRule", JSON.toJSONString(filterData));
			if (!hideFooter)
				returnObject.put("footerCond", JSON.toJSONString(footerCond));
			getController().closeDialog(DialogObject.DialogStatus.OK, returnObject);
		} else if ("cancel".equals(vae.getActionCommand())) {
			getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}

	public DialogController getController() {
		return (DialogController) controller;
	}

	public FilterGroupDto getFilterData() {
		return filterData;
	}

	public void setFilterData(FilterGroupDto filterData) {
		this.filterData = filterData;
	}

	public FilterGroupDto getFooterCond() {
		return footerCond;
	}

	public void setFooterCond(FilterGroupDto footerCond) {
		this.footerCond = footerCond;
	}

	public FilterFieldData getFooterCondFields() {
		return footerCondFields;
	}

	public boolean isHideFooter() {
		return hideFooter;
	}

	public void setHideFooter(boolean hideFooter) {
		this.hideFooter = hideFooter;
	}

}
