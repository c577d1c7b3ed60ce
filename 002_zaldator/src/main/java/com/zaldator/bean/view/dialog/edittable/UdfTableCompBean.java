/*
 * Backs a dialog that edits the key value of one table cell, chosen by table, column and row
 * index, for the udfType given in the dialog parameters. initialized copies those parameters into
 * fields. OK packs them into a result map, and CANCEL closes with no result. For cawFile the key
 * is handled as a numeric id; for other types it is the keyCode string.
 */
package com.zaldator.bean.view.dialog.edittable;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import java.util.HashMap;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "udfTableComp")
@ViewScoped
public class UdfTableCompBean extends ViewBean {
    private static final long serialVersionUID = 1L;

	String keyCode;
	long keyId = 0;
	
	String udfType;
	String tableName;
	String colName;
	int rowIndex;
	
	boolean readonly = false;
	
	public DialogController getController() {
		return (DialogController) controller;
	}

	@Override
	public void initialized() {
		udfType = ConvertLib.toString(getController().getParam("udfType"));
		tableName = ConvertLib.toString(getController().getParam("tableName"));
		colName = ConvertLib.toString(getController().getParam("colName"));
		rowIndex = ConvertLib.toInteger(getController().getParam("rowIndex"));
		readonly = ConvertLib.toBoolean(getController().getParam("readOnly"));
		keyCode = ConvertLib.toString(getController().getParam("keyCode"));
		// For cawFile the key string is converted to a numeric id; other types keep only keyCode.
		if (udfType.equals("cawFile")) {
			keyId = ConvertLib.toLong(keyCode);
		}
	}
	
	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
	}
	
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if (vae.getActionCommand().equals("OK")) {
			Map<String, Object> retMap = new HashMap<String, Object>();
	  		retMap.put("tableName", tableName);
	  		retMap.put("colName", colName);
	  		retMap.put("rowIndex", rowIndex);
	  		if (udfType.equals("cawFile")) {
	  			// keyValue is a long for cawFile and the keyCode string for every other type.
	  			retMap.put("keyValue", keyId);
	  		} else {
	  			retMap.put("keyValue", keyCode);
	  		}
	  		((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, retMap);
		} else if (vae.getActionCommand().equals("CANCEL")) {
			((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}
	
	public String getTitle() {
		String type = udfType;
		// When udfType is not set yet, the type is read from the request parameter instead.
		if (StringLib.isEmpty(type)) {
			type = ConvertLib.toString(FacesUtil.getRequestParamMap().get("udfType"));
		}
		// cawPhoto, cawFile and cawColor each map to a message key; any other type gives an empty
		// title.
		if (type.equals("cawPhoto")) {
			return CawGlobal.getMess("faces.caw.inputImage");
		} else if (type.equals("cawFile")) {
			return CawGlobal.getMess("faces.caw.inputFile");
		} else if (type.equals("cawColor")) {
			return CawGlobal.getMess("faces.caw.inputColor");
		} else {
			return "";
		}
	}
	
	public String getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(String keyCode) {
		this.keyCode = keyCode;
	}

	public long getKeyId() {
		return keyId;
	}
	
	public void setKeyId(long keyId) {
		this.keyId = keyId;
	}

	public boolean isReadonly() {
		return readonly;
	}
	
	public String getUdfType() {
		// Uses the same request-parameter fallback as getTitle when udfType is empty.
		if (StringLib.isEmpty(udfType)) {
			return ConvertLib.toString(FacesUtil.getRequestParamMap().get("udfType"));
		}
		return udfType;
	}
}
