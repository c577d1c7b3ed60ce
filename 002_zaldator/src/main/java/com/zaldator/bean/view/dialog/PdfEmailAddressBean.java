/*
 * Lets the user pick e-mail addresses in a dialog. initialized turns a JSON array of addresses
 * into the choice list. valueChange keeps the checkAll box and the checked list addressGroup in
 * step. On confirm, the dialog returns the chosen addresses together with the command that came in
 * the request.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.component.form.itemgroup.GroupItem;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "pdfEmailAddress")
@ViewScoped
public class PdfEmailAddressBean extends ViewBean{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/**
	 * Distinct addresses in first-seen order; selectItems holds one entry per address in the same
	 * order.
	 */
	private List<String> addressList = new ArrayList<>();
	private List<GroupItem> selectItems = new ArrayList<>();
	private List<String> addressGroup = new ArrayList<>();

	@Override
	protected void initialized() {
		controller.setVariable("checkAll", false);
		String addressListJson = FacesUtil.getRequestParamMap().get("addressList");
		// The request parameter wins; the dialog parameter is read only when the request carries
		// none.
		if(StringLib.isEmpty(addressListJson)) {
			addressListJson = (String) getDialogController().getParam("addressList");
		}

		if(StringLib.isNotEmpty(addressListJson)) {
			try {
				// A malformed array is logged with its text at info level, and the dialog still
				// opens.
				List<String> tempList = JSON.parseArray(addressListJson, String.class);
				if(tempList != null) {
					for(String address : tempList){
						// Duplicates are skipped, so ["a","a","b"] yields two choices.
						if(addressList.contains(address)){
							continue;
						}

						addressList.add(address);
						GroupItem selectItem = new GroupItem();
						selectItem.setLabel(address);
						selectItem.setValue(address);
						selectItems.add(selectItem);
					}
				}
			}catch (Exception e) {
				CawLog.info(addressListJson);
				CawLog.info(e);
			}
		}

		String command = FacesUtil.getRequestParamMap().get("command");
		if(!StringLib.isEmpty(command)) {
			// Kept as a view variable so it is still there when confirm arrives in a later
			// request.
			controller.setVariable("command",command);
		}
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);

		if("checkAll".equals(vce.getComponent().getId())){
			if((boolean) vce.getNewValue()){
				// drop already checked addresses first so none is added twice
				addressGroup.removeAll(addressList);
				addressGroup.addAll(addressList);
			}else{
				addressGroup.removeAll(addressList);
			}
			WebUtil.update("addressGroup");
		}else if("addressGroup".equals(vce.getComponent().getId())){
			// checkAll turns on once the checked count equals the number of addresses, for example
			// 3 of 3, and off otherwise.
			if(addressGroup.size() == addressList.size()){
				controller.setVariable("checkAll", true);
			}else{
				controller.setVariable("checkAll", false);
			}
			WebUtil.update("checkAll");
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();

        if ("confirm".equals(actionCommand)) {
        	JSONObject jo = new JSONObject();
        	// command is the value stored in initialized, or null when the request had none.
        	jo.put("command",controller.getVariable("command"));
        	jo.put("addressGroup", addressGroup);
        	getDialogController().closeDialog(DialogObject.DialogStatus.OK, jo);
            return;
        }

        if ("cancel".equals(actionCommand)) {
        	getDialogController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
            return;
        }
	}

	private DialogController getDialogController() {
		return (DialogController) controller;
	}

	public List<GroupItem> getSelectItems() {
		return selectItems;
	}

	public List<String> getAddressGroup() {
		return addressGroup;
	}

	public void setAddressGroup(List<String> addressGroup) {
		this.addressGroup = addressGroup;
	}

}
