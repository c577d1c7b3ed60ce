/*
 * Backs a dialog that builds a date-part option, either a named common option or an interval made
 * from a trend, unit, count and include flag. initialized restores earlier values from the
 * "optionCfg" parameter, and getOption turns the current fields into formula text. "confirm"
 * returns both the formula and a config JSON to the caller, while "preview" runs the formula
 * through FormulaLib and shows the result. Any field change clears a shown preview, so the preview
 * never shows stale values.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.udf.FormulaLib;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "datepartOptionEditor")
@ViewScoped
public class DatepartOptionEditorBean extends ViewBean {

	private static final long serialVersionUID = -6621438485154127408L;

	private String optionType = "common"; // common or interval

	private String commonOption = "thisDay";
	private String trend = "last";
	private String unit = "day";
	private int interval = 1;
	private boolean including = false;

	/**
	 * Config as last passed in; confirm clears and refills it before returning it.
	 */
	private JSONObject optionCfg;

	private String previewResult = "";

	@Override
	protected void initialized() {
		super.initialized();
		// With no "optionCfg" parameter, or a parse that yields null, the field defaults above
		// stay in effect.
		if (getController().getParams().containsKey("optionCfg")) {
			optionCfg = JSON.parseObject(ConvertLib.toString(getController().getParams().get("optionCfg")));
		}
		if (optionCfg == null) {
			optionCfg = new JSONObject();
		} else {
			// A stored config sets the option type; fields belonging to the other type keep their
			// defaults.
			optionType = optionCfg.getString("optionType");
			if ("common".equals(optionType)) {
				commonOption = optionCfg.getString("commonOption");
			} else if ("interval".equals(optionType)) {
				trend = optionCfg.getString("trend");
				unit = optionCfg.getString("unit");
				interval = optionCfg.getIntValue("interval");
				including = optionCfg.getBooleanValue("including");
			}
		}
	}

	public DialogController getController() {
		return (DialogController) controller;
	}

	/**
	 * Builds the formula call text. A common option "thisDay" gives "thisDay()". An interval with
	 * trend "last", unit "month", count 3 and including true gives "lastNMonth(3,true)". The
	 * unit's first letter is upper-cased, so the unit must be non-empty.
	 */
	private String getOption() {
		if ("common".equals(optionType)) {
			return commonOption + "()";
		} else {
			StringBuilder option = new StringBuilder();
			option.append(trend);
			option.append("N");
			option.append(unit.substring(0, 1).toUpperCase());
			option.append(unit.substring(1));
			option.append("(");
			option.append(interval);
			option.append(",");
			option.append(including);
			option.append(")");
			return option.toString();
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if ("confirm".equals(vae.getActionCommand())) {
			JSONObject returnValue = new JSONObject();
			// Cleared so keys of the other option type from an earlier config are not returned
			// again.
			optionCfg.clear();

			optionCfg.put("optionType", optionType);
			returnValue.put("option", getOption());
			// Only the fields of the chosen type go into the config; the formula text is returned
			// alongside it under "option".
			if ("common".equals(optionType)) {
				optionCfg.put("commonOption", commonOption);
			} else {
				optionCfg.put("trend", trend);
				optionCfg.put("unit", unit);
				optionCfg.put("interval", interval);
				optionCfg.put("including", including);
			}
			returnValue.put("optionCfg", optionCfg);

			getController().closeDialog(DialogObject.DialogStatus.OK, returnValue);
		} else if ("cancel".equals(vae.getActionCommand())) {
			getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
		} else if ("preview".equals(vae.getActionCommand())) {
			// The preview is the localized label followed by the result of running the same
			// formula that confirm would return.
			previewResult = CawGlobal.getMess("previewResult") + FormulaLib.run(getOption());
			WebUtil.update("previewResult");
		} else if("langChanged".equals(vae.getActionCommand())) {
			// After a language change the preview is rebuilt only if one is shown, so its label
			// follows the new language.
			if(StringLib.isNotEmpty(previewResult)) {
				previewResult = CawGlobal.getMess("previewResult") + FormulaLib.run(getOption());
			}
		}
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		// Switching type re-renders the settings panel; a unit change re-renders the include
		// control, whose label comes from getIncludeMess.
		if (vce.getComponent().getId().equals("optionType")) {
			WebUtil.update("settingPanel");
		} else if (vce.getComponent().getId().equals("intervalUnit")) {
			WebUtil.update("including");
		}
		if (StringLib.isNotEmpty(previewResult)) {
			previewResult = "";
			WebUtil.update("previewResult");
		}
	}

	

	public String getOptionType() {
		return optionType;
	}

	public void setOptionType(String optionType) {
		this.optionType = optionType;
	}

	public String getCommonOption() {
		return commonOption;
	}

	public void setCommonOption(String commonOption) {
		this.commonOption = commonOption;
	}

	public String getTrend() {
		return trend;
	}

	public void setTrend(String trend) {
		this.trend = trend;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public boolean isIncluding() {
		return including;
	}

	public void setIncluding(boolean including) {
		this.including = including;
	}

	public boolean isShowCommonOption() {
		return optionType.equals("common");
	}

	public boolean isShowIntervalOption() {
		return optionType.equals("interval");
	}

	/**
	 * Maps the unit to the message key for the include option's label; an unknown unit falls back
	 * to the "today" key.
	 */
	public String getIncludeMess() {
		String mess = "ebi.includeToday";
		switch (unit) {
		case "day":
			mess = "ebi.includeToday";
			break;
		case "week":
			mess = "ebi.includeThisWeek";
			break;
		case "month":
			mess = "ebi.includeThisMonth";
			break;
		case "quarter":
			mess = "ebi.includeThisQuarter";
			break;
		case "year":
			mess = "ebi.includeThisYear";
			break;
		default:
			break;
		}
		return mess;
	}
	
	public String getPreviewResult() {
		return previewResult;
	}
}
