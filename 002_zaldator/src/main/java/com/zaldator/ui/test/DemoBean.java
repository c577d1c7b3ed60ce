/*
 * Demo view bean that holds sample values for form inputs and tries out dialogs. buttonClick opens
 * a dialog with a callback and an onClose script. The "showDialog" action opens a dialog through
 * an EL method expression that points back to myReturn. okButton and cancelButton close a dialog
 * through the inherited controller, and isDialog reports whether the current view controller is a
 * DialogController.
 */
package com.zaldator.ui.test;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class DemoBean extends ViewBean implements Serializable {
	private static final long serialVersionUID = 8686624837933173637L;
	String text = "ABC";
	double num = 78.36;
	int[] selectGroup = {1, 3, 6};
	/**
	 * The constructor fills it with 1, 3 and 6, the same values that selectGroup holds as an
	 * array.
	 */
	List<Integer> slGroup = new ArrayList<Integer>();
	int radioGroup = 3;
	boolean inputCheck = true;
	int combo = 2;
	int[] combom = {1, 2};

	Date day = new Date();

	/**
	 * The constructor fills it with key1 to key5, mapped to value1 to value5.
	 */
	Map<String, String> mapString = new HashMap<String, String>();

	public DemoBean() {
		slGroup.add(1);
		slGroup.add(3);
		slGroup.add(6);

		for (int i = 1; i <= 5; i++) {
			mapString.put("key" + i, "value" + i);
		}
	}

	public Map<String, String> getMapString() {
		return mapString;
	}

	public void setMapString(Map<String, String> mapString) {
		this.mapString = mapString;
	}

	/**
	 * Returns its argument unchanged.
	 */
	public String getString(String value) {
		return value;
	}

	public void clickButton() {
		combo = 1;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public double getNum() {
		return num;
	}

	public void setNum(double num) {
		this.num = num;
	}

	public int[] getSelectGroup() {
		return selectGroup;
	}

	public void setSelectGroup(int[] selectGroup) {
		this.selectGroup = selectGroup;
	}

	public int getRadioGroup() {
		return radioGroup;
	}

	public void setRadioGroup(int radioGroup) {
		this.radioGroup = radioGroup;
	}

	public boolean isInputChecked() {
		return inputCheck;
	}

	public void setInputChecked(boolean inputCheck) {
		this.inputCheck = inputCheck;
	}

	public int getCombo() {
		return combo;
	}

	public void setCombo(int combo) {
		this.combo = combo;
	}

	public int[] getCombom() {
		return combom;
	}

	public void setCombom(int[] combom) {
		this.combom = combom;
	}

	public List<Integer> getSlGroup() {
		return slGroup;
	}

	public void setSlGroup(List<Integer> slGroup) {
		this.slGroup = slGroup;
	}

	public Date getDay() {
		return day;
	}

	public void setDay(Date day) {
		this.day = day;
	}

	public void buttonClick() {
		CawDialog dialog = new CawDialog("/cawfaces/demo");
		dialog.setCallback(new DialogCallback() {

			private static final long serialVersionUID = 1L;

			@Override
			public void processAction(CawDialog dialog) {
				
				// Adds a callback parameter named "callback" with the value "fidel" whenever this
				// callback runs.
				FacesUtil.getAssistant().addCallbackParam("callback", "fidel");
			}
		});
		
		// The onClose option holds a JavaScript statement as plain text.
		dialog.setOption("onClose", "alert('fidel');");
		WebUtil.showDialog(dialog);
	}

	public boolean isDialog() {
		return WebUtil.getViewController() instanceof DialogController;
	}

	public void okButton() {
		// The cast needs the inherited controller field to hold a DialogController; otherwise a
		// ClassCastException is thrown.
		DialogController dialogController = (DialogController) controller;
		// The value of the looked-up parameter is discarded.
		dialogController.getParam("iran");
		dialogController.closeDialog(DialogObject.DialogStatus.OK, 0);
	}

	public void cancelButton() {
		DialogController dialogController = (DialogController) controller;
		// Closes with status CANCEL and code 1, where okButton uses OK and 0.
		dialogController.closeDialog(DialogObject.DialogStatus.CANCEL, 1);
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if (vae.getActionCommand().equals("showDialog")) {
			// The third argument is an EL method expression naming myReturn on this bean. Any
			// other command is ignored.
			WebUtil.showDialog(
					"/cawfaces/demo",
					"iran",
					"#{demoBean.myReturn}");
		}
	}

	public void myReturn(CawDialog dialog) {
		CawLog.info("xxxx");
	}

	@Override
	public void dialogCallback(ViewActionEvent vae) {
		// The event source is expected to be the CawDialog whose ID gets logged.
		CawDialog dialog = (CawDialog) vae.getSource();
		CawLog.info(dialog.getDialogID());
	}

}
