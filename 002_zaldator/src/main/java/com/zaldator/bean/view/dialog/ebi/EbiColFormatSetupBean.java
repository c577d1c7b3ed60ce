/*
 * Backs a dialog that edits one output column's display format, stored in the JSON object the
 * caller passes as "formatSetup". initialized takes the "supportUdfNamecard" flag out of that
 * object, builds the name-card field choices from the "idCols" parameter, and reads "groupCols"
 * when sub-total display is enabled. The accessors read and write keys of that same object
 * directly and supply defaults for missing keys, so the view's edits collect in it. Every accessor
 * dereferences formatSetup, so initialized must run first. Confirm hands the edited object back to
 * the caller; reset hands back the caller's "defaultSetup" instead.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogBean;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;

import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "ebiColFormatSetup")
@ViewScoped
public class EbiColFormatSetupBean extends DialogBean {
	private static final long serialVersionUID = -5589572357837881171L;
	
	/**
	 * Null until initialized reads the caller's parameter; afterwards every setter writes into
	 * this same object.
	 */
	private JSONObject formatSetup = null;
	/**
	 * The first entry is a "--" placeholder that stands for no field.
	 */
	private List<ComboOption> ncFieldOptions = new ArrayList<>();
	/**
	 * Stays true when the incoming setup has no "supportUdfNamecard" key.
	 */
	private boolean supportUdfNamecard = true;
	/**
	 * Stays null unless sub-total display is enabled and the caller passed "groupCols".
	 */
	private List<ComboOption> groupCols = null;

	@Override
	public void initialized() {
		// The next line dereferences this value, so the caller must supply "formatSetup".
		formatSetup = (JSONObject) getController().getParam("formatSetup");
		if (formatSetup.containsKey("supportUdfNamecard")) {
			supportUdfNamecard = formatSetup.getBooleanValue("supportUdfNamecard");
			// After this removal, the object returned on confirm no longer carries the flag.
			formatSetup.remove("supportUdfNamecard");
		}
		if (supportUdfNamecard) {
			ComboOption emptyOption = new ComboOption();
			emptyOption.setLabel("--");
			emptyOption.setValue("--");
			ncFieldOptions.add(emptyOption);
			
			List<EbiOutputColumn> idCols = (List<EbiOutputColumn>) getController().getParam("idCols");
			for (EbiOutputColumn col : idCols) {
				MessComboOption option = new MessComboOption();
				option.setValue(col.getCode());
				// For the "id" column, "#core.id#" is removed first and then any remaining
				// "core.id". For example, "#core.id#customer" becomes "customer".
				if("id".equals(col.getColName())) {
					option.setMessCode(col.getMessCode().replace("#core.id#","").replace("core.id",""));
				}else{
					option.setMessCode(col.getMessCode());
				}
				
				ncFieldOptions.add(option);
			}
		}
		// This check reads "enableShowForSubTotal" from formatSetup, so it must come after
		// formatSetup is assigned.
		if(isEnableShowForSubTotal() && getController().getParams().containsKey("groupCols")) {
			groupCols=(List<ComboOption>)getController().getParam("groupCols");
		}
		
		// The reset action is offered only when the caller's parameters contain "formatSetup".
		controller.setVariable("showReset", getController().getParams().containsKey("formatSetup"));
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String action = vae.getActionCommand();
		if ("confirm".equals(action)) {
			// getNamecardField also yields "--" when the key is absent, so an untouched or
			// placeholder choice is stored as "" before the object is returned.
			if ("--".equals(getNamecardField())) {
				setNamecardField("");
			}
			getController().closeDialog(DialogObject.DialogStatus.YES, formatSetup);
		} else if ("cancel".equals(action)) {
			getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
		} else if ("reset".equals(action)) {
			// Closes with YES, like confirm, but returns the caller's "defaultSetup" parameter, so
			// the edits are discarded.
			getController().closeDialog(DialogObject.DialogStatus.YES, getController().getParam("defaultSetup"));
		}
	}

	public JSONObject getFormatSetup() {
		return formatSetup;
	}

	public void setFormatSetup(JSONObject formatSetup) {
		this.formatSetup = formatSetup;
	}
	
	public List<ComboOption> getNcFieldOptions() {
		return ncFieldOptions;
	}
	
	public String getNamecardField() {
		if (formatSetup.containsKey("namecardField")) {
			return formatSetup.getString("namecardField");
		}
		return "--";
	}
	
	public void setNamecardField(String namecardField) {
		formatSetup.put("namecardField", namecardField);
	}
	
	public boolean isEnableImage() {
		if (formatSetup.containsKey("enableImage")) {
			return formatSetup.getBooleanValue("enableImage");
		}
		return false;
	}

	public int getImageHeight() {
		if (formatSetup.containsKey("imageHeight")) {
			return formatSetup.getIntValue("imageHeight");
		}
		return 40;
	}

	public void setImageHeight(int height) {
		formatSetup.put("imageHeight", height);
	}

	public String getAlign() {
		if (formatSetup.containsKey("align")) {
			return formatSetup.getString("align");
		}
		return "left";
	}

	public void setAlign(String align) {
		formatSetup.put("align", align);
	}

	public boolean isEnableNumFormat() {
		if (formatSetup.containsKey("enableNumFormat")) {
			return formatSetup.getBooleanValue("enableNumFormat");
		}
		return false;
	}
	
	public int getDecimal() {
		// Expects a "numFormat" sub-object to be present; unlike the flag getters, this has no
		// default.
		return formatSetup.getJSONObject("numFormat").getIntValue("decimal");
	}

	public void setDecimal(int decimal) {
		formatSetup.getJSONObject("numFormat").put("decimal", decimal);
	}

	// the stored "noSep" flag is the inverse of the value shown in the view
	public boolean isNoSep() {
		return !formatSetup.getJSONObject("numFormat").getBooleanValue("noSep");
	}

	public void setNoSep(boolean noSep) {
		formatSetup.getJSONObject("numFormat").put("noSep", !noSep);
	}

	public boolean isEnableHideZero() {
		if (formatSetup.containsKey("enableHideZero")) {
			return formatSetup.getBooleanValue("enableHideZero");
		}
		return false;
	}

	public boolean isHideZero() {
		if (formatSetup.containsKey("hideZero")) {
			return formatSetup.getBooleanValue("hideZero");
		}
		return false;
	}

	public void setHideZero(boolean hideZero) {
		formatSetup.put("hideZero", hideZero);
	}

	public boolean isEnableShowForSubTotal() {
		if (formatSetup.containsKey("enableShowForSubTotal")) {
			return formatSetup.getBooleanValue("enableShowForSubTotal");
		}
		return false;
	}
	
	public boolean isShowForSubTotal() {

		// A missing key reads as false through fastjson's getBooleanValue.
		return formatSetup.getBooleanValue("showForSubTotal");
	}

	public void setShowForSubTotal(boolean showForSubTotal) {
		formatSetup.put("showForSubTotal", showForSubTotal);
	}

	public String getShowForSubTotalCol() {
		// A missing or empty value is shown as the "--" placeholder, and the setter stores "--"
		// back as "", so the placeholder round-trips to an empty string.
		String showForSubTotalCol=formatSetup.getString("showForSubTotalCol");
		if(StringLib.isEmpty(showForSubTotalCol)) {
			showForSubTotalCol="--";
		}
		return showForSubTotalCol;
	}

	public void setShowForSubTotalCol(String showForSubTotalCol) {
		if("--".equals(showForSubTotalCol)){
			formatSetup.put("showForSubTotalCol", "");
		}else {
			formatSetup.put("showForSubTotalCol", showForSubTotalCol);
		}
		
	}

	public int getWidth() {
		// A missing "width" key yields 0 through getIntValue.
		return formatSetup.getIntValue("width");
	}
	
	public void setWidth(int width) {
		formatSetup.put("width", width);
	}

	public boolean isSupportUdfNamecard() {
		return supportUdfNamecard;
	}

	public boolean isHideRepeatedVal() {
		if (formatSetup.containsKey("hideRepeatedVal")) {
			return formatSetup.getBooleanValue("hideRepeatedVal");
		}
		return false;
	}

	public void setHideRepeatedVal(boolean hideRepeatedVal) {
		formatSetup.put("hideRepeatedVal", hideRepeatedVal);
	}

	public List<ComboOption> getGroupCols() {
		return groupCols;
	}
	
	
 
}
